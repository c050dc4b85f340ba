/*
 * Asks the shared request model for the cooperation status and passes the result to an
 * ApplyCooperationView. A successful reply yields a status code and a manager URL.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ApplyCooperationView;

public class ApplyCooperationPresenterImpl implements ApplyCooperationPresenter
{
    private ApplyCooperationView applyCooperationView;
    private BaseRequestModelImpl baseRequestModel;

    public ApplyCooperationPresenterImpl(ApplyCooperationView applyCooperationView)
    {
        this.applyCooperationView = applyCooperationView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getStatus()
    {
        baseRequestModel.get_Cooperate_Status(new HttpRequestCallBack()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                // optString and optInt fall back to an empty string and 0 when "manager_url" or
                // "status" is missing. The view therefore still gets a success callback, carrying
                // those defaults, rather than an error.
                String url = result.optString("manager_url");
                int status = result.optInt("status");
                applyCooperationView.v_getStatusSuccess(status, url);
            }

            @Override
            public void onError(StatusValues values)
            {
                applyCooperationView.v_getStatusFail(values);
            }
        });
    }
}
