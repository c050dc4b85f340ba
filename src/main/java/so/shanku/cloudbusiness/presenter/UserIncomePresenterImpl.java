/*
 * Requests a page of the user's commission records and passes the parsed result to the income
 * view. Gson maps the whole response object onto CommissionValues, not a sub-field of it.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.CommissionValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserIncomeView;

/**
 * Function: 用户收益Presenter实现类
 */

public class UserIncomePresenterImpl implements UserIncomePresenter {
    private UserIncomeView userIncomeView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Holds the most recently parsed response; each successful request overwrites it.
     */
    private CommissionValues commissionValues;
    private Page page;

    public UserIncomePresenterImpl(UserIncomeView userIncomeView) {
        this.userIncomeView = userIncomeView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getUserCommissionList(int page) {
        baseRequestModel.getUserCommissionList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userIncomeView.getUserCommissionListFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A fresh CommissionValues is assigned first and then replaced by the Gson result.
                // If parsing throws, the exception is only printed, and the view receives no
                // callback for this request.
                commissionValues = new CommissionValues();
                try{
                    Gson gson = new Gson();
                    commissionValues = gson.fromJson(json.toString(),CommissionValues.class);
                    userIncomeView.getUserCommissionListSuccess(commissionValues);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
