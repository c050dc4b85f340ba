/*
 * Drives a shop page that needs two independent responses: the shop details and one page of its
 * goods. Each callback stores its result in a field and then calls getSuccess. getSuccess renders
 * only when both the details and the goods list are non-null, in whatever order they arrive.
 * Favorite actions report success to the view and show the server's error message as a toast on
 * failure. Any load failure, including a parse error, closes the page through finishPage.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.ShopDetailValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopView;

public class ShopPresenterImpl implements ShopPresenter {

    private ShopView view;
    private BaseRequestModelImpl baseRequestModel;
    private ShopDetailValues shopDetailValues; //商铺详情
    private List<GoodsValues> mGoodList;
    /**
     * Paging info from the last goods response. It stays null until a response carries a page
     * object, and it is passed to the view as it stands.
     */
    Page page = null;

    public ShopPresenterImpl(ShopView view) {
        this.view = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }


    @Override
    public void getShopDetail(int shop_id) {
        baseRequestModel.get_Shop_Info(shop_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.finishPage();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    Gson gson = new Gson();
                    // The whole response body is mapped onto ShopDetailValues. A parse failure
                    // closes the page instead of rendering it.
                    shopDetailValues = gson.fromJson(jsonObject.toString(), ShopDetailValues.class);
                    getSuccess();
                } catch (Exception e) {
                    view.finishPage();
                }
            }
        });
    }

    @Override
    public void getGoods(int shopId, int pageIndex, String orderField, String isDesc) {
        // Only shopId, orderField, isDesc and pageIndex vary between calls; the other arguments
        // are fixed constants.
        baseRequestModel.getGoodsList(-1, "", -1, shopId, -1, orderField,
                isDesc, false, false, -1, -1, pageIndex, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.finishPage();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A new list is built for each response, so a later page replaces what the
                    // view was given rather than adding to it. A missing goods_list still gives an
                    // empty, non-null list, which lets the page render.
                    mGoodList = new ArrayList<>();
                    Gson gson = new Gson();
                    if (jsonObject.has("goods_list")) {
                        List<GoodsValues> goodList = gson.fromJson(jsonObject.getJSONArray("goods_list").toString(),
                                new TypeToken<List<GoodsValues>>() {
                                }.getType());
                        if (goodList != null) {
                            mGoodList.addAll(goodList);
                        }
                    }
                    if (jsonObject.has("page")) {  //详细分页信息
                        JSONObject paginated = jsonObject.getJSONObject("page");
                        page = gson.fromJson(paginated.toString(),Page.class);
                    }
                    getSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed goods response closes the page, just as a request error does.
                    view.finishPage();
                }
            }
        });
    }

    @Override
    public void collectShop(int shop_id) {
        baseRequestModel.get_AddCollectionShop(String.valueOf(shop_id), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                ToastUtils.toastText(values.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.collectSuccess();
            }
        });
    }

    @Override
    public void unCollectShop(int shop_id) {
        baseRequestModel.deleteCollectShop(shop_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                ToastUtils.toastText(values.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.delCollectSuccess();
            }
        });
    }

    /**
     * Favoriting a goods item reports through the same collectSuccess callback as favoriting the
     * shop.
     */
    @Override
    public void collectionGoods(int id) {
        baseRequestModel.get_AddCollection(String.valueOf(id), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                ToastUtils.toastText(values.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.collectSuccess();
            }
        });
    }

    /**
     * Example: the details arrive first while mGoodList is still null, so nothing happens. When
     * the goods arrive, both fields are set and fillPage runs. From then on, every later goods
     * page calls fillPage again with the stored details.
     */
    private void getSuccess() {
        if (shopDetailValues != null && mGoodList!=null) {
            view.fillPage(shopDetailValues, mGoodList, page);
        }
    }
}
