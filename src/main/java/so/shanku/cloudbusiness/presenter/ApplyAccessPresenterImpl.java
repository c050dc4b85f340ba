/*
 * Submits an access application (shop id, contacts, phone, attached files and a type string)
 * through the shared request model and tells the ApplyAccessView whether it succeeded. On success
 * the reply body is ignored. On error the server's StatusValues is passed through unchanged.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ApplyAccessView;

public class ApplyAccessPresenterImpl implements ApplyAccessPresenter {

    private BaseRequestModelImpl model;
    private ApplyAccessView view;

    public ApplyAccessPresenterImpl(ApplyAccessView view) {
        this.view = view;
        this.model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void applyAccess(int shop_id, String contacts, String phone, File[] files, String type) {
        model.applyAccess(shop_id, contacts, phone, files, type, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                view.applySuccess();
            }

            @Override
            public void onError(StatusValues values) {
                view.applyFailed(values);
            }
        });
    }
}
