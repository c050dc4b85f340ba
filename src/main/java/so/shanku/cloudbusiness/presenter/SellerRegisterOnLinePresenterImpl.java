/*
 * Runs merchant sign-up against the shared request model. It asks for an SMS code, loads the
 * category list and then the child categories for a chosen id, and posts the finished application.
 * Public helper methods parse the category replies: they read cate_list with Gson into SortPrimary
 * objects, store them in sortDataList, and hand that list to the view. Only the child-category
 * request shows a loading bar, and both its success and failure paths hide it again.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.SortPrimary;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SellerRegisterOnLineView;

public class SellerRegisterOnLinePresenterImpl implements SellerRegisterOnLinePresenter {

    private BaseRequestModelImpl model;

    private SellerRegisterOnLineView sellerRegisterOnLineView;

    /**
     * Shared by both category loads. Each successful load replaces it, so after a child load it no
     * longer holds the top-level categories.
     */
    private ArrayList<SortPrimary> sortDataList;

    public SellerRegisterOnLinePresenterImpl(SellerRegisterOnLineView sellerRegisterOnLineView) {
        this.sellerRegisterOnLineView = sellerRegisterOnLineView;
        model = model.getInstance();
    }

    @Override
    public void onGetSellerJoinInCode(String telPhoneNumber) {
        model.sendSMSCodeMerchant(telPhoneNumber, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                sellerRegisterOnLineView.v_onGetSellerRegisterOnLineCodeFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                sellerRegisterOnLineView.v_onGetSellerRegisterOnLineCodeSuccess();
            }
        });
    }

    @Override
    public void onGetSellerJoinInSort() {
        model.getJoinCategory(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                // The callbacks hand off to public helpers, which can also be called directly with
                // a reply or a status.
                getSellerJoinInSortFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                getSellerJoinInSortSuccess(result);
            }
        });

    }

    public void getSellerJoinInSortSuccess(JSONObject result) {
        // A fresh list for each reply. If cate_list is missing, the view gets no callback at all.
        sortDataList = new ArrayList<>();
        if (result.has("cate_list")) {
            try {
                JSONArray cate_list = result.getJSONArray("cate_list");
                for (int i = 0; i < cate_list.length(); i++) {
                    JSONObject obj = cate_list.getJSONObject(i);
                    // Each array element is mapped on its own, so a cate_list with three entries
                    // yields three SortPrimary objects in array order.
                    SortPrimary sortPrimary  = new Gson().fromJson(obj.toString(), SortPrimary.class);
                    sortDataList.add(sortPrimary);
                }
                // Called only after every element has parsed. If a JSONException occurs part way
                // through, the view does not receive the partial list, although sortDataList keeps
                // whatever was added before the error.
                sellerRegisterOnLineView.v_onGetSellerRegisterOnLineSortSuccess(sortDataList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getSellerJoinInSortFail(StatusValues status) {
        sellerRegisterOnLineView.v_onGetSellerRegisterOnLineSortFail(status);
    }


    @Override
    public void onGetSellerJoinInChildSort(int sortId) {
        // Shown before the request is sent, so the helpers below hide it on both success and
        // failure.
        sellerRegisterOnLineView.showLoadingBar();
        model.getJoinChildCategory(sortId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                getSellerJoinInChildSortFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                getSellerJoinInChildSortSuccess(result);
            }
        });
    }

    public void getSellerJoinInChildSortSuccess(JSONObject result) {
        // Hidden first, before cate_list is checked, so the bar goes away even when the list is
        // missing or fails to parse.
        sellerRegisterOnLineView.hideLoadingBar();
        // Replaces the top-level categories held in the field with this reply's child categories.
        sortDataList = new ArrayList<>();
        if (result.has("cate_list")) {
            try {
                JSONArray cate_list = result.getJSONArray("cate_list");
                for (int i = 0; i < cate_list.length(); i++) {
                    JSONObject obj = cate_list.getJSONObject(i);
                    SortPrimary sortPrimary  = new Gson().fromJson(obj.toString(), SortPrimary.class);
                    sortDataList.add(sortPrimary);
                }
                sellerRegisterOnLineView.v_onGetSellerRegisterOnLineChildSortSuccess(sortDataList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void getSellerJoinInChildSortFail(StatusValues status) {
        // Hides the bar before reporting the status, as the success helper does.
        sellerRegisterOnLineView.hideLoadingBar();
        sellerRegisterOnLineView.v_onGetSellerRegisterOnLineChildSortFail(status);
    }


    @Override
    public void onPostSellerJoinIn(File[] file, int sortId, String companyName, String contactName
            , String contactPhoneNumber, String contactMail, String companyAddress, String bankName,
                                   String bankAccountNumber, String preSubmitWords, String[] images) {
        // All arguments pass unchanged to saveMerchant in their declared order, with the callback
        // last. On success the view is told only that the post succeeded; nothing from the reply
        // is passed on.
        model.saveMerchant(file, sortId, companyName, contactName, contactPhoneNumber, contactMail, companyAddress, bankName, bankAccountNumber, preSubmitWords, images, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                sellerRegisterOnLineView.v_onSellerRegisterOnLineFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                sellerRegisterOnLineView.v_onSellerRegisterOnLineSuccess();
            }
        });
    }
}
