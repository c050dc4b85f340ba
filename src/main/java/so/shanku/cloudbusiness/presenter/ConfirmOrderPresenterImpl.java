/*
 * Drives the order-confirmation screen. Each public method sends one request through the shared
 * BaseRequestModelImpl singleton and reports the parsed result to the ConfirmOrderView given at
 * construction. Confirmation is a two-step chain. confirmOrder first fetches confirm data for one
 * of three sources: cart, existing order or single goods. It then builds a "cart" JSON body from
 * the returned shop items and posts it to post_Calc. Only after that second reply does it sum
 * scores, discounts and delivery fees and call confirmOrderSuccess. Saving, coupons, red packets,
 * pay ways, score and address lookups are independent single requests, and the only mutable
 * presenter state is dataList.
 */
package so.shanku.cloudbusiness.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.ActivityCartItemValue;
import so.shanku.cloudbusiness.values.ConfirmCouponValue;
import so.shanku.cloudbusiness.values.ConfirmOrderGoodsItemValue;
import so.shanku.cloudbusiness.values.ConfirmOrderShopListValue;
import so.shanku.cloudbusiness.values.OrderNoValues;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.ConfirmOrderView;

public class ConfirmOrderPresenterImpl implements ConfirmOrderPresenter {

    /**
     * Receives every success and failure callback of this presenter; set once in the constructor
     * and never replaced.
     */
    private ConfirmOrderView confirmOrderView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Pay-way names from the most recent getSelectPayWay reply; each reply first resets it to an
     * empty array, so a reply without "list" leaves it empty rather than keeping the previous
     * names.
     */
    private String[] dataList;


    public ConfirmOrderPresenterImpl(ConfirmOrderView confirmOrderView) {
        this.confirmOrderView = confirmOrderView;
        // All presenters share this one model instance, obtained through getInstance rather than
        // constructed here.
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getAddress() {
        // A request error calls onNoAddress; on success ansyaddress decides between showing the
        // first address and onNoAddress.
        baseRequestModel.get_AddressList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    ansyaddress(jsonObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.onNoAddress();
            }
        });
    }

    /**
     * For type 1, confirmOrder forwards only shop_cart_ids, the address, group-buy ids, coupons,
     * addressChange and sid to the model; the gid, sku and amount arguments given here are not
     * sent.
     */
    @Override
    public void getConfirmOrderFromShopCart(String shop_cart_ids, int address_id, String deliver_period, List<UserCouponValue> userCouponList, boolean forceDeliver, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid) {
        // order type 1: from the shopping cart
        confirmOrder(1, "", 1, "", 0, shop_cart_ids, address_id, deliver_period,
                userCouponList, forceDeliver, scoreGoodsId, goodId, activeId, addressChange, sid);
    }

    /**
     * For type 3 the goods are identified only by gid, sku_key_name and amount; order_no and
     * shop_cart_ids are passed empty and are not read on this path.
     */
    @Override
    public void getConfirmOrderFromGoods(int gid, String sku_key_name, int amount, int address_id, String deliver_period, List<UserCouponValue> userCouponList, boolean forceDeliver, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid) {
        // order type 3: directly from a goods item
        confirmOrder(3, "", gid, sku_key_name, amount, "", address_id, deliver_period,
                userCouponList, forceDeliver, scoreGoodsId, goodId, activeId, addressChange, sid);
    }

    /**
     * For type 2 the order number alone identifies what is confirmed; gid, sku and amount are not
     * sent to the model.
     */
    @Override
    public void getConfirmOrderFromOrder(String order_no, int address_id, String deliver_period, List<UserCouponValue> userCouponList, boolean forceDeliver, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid) {
        // order type 2: from an existing order
        confirmOrder(2, order_no, 1, "", 0, "", address_id, deliver_period,
                userCouponList, forceDeliver, scoreGoodsId, goodId, activeId, addressChange, sid);
    }

    @Override
    public void saveOrderFromShopCart(String shop_cart_ids, int address_id, List<UserCouponValue> userCouponList, UserRedPacketValue userRedPacketValue, boolean forceDeliver, int payType, String deliver_period, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid, int selectedDelivertTime) {
        // All user choices go to the model unchanged; on success Gson maps the whole reply object
        // into OrderNoValues for onSaveOrderSuccess, and a request error passes its StatusValues
        // to onSaveOrderFailure.
        baseRequestModel.saveOrderFromShopCart(shop_cart_ids, address_id, userCouponList, userRedPacketValue, forceDeliver, payType, deliver_period, scoreGoodsId, goodId, activeId, addressChange, sid, selectedDelivertTime, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    OrderNoValues orderNo = new Gson().fromJson(jo.toString(), OrderNoValues.class);
                    confirmOrderView.onSaveOrderSuccess(orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.onSaveOrderFailure(status);
            }
        });
    }

    @Override
    public void saveOrderFromGoods(int gid, String sku_key_name, int amount, int address_id, List<UserCouponValue> userCouponList, UserRedPacketValue userRedPacketValue, boolean forceDeliver, int payType, String deliver_period, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid, int selectedDelivertTime) {
        // Same flow as the cart save, with the single goods described by gid, sku_key_name and
        // amount instead of cart ids.
        baseRequestModel.saveOrderFromGoods(gid, sku_key_name, amount, address_id, userCouponList, userRedPacketValue, forceDeliver, payType, deliver_period, scoreGoodsId, goodId, activeId, addressChange, sid, selectedDelivertTime, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    OrderNoValues orderNo = new Gson().fromJson(jo.toString(), OrderNoValues.class);
                    confirmOrderView.onSaveOrderSuccess(orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.onSaveOrderFailure(status);
            }
        });
    }

    @Override
    public void saveOrderFromOrder(String order_no, int address_id, List<UserCouponValue> userCouponList, UserRedPacketValue userRedPacketValue, boolean forceDeliver, int payType, String deliver_period, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid, int selectedDelivertTime) {
        // Same flow as the other saves, keyed by an existing order number.
        baseRequestModel.saveOrderFromOrder(order_no, address_id, userCouponList, userRedPacketValue, forceDeliver, payType, deliver_period, scoreGoodsId, goodId, activeId, addressChange, sid, selectedDelivertTime, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    OrderNoValues orderNo = new Gson().fromJson(jo.toString(), OrderNoValues.class);
                    confirmOrderView.onSaveOrderSuccess(orderNo);
                } catch (Exception e) {
                    // A reply that Gson cannot map is turned into a StatusValues carrying a fixed
                    // message, so the view still gets onSaveOrderFailure.
                    e.printStackTrace();
                    StatusValues error = new StatusValues();
                    error.setError_message("数据异常");
                    confirmOrderView.onSaveOrderFailure(error);
                }

            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.onSaveOrderFailure(status);
            }
        });
    }

    @Override
    public void getCouponList(Object tag, int type) {
        // Expects a user_coupon_list array. If the key is missing, optJSONArray returns null and
        // the toString call throws. The catch then reports getCouponListFailed with a fixed
        // message.
        baseRequestModel.getUserCouponList(type, tag, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    Gson gson = new Gson();
                    List<UserCouponValue> userCouponValues = gson.fromJson(jo.optJSONArray("user_coupon_list").toString(), new TypeToken<List<UserCouponValue>>() {
                    }.getType());
                    confirmOrderView.getCouponListSuccess(userCouponValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    StatusValues error = new StatusValues();
                    error.setError_message("数据异常");
                    confirmOrderView.getCouponListFailed(error);
                }

            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.getCouponListFailed(status);
            }
        });
    }

    @Override
    public void getRedPacketList(Object tag) {
        baseRequestModel.getRedPacketListData(1, tag, 1, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                // The view is told only when the reply contains user_red_list; a reply without
                // that key produces no callback at all.
                if (jo.has("user_red_list")) {
                    Gson gson = new Gson();
                    List<UserRedPacketValue> userRedPacketValues = gson.fromJson(jo.optJSONArray("user_red_list").toString(), new TypeToken<List<UserRedPacketValue>>() {
                    }.getType());
                    confirmOrderView.getRedPacketSuccess(userRedPacketValues);
                }
            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.getCouponListFailed(status);
            }
        });
    }

    /**
     * Maps each element of address_list with Gson and shows only the first one as the default
     * address; a missing key or an empty array calls onNoAddress. getJSONObject throws if an
     * element is not an object, and the exception propagates to the caller.
     */
    private void ansyaddress(JSONObject jsonObject) throws Exception {
        List<UserAddress> userAddressList = new ArrayList<UserAddress>();
        if (jsonObject.has("address_list")) {
            JSONArray addressList = jsonObject.optJSONArray("address_list");
            for (int i = 0; i < addressList.length(); i++) {
                JSONObject joait = addressList.getJSONObject(i);
                UserAddress address = new Gson().fromJson(joait.toString(), UserAddress.class);
                userAddressList.add(address);
            }
            if (userAddressList != null && userAddressList.size() > 0) {
                confirmOrderView.onShowDefaultAddress(userAddressList.get(0));
            } else {
                confirmOrderView.onNoAddress();
            }
        } else {
            confirmOrderView.onNoAddress();
        }
    }

    /**
     * order_type picks the request sent at the end: 1 cart, 2 existing order, 3 single goods. All
     * three share the callback built here, which chains into post_Calc before the view hears of
     * success.
     */
    public void confirmOrder(final int order_type, String order_no, int gid, String sku_key_name, int amount, String shop_cart_ids, int address_id, String deliver_period,
                             List<UserCouponValue> userCouponList, boolean forceDeliver, int scoreGoodsId, int goodId, int activeId, int addressChange, int sid) {

        HttpRequestCallBack callBack = new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jo) {
                try {

                    // Pick-up shops stay an empty list when the key is absent or the array is
                    // empty, so confirmOrderSuccess never receives null for them.
                    List<ShopListBean> canPickUpShopList = new ArrayList<>();
                    Gson gson = new Gson();
                    if (jo.has("can_pick_up_shop_list")) {//可选自提门店
                        List<ShopListBean> can = gson.fromJson(jo.optJSONArray("can_pick_up_shop_list").toString(), new TypeToken<List<ShopListBean>>() {
                        }.getType());
                        if (can != null && !(can.size() == 0)) {
                            canPickUpShopList.addAll(can);
                        }
                    }

                    // This list is also read inside the post_Calc callback to total delivery fees,
                    // and entries with an empty deliver_fee are rewritten there.
                    List<ConfirmOrderShopListValue> shopListValues = new ArrayList<>();
                    if (jo.has("shop_item_list")) {//下方选择门店的
                        List<ConfirmOrderShopListValue> item = gson.fromJson(jo.optJSONArray("shop_item_list").toString(), new TypeToken<List<ConfirmOrderShopListValue>>() {
                        }.getType());
                        if (item != null && !(item.size() == 0)) {
                            shopListValues.addAll(item);
                        }
                    }

                    try {
                        JSONArray shopArray = new JSONArray();
                        // Each goods item of each shop becomes one cart entry. For example, a shop
                        // with two goods yields two entries, both carrying that shop's id.
                        for (ConfirmOrderShopListValue shopValues : shopListValues) {
                            for (ConfirmOrderGoodsItemValue itemShopValue : shopValues.getGoods()) {
                                JSONObject shopObject = new JSONObject();
                                shopObject.put("gid", itemShopValue.getGoods().getId());
                                // sku_key_name is sent only when non-empty, so goods without a SKU
                                // omit the key entirely.
                                if (!TextUtils.isEmpty(itemShopValue.getSku().getKey_name())) {
                                    shopObject.put("sku_key_name", itemShopValue.getSku().getKey_name());
                                }
                                shopObject.put("amount", itemShopValue.getGoodsAmount());
                                // A must_pick_up value of 1 sends the shop id as pick_up_sid; any
                                // other value sends it as deliver_sid, so every entry carries
                                // exactly one of the two keys.
                                if (shopValues.getMust_pick_up() == 1) {//判断是上门自提还是送货
                                    shopObject.put("pick_up_sid", shopValues.getShop().getId());
                                } else {
                                    shopObject.put("deliver_sid", shopValues.getShop().getId());
                                }
                                shopArray.put(shopObject);
                            }

                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cart", shopArray);
                        // A value of 0 means "not set" for scoreGoodsId, goodId and activeId, and
                        // the matching key is left out of the calc body.
                        if (scoreGoodsId != 0) {
                            jsonObject.put("score_goods_id", scoreGoodsId);
                        }
                        // Coupons are sent as a plain array of their ids; a null or empty list
                        // omits user_coupon_ids.
                        if (userCouponList != null && userCouponList.size() != 0) {
                            JSONArray arrays = new JSONArray();
                            for (int i = 0; i < userCouponList.size(); i++) {
                                arrays.put(userCouponList.get(i).getId());
                            }
                            jsonObject.put("user_coupon_ids", arrays);
                        }
                        if (goodId != 0) {
                            jsonObject.put("group_buy_gid", goodId);
                        }
                        if (activeId != 0) {
                            jsonObject.put("group_buy_id", activeId);
                        }
                        baseRequestModel.post_Calc(jsonObject.toString(), new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                try {
                                    String str_PickUpDiscountMoney = json.optString("pick_up_discount_money");//上门自提减免
                                    float pick_up_discount_money;
                                    // When the key is absent, optString returns an empty string,
                                    // which counts as a discount of 0. A non-numeric value throws
                                    // NumberFormatException, which the catch below reports as
                                    // confirmOrderFailed.
                                    if (TextUtils.isEmpty(str_PickUpDiscountMoney)) {
                                        pick_up_discount_money = 0;
                                    } else {
                                        pick_up_discount_money = Float.parseFloat(str_PickUpDiscountMoney);
                                    }

                                    // full_cut_list and cart are required: getJSONArray throws
                                    // when either is missing, and the failure reaches the view
                                    // through the catch below.
                                    List<ShoppingCartActivityListBean> cartActivityListValues = new Gson().fromJson(json.getJSONArray("full_cut_list").toString(),
                                            new TypeToken<List<ShoppingCartActivityListBean>>() {
                                            }.getType());


                                    List<ActivityCartItemValue> itemValueList = new Gson().fromJson(json.getJSONArray("cart").toString(), new TypeToken<List<ActivityCartItemValue>>() {
                                    }.getType());
                                    List<ConfirmCouponValue> confirmCouponValueList = new ArrayList<>();
                                    // Coupons stay an empty list when coupon_list is missing or
                                    // empty.
                                    if (json.has("coupon_list")) {//可用优惠券
                                        List<ConfirmCouponValue> couponlist = gson.fromJson(json.getJSONArray("coupon_list").toString(), new TypeToken<List<ConfirmCouponValue>>() {
                                        }.getType());
                                        if (couponlist != null && !(couponlist.size() == 0)) {
                                            confirmCouponValueList.addAll(couponlist);
                                        }
                                    }

                                    int scoreGet = 0;
                                    float scoreByMoney = 0;
                                    float total_coupon_money = 0;
                                    float total_group_buy_discount_money = 0;
                                    // Each returned cart item adds its score, score money, d_price
                                    // (summed as the coupon total) and group-buy discount. For
                                    // example, items scoring 10 and 5 give scoreGet 15.
                                    for (ActivityCartItemValue value : itemValueList) {
                                        scoreGet = scoreGet + value.getScore();
                                        scoreByMoney = scoreByMoney + value.getScoreMoney();
                                        total_coupon_money = total_coupon_money + value.getD_price();
                                        total_group_buy_discount_money = total_group_buy_discount_money + value.getGroupBuyDiscountMoney();
                                    }
                                    //总运费
                                    float total_delivery_fee = 0;
                                    // An empty fee is written back as "0.00" into the shared list
                                    // before it is added, so the view sees the same value that was
                                    // summed; fees "5.00", "" and "3.50" total 8.5. A non-numeric
                                    // fee throws and ends in confirmOrderFailed.
                                    for (int i = 0; i < shopListValues.size(); i++) {
                                        if (TextUtils.isEmpty(shopListValues.get(i).getDeliver_fee())) {
                                            shopListValues.get(i).setDeliver_fee("0.00");
                                        }
                                        total_delivery_fee = total_delivery_fee + Float.valueOf(shopListValues.get(i).getDeliver_fee());
                                    }

                                    confirmOrderView.confirmOrderSuccess(shopListValues,
                                            canPickUpShopList,
                                            pick_up_discount_money,
                                            cartActivityListValues,
                                            confirmCouponValueList,
                                            true,
                                            total_delivery_fee,
                                            new ArrayList(),
                                            scoreGet,
                                            scoreByMoney,
                                            total_group_buy_discount_money,
                                            total_coupon_money);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    StatusValues error = new StatusValues();
                                    error.setError_message("数据异常");
                                    confirmOrderView.confirmOrderFailed(error);

                                }

                            }

                            @Override
                            public void onError(StatusValues status) {
                                // The error codes COUPON_STATUS and COUPON_NOT_FOUND go to
                                // couponFailure instead of confirmOrderFailed; every other calc
                                // error goes to confirmOrderFailed.
                                if (TextUtils.equals(status.getError(), "COUPON_STATUS") || TextUtils.equals(status.getError(), "COUPON_NOT_FOUND")) {
                                    confirmOrderView.couponFailure();
                                } else {
                                    confirmOrderView.confirmOrderFailed(status);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // This catch covers building the calc body and starting post_Calc; the
                        // outer catch covers parsing the first reply. Both report the same fixed
                        // message.
                        e.printStackTrace();
                        StatusValues error = new StatusValues();
                        error.setError_message("数据异常");
                        confirmOrderView.confirmOrderFailed(error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    StatusValues error = new StatusValues();
                    error.setError_message("数据异常");
                    confirmOrderView.confirmOrderFailed(error);
                }

            }

            @Override
            public void onError(StatusValues status) {
                // When the first request fails, post_Calc is never called.
                confirmOrderView.confirmOrderFailed(status);
            }
        };
        // Any order_type other than 1, 2 or 3 sends no request, and the view gets no callback.
        if (order_type == 1) {
            baseRequestModel.getConfirmOrderFromShopCart(shop_cart_ids, address_id, goodId, activeId, userCouponList, addressChange, sid, callBack);
        } else if (order_type == 2) {
            baseRequestModel.getConfirmOrderFromOrder(order_no, address_id, goodId, activeId, userCouponList, addressChange, sid, callBack);
        } else if (order_type == 3) {
            baseRequestModel.getConfirmOrderFromGoods(gid, sku_key_name, amount, address_id, goodId, activeId, userCouponList, addressChange, sid, callBack);
        }

    }

    @Override
    public void getSelectPayWay() {
        baseRequestModel.getPayAway(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                dataList = new String[]{};
                try {
                    if (jo.has("list")) {
                        // getString returns the JSON text of the "list" value, which Gson parses
                        // into a String array.
                        dataList = new Gson().fromJson(jo.getString("list"), String[].class);
                    }
                    confirmOrderView.SelectPayWaySucces(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(StatusValues status) {
                confirmOrderView.SelectPayWayFail(status);
            }
        });
    }

    @Override
    public void getScore() {
        baseRequestModel.getScoreLevel(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jo) {
                // optInt yields 0 when score is missing or not numeric, so the view always
                // receives a number on success.
                int result = jo.optInt("score");
                confirmOrderView.getScoreSuccess(result);

            }

            @Override
            public void onError(StatusValues status) {

            }
        });
    }
}
