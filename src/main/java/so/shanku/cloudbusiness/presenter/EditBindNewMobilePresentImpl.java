/*
 * Rebinds the account's mobile number with two calls to the shared request model. get_GetBindCode
 * first asks for an SMS code for the new number. post_BingNewNolile then submits password, number
 * and code. Each reply goes to the matching EditBindNewMobileView callback, and only a successful
 * bind changes locally stored data.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditBindNewMobileView;

public class EditBindNewMobilePresentImpl implements EditBindNewMobilePresent {

    private EditBindNewMobileView editMobileView;
    private BaseRequestModelImpl baseRequestModel;

    public EditBindNewMobilePresentImpl(EditBindNewMobileView view) {
        this.editMobileView = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onGetBindNewMobileSmsCode(String mobile) {

        // Only the outcome matters here; the reply body is ignored and success just tells the view
        // the code was sent.
        baseRequestModel.get_GetBindCode(mobile, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                editMobileView.v_onEditBindNewMobileCodeSuccess();
            }

            @Override
            public void onError(StatusValues status) {
                editMobileView.v_onEditBindNewMobileCodeFail(status);
             }
        });
    }

    @Override
    public void onEditBindNewMobile(String password, final String mobile, final String sms_code) {
        baseRequestModel.post_BingNewNolile(password, mobile, sms_code, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // The stored mobile changes only after the server accepts the bind, and before the
                // view is told, so a view reading Utils in its callback already sees the new
                // number.
                Utils.setMobile(mobile);
                editMobileView.v_onEditBindNewMobileSuccess();
            }

            @Override
            public void onError(StatusValues status) {
                editMobileView.v_onEditBindNewMobileFail(status);
            }
        });
    }


}
