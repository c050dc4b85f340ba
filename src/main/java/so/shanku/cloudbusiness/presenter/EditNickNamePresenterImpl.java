/*
 * Submits a new nickname through the shared request model. Only after the server accepts it does
 * the presenter store the name locally through Utils and notify the EditNickNameView.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditNickNameView;

public class EditNickNamePresenterImpl implements EditNickNamePresenter {

    private EditNickNameView editNickNameView;
    private BaseRequestModelImpl baseRequestModel;

    public EditNickNamePresenterImpl(EditNickNameView view) {
        this.editNickNameView = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onEditNickName(final String nickname) {

        // nickname is final so the callback can capture it. On failure the stored name stays as it
        // was and only the error status reaches the view.
        baseRequestModel.post_EditNickName(nickname, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // The local copy is updated before the view callback, so the view already sees the
                // new name when it refreshes.
                Utils.setNickName(nickname);
                editNickNameView.v_onEditNickNameSuccess();
            }

            @Override
            public void onError(StatusValues status) {
                editNickNameView.v_onEditNickNameFail(status);
            }
        });
    }
}
