/*
 * Changes the login password by passing the old, new and confirmation values unchanged to the
 * shared request model. The outcome goes to the EditLoginPswView given at construction.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditLoginPswView;

public class EditLoginPswPresenterImpl implements EditLoginPswPresenter {


    private EditLoginPswView editLoginPswView;
    private BaseRequestModelImpl baseRequestModel;

    public EditLoginPswPresenterImpl(EditLoginPswView view) {
        this.editLoginPswView = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onEditLoginPsw(String oldPsw, String newPsw, String confirmPsw) {
        // The three values are not compared here; all of them go to the model. On success the
        // reply body is ignored and only the view is notified.
        baseRequestModel.post_EditLoginPsw(oldPsw, newPsw, confirmPsw, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                editLoginPswView.v_onEditLoginPswSuccess();

            }

            @Override
            public void onError(StatusValues status) {

                editLoginPswView.v_onEditLoginPswFail(status);
            }
        });

    }
}
