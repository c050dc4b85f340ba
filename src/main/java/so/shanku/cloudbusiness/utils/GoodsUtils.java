/*
 * Formats prices for display and adds goods to the shopping cart. The context overload loads the
 * goods details for the current location and rebuilds the SKU groups and SKU list. With no SKU or
 * exactly one, it adds the item directly; with several, it opens a ChooseGoodsSkuDialog. Every
 * path ends in the three-argument addToCart, which sends the request and shows a toast with the
 * result.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.GavValues;
import so.shanku.cloudbusiness.values.Gav_List_Values;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.SkuValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.ChooseGoodsSkuDialog;

public class GoodsUtils {
    /**
     * 保留两位小数
     *
     * @param price
     * @return String
     */
    public static String getAmountStr(float price) {
        // The pattern always gives two decimals, so 3.5f becomes "¥3.50" and 12f becomes "¥12.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return "¥" + df.format(price);
    }

    /**
     * 保留两位小数
     *
     * @param price
     * @return String
     */
    public static String getAmountStr2(float price) {
        // Same two-decimal format without the currency sign, so 3.5f gives "3.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    /**
     * Chooses the pattern from the digits after the dot in String.valueOf. 3.0f gives "3.0", a
     * single zero, so pattern "0" yields "3". 3.5f keeps "3.5" through "0.0". 3.14159f has a
     * longer fraction, so "0.00" yields "3.14".
     */
    public static String getFloatStr(float price) {
        String s = String.valueOf(price);
        String[] change_money = s.split("[.]");
        if (change_money != null && change_money.length > 1) {
            String price2 = change_money[1];
            if (price2.length() == 1) {
                if (price2.startsWith("0")) {
                    DecimalFormat df = new DecimalFormat("0");
                    return df.format(price);
                } else {
                    DecimalFormat df = new DecimalFormat("0.0");
                    return df.format(price);
                }
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(price);
            }
        } else {
            // Reached only when String.valueOf has no dot, as with "NaN" or "Infinity".
            DecimalFormat df = new DecimalFormat("0");
            return df.format(price);
        }
    }

    /**
     * 加入购物车
     *
     * @param context
     */
    public static void addToCart(final Context context, final String gid) {
        LocationLogic locationLogic = LocationLogic.getInstance();
        double lat = locationLogic.getLatitude();
        double lng = locationLogic.getLongitude();
        String areaCode = locationLogic.getAreaCode();
        // The gid is sent with a trailing comma, together with the latitude, longitude and area
        // code from LocationLogic.
        BaseRequestModelImpl.getInstance().get_GoodsDetails(gid + ",", lat, lng, areaCode, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                final ArrayList<GavValues> gav_list = new ArrayList<>();
                // Gson parses each group in "sku_gav_list", and the group then gets a v_list built
                // from its own "v_list" array. Any exception ends the loop silently and keeps the
                // groups parsed so far.
                try {
                    JSONArray gavArray = jsonObject.getJSONArray("sku_gav_list");//规格分组
                    if (gavArray.length() > 0) {
                        for (int i = 0; i < gavArray.length(); i++) {
                            JSONObject childJSONObject = gavArray.getJSONObject(i);
                            GavValues gavValues = new Gson().fromJson(childJSONObject.toString(), GavValues.class);
                            JSONArray v_JSONArray = childJSONObject.getJSONArray("v_list");//规格属性
                            ArrayList<Gav_List_Values> v_list = new ArrayList<>();
                            for (int j = 0; j < v_JSONArray.length(); j++) {
                                JSONObject jsonObject2 = v_JSONArray.getJSONObject(j);
                                Gav_List_Values values = new Gson().fromJson(jsonObject2.toString(), Gav_List_Values.class);
                                v_list.add(values);
                            }
                            gavValues.setV_list(v_list);
                            gav_list.add(gavValues);
                        }
                    }
                } catch (Exception e) {
                }
                // If "goods" is absent, nothing is added and no message is shown. A missing
                // "sku_list" leaves skuList null, which the next branch treats like an empty list.
                final JSONObject jsonObject1 = jsonObject.optJSONObject("goods");//商品信息
                final ArrayList<SkuValues> skuList = jsonObject.optJSONArray("sku_list") == null ? null : new Gson().<ArrayList<SkuValues>>fromJson(jsonObject.optJSONArray("sku_list").toString(), new TypeToken<List<SkuValues>>() {
                }.getType());
                if (null != jsonObject1) {
                    final GoodsDetailsValues goodsDetails = new Gson().fromJson(jsonObject1.toString(), GoodsDetailsValues.class);
                    goodsDetails.setSku_list(skuList);
                    goodsDetails.setSku_gav_list(gav_list);
                    // Without SKUs the goods-level stock decides, and the item is added with an
                    // empty SKU string and quantity 1.
                    if (skuList == null || skuList.size() == 0) {//库存等信息
                        if (goodsDetails.getStock() > 0) {
                            addToCart(gid, "", 1);
                        } else {
                            ToastUtils.toastText("暂无库存！正在紧急补货");
                        }
                    } else if (skuList.size() == 1) {
                        SkuValues values = skuList.get(0);
                        if (values.getStock() > 0) {
                            addToCart(gid, values.getKey_name(true), 1);
                        } else if (goodsDetails.getStock() > 0) {
                            addToCart(gid, values.getKey_name(true), 1);
                        } else {
                            ToastUtils.toastText("暂无库存！正在紧急补货");
                        }
                    } else {
                        // Several SKUs need the user to choose. Only rightClick adds, with the
                        // chosen quantity and an empty SKU string when no SKU came back; leftClick
                        // does nothing.
                        new ChooseGoodsSkuDialog(context, 1, goodsDetails, goodsDetails.getSku_list(), new ChooseGoodsSkuDialog.ClickInterface() {
                            @Override
                            public void rightClick(SkuValues values, int num) {
                                addToCart(gid, values == null ? "" : values.getKey_name(true), num);
                            }

                            @Override
                            public void leftClick(SkuValues values, int num) {
                            }
                        }).setLeftButtonText("确定").show();
                    }
                }
            }

            @Override
            public void onError(StatusValues values) {
                ToastUtils.toastText(values.getError_message());
            }
        });
    }

    /**
     * Sends the add request with the quantity as a string. The toast shows either the fixed
     * success text or the server's error message.
     */
    public static void addToCart(String gid, String sku, int num) {
        BaseRequestModelImpl.getInstance().get_GD_AddShopCart(gid, sku, num + "", new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ToastUtils.toastText("添加成功!在购物车等亲~");
            }

            @Override
            public void onError(StatusValues values) {
                ToastUtils.toastText(values.getError_message());
            }
        });
    }
}
