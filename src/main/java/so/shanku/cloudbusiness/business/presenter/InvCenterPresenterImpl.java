/*
 * Reads the commission figure from the account detail reply and gives it to the view as a string.
 * The reply passes only when its "error" field is empty. A non-empty error becomes the failure
 * message. Any parse problem becomes a DATA_ERROR status with a fixed message.
 */
package so.shanku.cloudbusiness.business.presenter;

import android.text.TextUtils;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.InvCenterView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class InvCenterPresenterImpl implements InvCenterPresenter {
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();
    private InvCenterView invCenterView;
    public InvCenterPresenterImpl(InvCenterView invCenterView) {
        this.invCenterView = invCenterView;
    }

    @Override
    public void getCommision() {
        businessRequestModel.getAccountDetail(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                invCenterView.getCommFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    String err = data.getString("error");
                    if (TextUtils.isEmpty(err)){
                        // Needs an "account" object that holds "commission". For example,
                        // {"error":"","account":{"commission":"8.00"}} gives
                        // getCommSuccess("8.00"), while a missing account throws and is caught
                        // below.
                        String comm = data.getJSONObject("account").getString("commission");
                        invCenterView.getCommSuccess(comm);
                    }else {
                        // Only the message is set here, so unlike the catch below this failure
                        // carries no error code.
                        StatusValues values = new StatusValues();
                        values.setError_message(err);
                        invCenterView.getCommFail(values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StatusValues v = new StatusValues();
                    v.setError("DATA_ERROR");
                    v.setError_message("解析异常");
                    invCenterView.getCommFail(v);
                }
            }
        });
    }
}
