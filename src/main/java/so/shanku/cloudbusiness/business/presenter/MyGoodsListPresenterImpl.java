/*
 * Drives a goods list screen. Two loaders fetch pages of goods through the model and parse each
 * reply whole into SupplierGoodsListValues. Five actions each send one goods id, adding a remark
 * or picture URL where needed. Every model call gets a callback that maps its outcome to a
 * matching pair of view methods. The two loaders share the supplierGoodsListValues field, which
 * holds the last parsed reply. Both send a non-empty list to initData and an empty or missing one
 * to showNoGoodsView.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.SupplierGoodsListValues;
import so.shanku.cloudbusiness.business.view.MyGoodsListView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class MyGoodsListPresenterImpl implements MyGoodsListPresenter {

    private MyGoodsListView view;
    private BusinessRequestModelImpl model;
    /**
     * Overwritten by each successful parse in either loader. If parsing throws in getGoodsList, it
     * is left as the empty instance made just before. If parsing throws in getMoreGoodsList, it
     * keeps the previous reply.
     */
    private SupplierGoodsListValues supplierGoodsListValues;

    public MyGoodsListPresenterImpl(MyGoodsListView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getGoodsList(String category, int page_index) {
        // Passes -1 as the page size, where getMoreGoodsList passes the caller's value. Otherwise
        // the two loaders send the same request.
        model.getGoodsList(category, page_index,-1, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.showFailView(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                supplierGoodsListValues = new SupplierGoodsListValues();
                Gson gson = new Gson();
                try {
                    // The whole reply is mapped, not a single key. A reply whose fields do not
                    // match the class makes Gson throw, and the catch turns that into a DATA_ERROR
                    // on showFailView.
                    supplierGoodsListValues = gson.fromJson(data.toString(),SupplierGoodsListValues.class);
                    // The else branch tests the exact negation of this test, so after a good parse
                    // either initData or showNoGoodsView runs. For example, a goods_list of []
                    // calls showNoGoodsView.
                    if (supplierGoodsListValues.getGoods_list() != null &&
                            supplierGoodsListValues.getGoods_list().size() >0) {
                        view.initData(supplierGoodsListValues);
                    } else if (supplierGoodsListValues.getGoods_list() == null
                            || supplierGoodsListValues.getGoods_list().size() == 0) {
                        view.showNoGoodsView(supplierGoodsListValues);
                    }

                }catch (Exception e) {
                    // Parse failures are reported through the same view method as transport
                    // errors, with DATA_ERROR as the code.
                    StatusValues statusValues = new StatusValues();
                    statusValues.setError("DATA_ERROR");
                    statusValues.setError_message("数据异常");
                    view.showFailView(statusValues);
                }

            }
        });
    }

    @Override
    public void getMoreGoodsList(String category, int page_index, int page_size) {
        // Unlike failures, success here still goes to initData or showNoGoodsView, so an empty
        // further page shows the no-goods view. Only failures use the separate getMoreFail method.
        model.getGoodsList(category, page_index,page_size, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getMoreFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Gson gson = new Gson();
                try {
                    supplierGoodsListValues = gson.fromJson(data.toString(),SupplierGoodsListValues.class);
                    if (supplierGoodsListValues.getGoods_list() != null &&
                            supplierGoodsListValues.getGoods_list().size() >0) {
                        view.initData(supplierGoodsListValues);
                    } else if (supplierGoodsListValues.getGoods_list() == null
                            || supplierGoodsListValues.getGoods_list().size() == 0) {
                        view.showNoGoodsView(supplierGoodsListValues);
                    }

                }catch (Exception e) {
                    StatusValues statusValues = new StatusValues();
                    statusValues.setError("DATA_ERROR");
                    statusValues.setError_message("数据异常");
                    view.getMoreFail(statusValues);
                }

            }
        });
    }

    @Override
    public void deleteGoods(String goods_id) {
        // The five actions below share one shape: each sends one request and reports through a
        // success and fail pair. None of them reads the reply body, so any onSuccess counts as
        // done.
        model.postDeleteGoods(goods_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.deleteGoodsFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                view.deleteGoodsSuccess();
            }
        });
    }

    @Override
    public void revokeGoods(String goods_id) {
        model.revokeGoods(goods_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.revokeGoodsFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                view.revokeGoodsSuccess();
            }
        });
    }

    @Override
    public void setGoodsDeliver(String goods_id, String remark) {
        // The remark is sent as given, with no check here for null or empty.
        model.setGoodsDeliver(goods_id, remark, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.setGoodsDeliverFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                view.setGoodsDeliverSuccess();
            }
        });
    }

    @Override
    public void setRecheck(String goods_id, String remark) {
        model.setRecheck(goods_id, remark, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.setRecheckFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                view.setRecheckSuccess();
            }
        });
    }

    @Override
    public void changeMainPicture(String goods_id, String pic_url) {
        // Forwards pic_url to the model's changeMainPic unchanged. The view receives only success
        // or the failure status.
        model.changeMainPic(goods_id, pic_url, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.changeMainPictureFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                view.changeMainPictureSuccess();
            }
        });
    }
}
