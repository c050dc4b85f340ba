/*
 * Describes one group-buy campaign: its time span, goods and SKUs, mode and limits, free-of-charge
 * rules, shipping flag, what a failed group is refunded as, and the groups still waiting for
 * members. Beyond the accessors, getMyGroupBuy picks out the waiting group created by the uid from
 * Utils.getUid(), and getLowPrice reports the cheapest SKU display price. GoodsDetailsValues reads
 * modeFlagImage and self_left_amount from this class to choose its flag image and to decide
 * isShowMyGroupBuy. Each waiting GroupBuyGroupValue can in turn hold its own GroupBuyValue.
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import so.shanku.cloudbusiness.utils.Utils;

public class GroupBuyValue implements Serializable {
    private int id;                                 //拼团表ID
    private String title;                           //活动标题
    private long start_time;                        //开始时间
    private long end_time;                          //结束时间
    private String desc;                            //详细说明
    /**
     * goods and gid both identify the product; nothing in this class keeps them in step.
     */
    private GoodsValues goods;
    private List<SkuValues> sku_list;                         //SkuValue_list
    private int gid;                                 //商品ID
    private int mode;                                //拼团模式(1:普通团/2:阶梯团/3:轮播团)
    private int sale_amount;                         //(已抢数量/已出票数)
    private int goods_limit_per_user;                //个人限购数量
    private int group_limit_per_user;                //团购限参与人数
    private int complete_user_amount;                //成团人数
    private int complete_time_hour;                  //开团多少(小时)成团
    private int free_charge_user_amount;             //免单人数
    private int free_charge_choose_mode;             //免单方式(1:先开先得/2:开团时间越短, 优先免单)
    private int is_free_shipping;                    //运费(0:不免运费/1:免运费)
    private int on_fail_red_id;                      //开团失败后退款到红包表(doc_red_packet)ID
    private int on_fail_coupon_id;                   //开团失败后退款到优惠券表(doc_coupon)ID
    private String share_title;                     //分享标题(已祝福语替代)
    private String share_content;                   //分享内容(已祝福语替代)
    private int join_amount;
    private int status;
    /**
     * Full refund coupon and red-packet objects, stored apart from on_fail_coupon_id and
     * on_fail_red_id; setting one does not update the other.
     */
    private GoodsCouponValue on_fail_coupon;
    private RedPacketValue on_fail_red;
    private Order last_group_buy_order;
    /**
     * Stored price set by setPrice, independent of getLowPrice, which derives its value from
     * sku_list instead.
     */
    private float price;
    /**
     * Groups still waiting for members; getMyGroupBuy scans this list and treats null as having no
     * groups.
     */
    private List<GroupBuyGroupValue> wait_group_list;
    /**
     * Read by GoodsDetailsValues.isShowMyGroupBuy, which returns true only when this is exactly 0.
     */
    private int self_left_amount;

    /**
     * When non-empty, this image takes precedence over the flag_img of GoodsDetailsValues in its
     * getFlag_img.
     */
    private String modeFlagImage;

    public List<GroupBuyGroupValue> getWait_group_list() {
        return wait_group_list;
    }

    public void setWait_group_list(List<GroupBuyGroupValue> wait_group_list) {
        this.wait_group_list = wait_group_list;
    }

    public RedPacketValue getOn_fail_red() {
        return on_fail_red;
    }

    public void setOn_fail_red(RedPacketValue on_fail_red) {
        this.on_fail_red = on_fail_red;
    }

    public GoodsCouponValue getOn_fail_coupon() {
        return on_fail_coupon;
    }

    public void setOn_fail_coupon(GoodsCouponValue on_fail_coupon) {
        this.on_fail_coupon = on_fail_coupon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getGoods_limit_per_user() {
        return goods_limit_per_user;
    }

    public int getSelf_left_amount() {
        return self_left_amount;
    }

    public void setSelf_left_amount(int self_left_amount) {
        this.self_left_amount = self_left_amount;
    }

    public void setGoods_limit_per_user(int goods_limit_per_user) {
        this.goods_limit_per_user = goods_limit_per_user;
    }

    public int getGroup_limit_per_user() {
        return group_limit_per_user;
    }

    public void setGroup_limit_per_user(int group_limit_per_user) {
        this.group_limit_per_user = group_limit_per_user;
    }

    public int getComplete_user_amount() {
        return complete_user_amount;
    }

    public void setComplete_user_amount(int complete_user_amount) {
        this.complete_user_amount = complete_user_amount;
    }

    public int getComplete_time_hour() {
        return complete_time_hour;
    }

    public void setComplete_time_hour(int complete_time_hour) {
        this.complete_time_hour = complete_time_hour;
    }

    public int getFree_charge_user_amount() {
        return free_charge_user_amount;
    }

    public void setFree_charge_user_amount(int free_charge_user_amount) {
        this.free_charge_user_amount = free_charge_user_amount;
    }

    public int getFree_charge_choose_mode() {
        return free_charge_choose_mode;
    }

    public void setFree_charge_choose_mode(int free_charge_choose_mode) {
        this.free_charge_choose_mode = free_charge_choose_mode;
    }

    public int getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(int is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public int getOn_fail_red_id() {
        return on_fail_red_id;
    }

    public void setOn_fail_red_id(int on_fail_red_id) {
        this.on_fail_red_id = on_fail_red_id;
    }

    public int getOn_fail_coupon_id() {
        return on_fail_coupon_id;
    }

    public void setOn_fail_coupon_id(int on_fail_coupon_id) {
        this.on_fail_coupon_id = on_fail_coupon_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GoodsValues getGoods() {
        return goods;
    }

    public void setGoods(GoodsValues goods) {
        this.goods = goods;
    }

    public List<SkuValues> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<SkuValues> sku_list) {
        this.sku_list = sku_list;
    }

    public int getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(int sale_amount) {
        this.sale_amount = sale_amount;
    }

    private int order_wait_pay_minute;

    public int getOrder_wait_pay_minute() {
        return order_wait_pay_minute;
    }

    public void setOrder_wait_pay_minute(int order_wait_pay_minute) {
        this.order_wait_pay_minute = order_wait_pay_minute;
    }

    public int getJoin_amount() {
        return join_amount;
    }

    public void setJoin_amount(int join_amount) {
        this.join_amount = join_amount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * This accessor pair reads and writes last_group_buy_order, which holds an Order object rather
     * than a number.
     */
    public Order getLast_group_buy_order_no() {
        return last_group_buy_order;
    }

    public void setLast_group_buy_order_no(Order last_group_buy_order) {
        this.last_group_buy_order = last_group_buy_order;
    }

    public String getModeFlagImage() {
        return modeFlagImage;
    }

    public void setModeFlagImage(String modeFlagImage) {
        this.modeFlagImage = modeFlagImage;
    }

    /**
     * Returns the first waiting group whose creator uid, converted to decimal text by string
     * concatenation, equals Utils.getUid() under TextUtils.equals. It returns null when the list
     * is null or no group matches, so callers must check the result before using it.
     */
    public GroupBuyGroupValue getMyGroupBuy() {
        if (wait_group_list != null) {
            for (GroupBuyGroupValue value : wait_group_list) {
                if (TextUtils.equals("" + value.getUid(), Utils.getUid())) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Returns the smallest getShowPrice in sku_list: it starts from the first SKU and replaces the
     * running value with any lower one, so show prices 30, 25 and 40 give 25. A null or empty list
     * returns 0, which a caller cannot tell apart from a SKU priced at 0. The loop compares the
     * first SKU with itself once, which leaves the result unchanged.
     */
    public float getLowPrice() {
        if (sku_list == null || sku_list.size() == 0) {
            return 0;
        }
        float allPrice = sku_list.get(0).getShowPrice();
        for (SkuValues skuValues : sku_list) {
            if (allPrice > skuValues.getShowPrice()) {
                allPrice = skuValues.getShowPrice();
            }
        }
        return allPrice;
    }

}
