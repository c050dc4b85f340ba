/*
 * Requests the trace video for one goods_sn through the shared BaseRequestModelImpl and passes the
 * result to a GoodsTraceVideoView. Server errors call getDataFailure. Gson maps a successful
 * response, as a whole, into GoodsTraceVideoValue.
 */
package so.shanku.cloudbusiness.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.GoodsTraceVideoValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsTraceVideoView;

public class GoodsTraceVideoPresenterImpl implements GoodsTraceVideoPresenter {
    private GoodsTraceVideoView view;
    private BaseRequestModelImpl baseRequestModel;

    public GoodsTraceVideoPresenterImpl(GoodsTraceVideoView handleView) {
        this.view = handleView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getTraceVideo(String goods_sn) {
        baseRequestModel.getTraceVideo(goods_sn, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getDataFailure(values);
            }

            @Override
            public void onSuccess(JSONObject objs) {
                try{
                    // The whole response object is deserialized, not a sub-key. If the mapping or
                    // the view call throws, the exception is only logged and the view gets no
                    // failure callback.
                    GoodsTraceVideoValue goodsTraceVideoValue = new Gson().fromJson(objs.toString(),new TypeToken<GoodsTraceVideoValue>(){}.getType());
                    view.getDataSuccess(goodsTraceVideoValue);
                }catch (Exception e){
                    Log.i("OMOException", e.getMessage().toString());
                }
            }
        });
    }
}
