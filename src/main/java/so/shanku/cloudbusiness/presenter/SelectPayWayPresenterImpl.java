/*
 * Fetches the available payment methods from the shared model and gives them to the view as a
 * String array, or forwards the error status on failure.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SelectPayWayView;

public class SelectPayWayPresenterImpl implements SelectPayWayPresenter {

    private SelectPayWayView selectPayWayView;
    private BaseRequestModelImpl baseRequestModel;

    private String []dataList;

    public SelectPayWayPresenterImpl(SelectPayWayView selectPayWayView){
        this.selectPayWayView = selectPayWayView;
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void getSelectPayWay() {
        baseRequestModel.getPayAway(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                selectPayWayView.SelectPayWayFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {

                // Starts empty, so a reply without a list key still reaches the view as a
                // zero-length array, not null or the array from an earlier call.
                dataList =   new String[0];
                try {
                    if (result.has("list")) {
                        result.getString("list");
                        // The list value is read as text and parsed by Gson, so a list of
                        // ["a","b"] becomes a two-element array. If parsing fails, the error is
                        // printed and the view is not called.
                        dataList = new Gson().fromJson(result.getString("list"), String[].class);
                    }
                    selectPayWayView.SelectPayWaySucces(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
