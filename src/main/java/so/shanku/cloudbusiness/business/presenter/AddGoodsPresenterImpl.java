/*
 * Forwards a goods id and its AddGoodsValues list to the request model and reports the outcome to
 * the view. A callback error goes to addGoodsListFail with its status, and any success goes to
 * addGoodsListSuccess. The view and the model are fixed at construction.
 */
package so.shanku.cloudbusiness.business.presenter;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.AddGoodsValues;
import so.shanku.cloudbusiness.business.view.AddGoodsView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class AddGoodsPresenterImpl implements AddGoodsPresenter {

    private AddGoodsView view;
    private BusinessRequestModelImpl model;

    public AddGoodsPresenterImpl(AddGoodsView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }
    @Override
    public void addGoodsList(String goods_id, List<AddGoodsValues> add_goods) {
        model.addGoodsList(goods_id, add_goods, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.addGoodsListFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The response body is not read, so any success from the model counts as success.
                view.addGoodsListSuccess();
            }
        });

    }
}
