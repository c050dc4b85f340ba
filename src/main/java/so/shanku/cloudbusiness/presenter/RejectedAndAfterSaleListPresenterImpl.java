/*
 * Lists refund records page by page and lets the user delete or cancel one. A page request goes to
 * the shared model's getRefundList with an empty first argument. Gson parses the reply's
 * refund_list array into dataList and its page object into mPage, and both are handed to the view.
 * Delete and cancel take a refund id and only pass on success or failure.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedAndAfterSaleListView;

public class RejectedAndAfterSaleListPresenterImpl implements RejectedAndAfterSaleListPresenter {

    private RejectedAndAfterSaleListView rejectedAndAfterSaleListView;

    private BaseRequestModelImpl baseRequestModel;

    /**
     * Rebuilt on every successful page load, so it holds only the latest page's records and never
     * an accumulated list.
     */
    private ArrayList<RefundValues> dataList;

    /**
     * Not reset between loads. A reply without a page object passes the previous page info to the
     * view, or null if no page has loaded yet.
     */
    private Page mPage;

    public RejectedAndAfterSaleListPresenterImpl(RejectedAndAfterSaleListView rejectedAndAfterSaleListView){
        this.rejectedAndAfterSaleListView = rejectedAndAfterSaleListView;
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void getRejectedAndAfterSaleList(int page) {
        baseRequestModel.getRefundList("", page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedAndAfterSaleListView.v_getRejectedAndAfterSaleListFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                dataList = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    if (result.has("refund_list")) {
                        // The anonymous TypeToken subclass keeps the generic List<RefundValues>
                        // type at runtime, so Gson builds RefundValues elements rather than maps.
                        List<RefundValues> temp = gson.fromJson(result.getJSONArray("refund_list").toString(), new TypeToken<List<RefundValues>>(){}.getType());
                        dataList.addAll(temp);
                    }
                    if (result.has("page")) {
                        JSONObject pager = result.getJSONObject("page");
                        mPage = gson.fromJson(pager.toString(), Page.class);
                    }
                    // Reached even when both keys are absent, in which case the view gets an empty
                    // list. If parsing throws, this call is skipped and the exception is only
                    // printed.
                    rejectedAndAfterSaleListView.v_getRejectedAndAfterSaleListSuccess(dataList, mPage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteRejectedAndAfterSale(int refundId) {
        // On success the view is told only that the delete succeeded; no data from the reply is
        // passed on.
        baseRequestModel.get_DeleteRejectedAndAfterSale(refundId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedAndAfterSaleListView.v_deleteRejectedAndAfterSaleFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                rejectedAndAfterSaleListView.v_deleteRejectedAndAfterSaleSuccess();
            }
        });
    }

    @Override
    public void cancelRefund(int refundId) {
        baseRequestModel.cancelRefund(refundId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedAndAfterSaleListView.cancelRefundFailed(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                rejectedAndAfterSaleListView.cancelRefundSuccess();
            }
        });
    }
}
