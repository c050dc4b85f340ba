/*
 * Sends a gender change to the server and, only once the server accepts it, records the new value
 * locally and tells the view. On failure the local value is left alone and the view gets the
 * error.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditSexView;

public class EditSexPresenterImpl implements EditSexPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private EditSexView editSexView;
    private int gender;

    public EditSexPresenterImpl(EditSexView editSexView){
        this.editSexView=editSexView;
        this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onEditSex(final int gender) {
            // The gender parameter is final so the success callback can use the value that was
            // sent.
            baseRequestModel.post_EditSex(gender, new HttpRequestCallBack() {
                @Override
                public void onError(StatusValues values) {
                    editSexView.v_onEditSexFail(values);
                }

                @Override
                public void onSuccess(JSONObject object) {
                    // The gender is stored as its decimal string, for example 1 becomes "1". This
                    // happens only after the server confirms, so the local copy never runs ahead
                    // of the server.
                    Utils.setGender(String.valueOf(gender));
                    editSexView.v_onEditSexSuccess();
                }
            });
    }
}
