/*
 * Forwards a paged red packet list request to the shared BaseRequestModelImpl and hands the reply
 * to the view untouched.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RedPacketListView;

/**
 * RedPacketListPresenterImpl
 * 获取红包列表数据实现类
 *
 */

public class RedPacketListPresenterImpl implements RedPacketListPresenter {
    private RedPacketListView redPacketListView;
    private BaseRequestModelImpl baseRequestModel;

    public RedPacketListPresenterImpl(RedPacketListView redPacketListView){
        this.redPacketListView = redPacketListView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getRedPacketList(int curr_Page, Object condition, int sort_way) {
        // The condition object and sort_way pass through unchanged; how they are encoded is left
        // to the model.
        baseRequestModel.getRedPacketListData(curr_Page, condition, sort_way, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                redPacketListView.getDataFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // No parsing happens here: the raw JSONObject goes to the view, which must read
                // its keys itself.
                redPacketListView.getDataSuccess(jsonObject);
            }
        });
    }
}
