/*
 * Loads a shop-filtered order list for the view, both the first page and further pages, and
 * fetches the choice of payment ways. Both list calls go through the shared BaseRequestModelImpl
 * and parse the reply the same way: "order_list" becomes Order objects, an optional "page" object
 * becomes Page, and an empty list is reported as no orders instead of as data. The first load and
 * the load-more path report to different view callbacks, so the view can tell a failed first
 * screen from a failed extra page.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.OrderListView;

/**
 * OrderListPresenterImpl
 *
 */

public class OrderListPresenterImpl implements OrderListPresenter{

    private OrderListView view;
    private BaseRequestModelImpl model;

    public OrderListPresenterImpl(OrderListView view){
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getOrderList(List<Integer> selectShopId) {
        // -1 is passed in place of a page number for the first request; getMoreOrderList passes
        // the caller's page instead.
        model.getOrderList(selectShopId, -1, new HttpRequestCallBack() {
            @Override
            public void onError(final StatusValues statusValues) {
                view.showFailView(statusValues);

            }

            @Override
            public void onSuccess(final JSONObject data) {
                Gson gson = new Gson();
                try {
                    // getJSONArray throws when "order_list" is absent or not an array, which lands
                    // in the catch below and shows a DATA_ERROR failure.
                    JSONArray orderJsonArr = data.getJSONArray("order_list");
                    if (orderJsonArr != null && orderJsonArr.length() > 0) {
                        List<Order> list = gson.fromJson(orderJsonArr.toString(), new TypeToken<List<Order>>() {
                        }.getType());
                        // Page stays null when the reply has no "page" key, and the view then
                        // receives null.
                        Page page = null;
                        if (data.has("page")) {
                            JSONObject pageJson = data.getJSONObject("page");
                            page = gson.fromJson(pageJson.toString(), Page.class);
                        }
                        view.initData(list, page);
                    } else {
                        // An empty array, e.g. "order_list": [], shows the no-order view rather
                        // than passing an empty list to initData.
                        view.showNoOrderView();
                    }
                } catch (Exception e) {
                    StatusValues error = new StatusValues();
                    error.setError("DATA_ERROR");
                    error.setError_message("数据异常");
                    view.showFailView(error);
                }
            }
        });
    }

    @Override
    public void getMoreOrderList(List<Integer> selectShopId, int page) {
        model.getOrderList(selectShopId, page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.getMoreFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Gson gson = new Gson();
                try {
                    JSONArray orderJsonArr = data.getJSONArray("order_list");
                    if (orderJsonArr != null && orderJsonArr.length() > 0) {
                        List<Order> list = gson.fromJson(orderJsonArr.toString(), new TypeToken<List<Order>>() {
                        }.getType());

                        Page page = null;
                        if (data.has("page")) {
                            JSONObject pageJson = data.getJSONObject("page");
                            page = gson.fromJson(pageJson.toString(), Page.class);
                        }
                        view.loadMoreData(list, page);
                    } else {
                        // Here an empty array ends paging: the view is told there are no more
                        // orders instead of being given an empty page.
                        view.noMoreOrder();
                    }
                } catch (Exception e) {
                    StatusValues error = new StatusValues();
                    error.setError("DATA_ERROR");
                    error.setError_message("数据异常");
                    view.getMoreFail(error);
                }

            }
        });
    }

    @Override
    public void getSelectPayWay() {
        model.getPayAway(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.SelectPayWayFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // Starts as an empty array, so a reply without "list" still reaches the view with
                // zero choices.
                String[] orderPayValues = new String[]{};
                try {
                    if (data.has("list")) {
                        data.getString("list");
                        Gson gson = new Gson();
                        // The "list" value is read as text and parsed by Gson into an array of
                        // strings.
                        orderPayValues = gson.fromJson(data.getString("list"), String[].class);
                    }
                view.SelectPayWaySucces(orderPayValues);
                } catch (Exception e) {
                    // A parse failure only prints the trace; neither view callback runs in that
                    // case.
                    e.printStackTrace();
                }

            }
        });
    }
}
