/*
 * Submits a new withdrawal and loads the paged withdrawal list through the shared
 * BaseRequestModelImpl singleton, reporting both to a WithdrawDepositView. Failures pass the
 * StatusValues straight to the view, while successes pull specific keys out of the response. Keys
 * are read with getString, getJSONObject and getJSONArray, which throw when a key is missing, so a
 * partial response is logged instead of reaching the view.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawValues;
import so.shanku.cloudbusiness.view.WithdrawDepositView;

public class WithdrawDepositPresenterImpl implements WithdrawDepositPresenter{

    private WithdrawDepositView view;

    private BaseRequestModelImpl baseRequestModel;


    public WithdrawDepositPresenterImpl(WithdrawDepositView view) {
        this.view = view;
        this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    /**
     * 新增提现
     * @param wtype
     * @param money
     * @param psw
     * @param bname
     * @param baccount
     * @param baddr
     * @param bbranch
     * @param pnum
     */
    @Override
    public void postWithdraw(int wtype, String money, String psw, String bname, String baccount, String baddr, String bbranch, String pnum) {
        // All eight values are forwarded to getWithDraw in the order received, with wtype first.
        baseRequestModel.getWithDraw(wtype, money, psw, bname, baccount, baddr, bbranch, pnum, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.withdrawFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // On success only the "service_tel" string is handed on, and if that key is
                    // absent the view is never told the withdrawal went through.
                    view.withdrawSucceed(data.getString("service_tel"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提现列表
     * @param pageNum
     */
    @Override
    public void getWithdrawList(int pageNum) {
        this.baseRequestModel.getUserWithDrawList(pageNum, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getWithdrawListFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The anonymous TypeToken supplies the target type, and for Page alone it
                    // works the same as passing Page.class.
                    Page page=new Gson().fromJson(data.getJSONObject("page").toString(),new TypeToken<Page>(){}.getType());
                    // For the list the TypeToken is needed, because List<WithDrawValues>.class
                    // cannot be written and type erasure would otherwise hide the element type.
                    List<WithDrawValues> list=new Gson().fromJson(data.getJSONArray("withdraw_list").toString(),new TypeToken<List<WithDrawValues>>(){}.getType());

                    // The order here is page first, then list, which is the reverse of
                    // WithDrawPresenterImpl.
                    view.getWithdrawListSucceed(page,list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
