/*
 * Passes the pay-password screen's two actions to the shared request model and sends each outcome
 * back to the view. Each request gets its own anonymous callback: onError hands the StatusValues
 * to the matching failure method, and onSuccess calls the success method without reading the
 * response body. Getting the SMS code and submitting the change are separate calls, and the
 * smsCode argument of the second comes from the caller.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditPayPswView;

public class EditPayPswPresenterImpl implements EditPayPswPresenter {

    private EditPayPswView editPayPswView;
    private BaseRequestModelImpl baseRequestModel;

    public EditPayPswPresenterImpl(EditPayPswView editPayPswView){
       this.editPayPswView=editPayPswView;
       // The request model is the shared singleton, so every presenter in this package sends its
       // requests through the same instance.
       this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onGetPaySmsCode() {
        baseRequestModel.get_PaySmsCode(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                editPayPswView.v_onGetCodeFail(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                editPayPswView.v_onGetCodeSuccess();
            }
        });
    }

    @Override
    public void onEditPayPsw(String oldPsw, String newPsw, String smsCode) {
       // The old password, new password and SMS code go to the model as they are; this method does
       // no checking of its own.
       baseRequestModel.post_EditPayPsw(oldPsw, newPsw, smsCode, new HttpRequestCallBack() {
           @Override
           public void onError(StatusValues values) {
               editPayPswView.v_onEditPayPswFail(values);
           }

           @Override
           public void onSuccess(JSONObject object) {
               editPayPswView.v_onEditPayPswSuccess();
           }
       });
    }
}
