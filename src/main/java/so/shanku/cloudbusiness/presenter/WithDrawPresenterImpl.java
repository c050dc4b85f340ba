/*
 * Requests one page of withdrawal records through the shared BaseRequestModelImpl singleton. It
 * converts the "withdraw_bank_list" array into WithDrawData objects with Gson and passes them,
 * together with the paging info, to a WithDrawView. The list is rebuilt on each success, but the
 * Page field is kept across calls.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawData;
import so.shanku.cloudbusiness.view.WithDrawView;

public class WithDrawPresenterImpl implements WithDrawPresenter{

    private WithDrawView withDrawView;         //提现视图

    private BaseRequestModelImpl baseRequestModel;

    private ArrayList<WithDrawData> withDrawDatas;

    /**
     * This is only overwritten when a response carries "page"; otherwise the view gets the
     * previous call's value, or null before any page has arrived.
     */
    private Page page;                              //分页信息

    public WithDrawPresenterImpl(WithDrawView withDrawView) {
        this.withDrawView = withDrawView;
        this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    /**
     * 查询用户提现列表
     * @param pageNum
     */
    @Override
    public void getWithDrawList(int pageNum) {

        baseRequestModel.getWithDrawList(pageNum, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                withDrawView.getWithDrawListFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {
                withDrawDatas = new ArrayList<WithDrawData>();

                try {
                    // Without this key the view is not called at all, even if "page" is present.
                    if (data.has("withdraw_bank_list")) {
                        JSONArray array = data.getJSONArray("withdraw_bank_list");
                        for (int a = 0; a < array.length(); a++) {
                            JSONObject object = array.getJSONObject(a);
                            // Each element is turned back into a string and mapped by Gson, so
                            // unknown JSON keys are ignored and missing ones leave default field
                            // values.
                            WithDrawData from = new Gson().fromJson(object.toString(), WithDrawData.class);
                            withDrawDatas.add(from);
                        }

                        if(data.has("page")){
                            JSONObject object=data.getJSONObject("page");
                            page =new Gson().fromJson(object.toString(), Page.class);
                        }
                        withDrawView.getWithDrawListSuccess(withDrawDatas, page);
                    }
                } catch (Exception e) {
                    // Any exception during parsing, including one thrown by Gson, is caught and
                    // only logged, which leaves the view without a callback.
                    e.printStackTrace();
                }
            }
        });
    }

}
