/*
 * Order data for one order: its money breakdown, status code, pick-up and group-buy flags, shop,
 * items, address and payment record, plus methods that turn these into display text. getPayMoney
 * subtracts every deduction field from goods_money and adds the delivery fee. getPayDetailInfo
 * builds ordered label-to-amount rows from the same fields and calls getPayMoney for the
 * free-order row. getOrderInfoMap lists payment method, order number and times, with
 * getPaymentMethod reading the code from finance_log through getPayment_method. Nothing is cached:
 * each call works from the current field values, so setters may run in any order.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 订单
 */
public class Order implements Serializable {
    /**
     * Orders of this same type, so orders can nest; only the plain getter and setter touch it.
     */
    private List<Order> child_list;
    private int fid;
    private String no;//        "no": "D20171010110200086",
    private ShopListBean shop;//        "shop": {},
    /**
     * Payment record; when it is null, getPayment_method reports 0, which getPaymentMethod shows
     * as "没有选择" (none chosen).
     */
    private PayWay finance_log;//        "finance_log": {},
    private ShareValue share;
    /**
     * Parent order with its own status code, labelled by ParentOrderValue.getStatusStr rather than
     * by getStatus_str here.
     */
    private ParentOrderValue parent;
    private List<OrderItem> item_list;//        "item_list": [],//商品信息
    private UserAddress address;
    private long create_time;       //创建时间
    private int status;//        "status": 7,//订单状态，0：已删除（已删除），1：未付款（待付款），2：待发货（等待商家发货），3：待配送（），4：待自取（待核销），5：待取货（商家已发货，等待顾客收货），6：待评价（已收货），7：已完成（已完成），8：已退款（订单维权或售后正在处理过程中），9：订单废除（已关闭）
    private int is_combine;//多订单合并支付标记 0 不需要合并支付 1 需要合并支付
    private int wait_pay_sec;//待付款订单支付剩余时间(秒)
    /**
     * Starting amount from which getPayMoney subtracts all deductions; a zero value also hides the
     * goods-total row in getPayDetailInfo.
     */
    private float goods_money;//        "goods_money": 10,//商品总金额
    private float group_buy_discount_money; //拼团优惠金额
    private float deliver_fee;//        "deliver_fee": 90,//运费
    private String user_remark;//			"user_remark":"用户留言",
    /**
     * Red-packet deduction, subtracted in getPayMoney and shown as the "红包" row.
     */
    private float red_money;
    private float discount_money;//限时折扣优惠
    private float merchant_discount_money;//店铺手动改价的金额
    private float coupon_money;//优惠抵扣的金额
    /**
     * Also read and written by getActivity_money and setActivity_money, so both names share this
     * one value.
     */
    private float full_cut_money;//满减的金额
    private int score;//        "score": 0,//积分，用在积分兑换商品上和积分兑换结算上,
    private float score_money;//积分抵扣的金额
    /**
     * Subtracted in getPayMoney whatever is_pick_up holds.
     */
    private float pick_up_discount_money;
    /**
     * Plain flag behind isFold/setFold; no money or status logic reads it.
     */
    private boolean isFold;
    private String pick_up_code;//自提码
    /**
     * Only the value 1 counts as pick-up in getStatus_str; any other value gets the delivery
     * labels.
     */
    private int is_pick_up;//自提订单标志 默认为0 0 不是自提订单 1 是自提订单
    private int can_append_comment;//是否允许追加用户评论，默认为0。0 不可以追加 1 可以追加
    private InvoiceValue invoice;
    private int is_score_goods;//是否是积分商品，默认为0。0 不是 1 是
    private int is_score_tryout;//是否是积分试用商品，默认为0。0 不是 1 是
    private int is_group_buy; //是否是拼团订单，默认为0。0 不是 1 是
    /**
     * Read by getPayMoney, getPayDetailInfo and getOrderInfoMap, each of which checks for null;
     * getOrderInfoMap stops early when it is null on a group-buy order.
     */
    private GroupBuyUserValue group_buy_user;//参团用户，只有is_group_buy为1时才有意义
    private int canRefund;//该订单下所有的商品是否全部退款 0：不全部退款 1：全部退款

    public InvoiceValue getInvoice() {
        return invoice;
    }

    public void setCan_append_comment(int can_append_comment) {
        this.can_append_comment = can_append_comment;
    }

    public int getCan_append_comment() {
        return can_append_comment;
    }

    public int getCanRefund() {
        return canRefund;
    }

    public void setCanRefund(int canRefund) {
        this.canRefund = canRefund;
    }

    public String getPick_up_code() {
        return pick_up_code;
    }

    public void setPick_up_code(String pick_up_code) {
        this.pick_up_code = pick_up_code;
    }

    /**
     * Writes full_cut_money, so this overwrites any value set through setFull_cut_money and the
     * reverse.
     */
    public void setActivity_money(float activity_money) {
        this.full_cut_money = activity_money;
    }

    public void setIs_pick_up(int is_pick_up) {
        this.is_pick_up = is_pick_up;
    }

    public float getPick_up_discount_money() {
        return pick_up_discount_money;
    }

    public void setPick_up_discount_money(float pick_up_discount_money) {
        this.pick_up_discount_money = pick_up_discount_money;
    }


    public float getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(float goods_money) {
        this.goods_money = goods_money;
    }

    public ParentOrderValue getParent() {
        return parent;
    }

    public void setParent(ParentOrderValue parent) {
        this.parent = parent;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * getRemark and setRemark are other names for user_remark, the same field behind
     * getUser_remark and setUser_remark.
     */
    public String getRemark() {
        return user_remark;
    }

    public void setRemark(String remark) {
        this.user_remark = remark;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getIs_combine() {
        return is_combine;
    }

    public void setIs_combine(int is_combine) {
        this.is_combine = is_combine;
    }

    public float getRed_money() {
        return red_money;
    }

    public void setRed_money(float red_money) {
        this.red_money = red_money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * For codes 2 through 5 a pick-up order (is_pick_up == 1) reads "待使用" (to be used) in place of
     * the shipping labels: status 3 with is_pick_up 1 gives "待使用", with 0 gives "待发货". Codes 91
     * and 92 are cancellation-review states beyond 0–9, and any other code gives an empty string.
     */
    public String getStatus_str() {//0：已删除（已删除）， 1：未付款（待付款），2：待发货（等待商家发货)，3：待配送（），
        // 4：待自取（待核销），5：待收货（商家已发货，等待顾客收货），6：待评价（已收货），7：已评价（已完成），8：已退款（订单维权或售后正在处理过程中），9：订单废除（已关闭）
        switch (status) {
            case 0:
                return "已删除";
            case 1:
                return "待付款";
            case 2:
            case 3:
            case 4:
                return is_pick_up == 1 ? "待使用" : "待发货";
            case 5:
                return is_pick_up == 1 ? "待使用" : "待收货";
            case 6:
                return is_pick_up == 1 ? "待评价" : "待评价";
            case 7:
                return "已完成";
            case 8:
                return "售后处理中";
            case 9:
                return "订单取消";
            case 91:
                return "订单取消待商户审核";
            case 92:
                return "订单取消待管理审核";
            default:
                return "";
        }
    }


    public float getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(float coupon_money) {
        this.coupon_money = coupon_money;
    }

    public float getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(float deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public ShopListBean getShop() {
        return shop;
    }

    public void setShop(ShopListBean shop) {
        this.shop = shop;
    }

    public List<OrderItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<OrderItem> item_list) {
        this.item_list = item_list;
    }

    /**
     * Returns the raw payment code, falling back to 0 when there is no payment record, so callers
     * need no null check.
     */
    public int getPayment_method() {
        if (finance_log == null) return 0;
        return finance_log.getPay_method();
    }

    public List<Order> getChild_list() {
        return child_list;
    }

    public void setChild_list(List<Order> child_list) {
        this.child_list = child_list;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public PayWay getFinance_log() {
        return finance_log;
    }

    public void setFinance_log(PayWay finance_log) {
        this.finance_log = finance_log;
    }

    public float getActivity_money() {
        return full_cut_money;
    }

    public int getIs_pick_up() {
        return is_pick_up;
    }

    /**
     * Amount the buyer pays; the result is never below deliver_fee.
     */
    public float getPayMoney(boolean checkFreeCharge) {
        // Passing false skips this check, which getPayDetailInfo uses to learn what a free order
        // would otherwise have cost.
        if (checkFreeCharge && group_buy_user != null && group_buy_user.getIs_free_charge() == 1) {
            return deliver_fee;
        }
        // Subtracts all eight deduction fields: goods 100, coupon 10 and red packet 5 leave 85,
        // and with delivery 8 the method returns 93.
        float payMoney = goods_money - group_buy_discount_money - merchant_discount_money
                - discount_money - coupon_money - full_cut_money - score_money - pick_up_discount_money- red_money;
        // A negative remainder counts as zero: goods 10 with a 15 coupon gives -5, so only
        // deliver_fee (say 8) is returned.
        if (payMoney < 0) {
            return deliver_fee;
        }
        return payMoney + deliver_fee;
    }


    /**
     * LinkedHashMap keeps insertion order, so rows come out as goods total, group-buy discount,
     * deductions, then delivery fee. Zero amounts are left out, so an order with no discounts and
     * free delivery yields only the goods row, or an empty map when goods_money is 0 as well.
     */
    public Map<String, String> getPayDetailInfo() {
        Map<String, String> payDetailInfoMap = new LinkedHashMap<>();
        if (goods_money != 0) {
            payDetailInfoMap.put("商品合计", GoodsUtils.getAmountStr(goods_money));
        }
        //拼团订单 优惠金额
        if (is_group_buy == 1 && group_buy_discount_money != 0) {
            payDetailInfoMap.put("拼团优惠", "-" + GoodsUtils.getAmountStr(group_buy_discount_money));
        }
        if (group_buy_user != null && group_buy_user.getIs_free_charge() == 1) {//拼团订单 免单
            // The single "免单" (free order) row replaces every separate deduction row. Its amount
            // is getPayMoney(false) minus deliver_fee, the net goods amount after deductions:
            // goods 50, coupon 5, delivery 6 gives 51 - 6 = 45, shown with a minus sign.
            payDetailInfoMap.put("免单", "-" + GoodsUtils.getAmountStr(getPayMoney(false) - deliver_fee));
        } else {
            // Deduction rows get their leading minus sign as text placed before
            // GoodsUtils.getAmountStr.
            if (discount_money != 0) {
                payDetailInfoMap.put("限时折扣", "-" + GoodsUtils.getAmountStr(discount_money));
            }
            if (coupon_money != 0) {
                payDetailInfoMap.put("优惠券", "-" + GoodsUtils.getAmountStr(coupon_money));
            }
            if (full_cut_money != 0) {
                payDetailInfoMap.put("满减", "-" + GoodsUtils.getAmountStr(full_cut_money));
            }
            if (score_money != 0) {
                payDetailInfoMap.put("积分", "-" + GoodsUtils.getAmountStr(score_money));
            }
            if (merchant_discount_money != 0) {
                payDetailInfoMap.put("店铺手动改价", "-" + GoodsUtils.getAmountStr(merchant_discount_money));
            }
            if (pick_up_discount_money != 0) {
                payDetailInfoMap.put("自提", "-" + GoodsUtils.getAmountStr(pick_up_discount_money));
            }
            if (red_money != 0) {
                payDetailInfoMap.put("红包", "-" + GoodsUtils.getAmountStr(red_money));
            }
        }
        // The delivery fee adds to the total, so its row has no minus sign and sits outside the
        // free-charge branch.
        if (deliver_fee != 0) {
            payDetailInfoMap.put("运费", "" + GoodsUtils.getAmountStr(deliver_fee));
        }
        return payDetailInfoMap;
    }

    /**
     * Payment method and order number always come first. A normal order then adds its creation
     * time; a group-buy order adds up to four group timestamps, each skipped when its value is 0
     * or its group object is null.
     */
    public Map<String, String> getOrderInfoMap() {
        Map<String, String> orderInfoMap = new LinkedHashMap<>();
        orderInfoMap.put("支付方式", getPaymentMethod());
        orderInfoMap.put("订单编号", no);

        if (is_group_buy == 0) {
            orderInfoMap.put("下单时间", Utils.getDateTime(getCreate_time()));
        } else {
            // A group-buy order without participant data returns here with only the payment method
            // and number rows.
            if (group_buy_user == null) {
                return orderInfoMap;
            }
            if (group_buy_user.getGroup_buy_group() != null && group_buy_user.getGroup_buy_group().getCreate_time() != 0L) {
                orderInfoMap.put("开团时间", Utils.getDateTime(group_buy_user.getGroup_buy_group().getCreate_time()));
            }
            if (group_buy_user != null && group_buy_user.getCreate_time() != 0L) {
                orderInfoMap.put("参团／支付时间", Utils.getDateTime(group_buy_user.getCreate_time()));
            }
            if (group_buy_user.getGroup_buy_group() != null && group_buy_user.getGroup_buy_group().getComplete_time() != 0L) {
                orderInfoMap.put("成团时间", Utils.getDateTime(group_buy_user.getGroup_buy_group().getComplete_time()));
            }
            if (group_buy_user.getGroup_buy_group() != null && group_buy_user.getGroup_buy_group().getFail_time() != 0L) {
                orderInfoMap.put("退款时间", Utils.getDateTime(group_buy_user.getGroup_buy_group().getFail_time()));
            }
        }
        return orderInfoMap;
    }

    /**
     * Besides the codes in the note above, 0 means none chosen and 99 cash on delivery; unknown
     * codes give an empty string.
     */
    public String getPaymentMethod() {//11平安银行卡，21微信扫码，22微信App，23微信公众号，24微信H5支付，31支付宝，41通联支付，42通联H5支付，43通联支付宝，其中现金账户91，云惠宝92
        switch (getPayment_method()) {
            case 0:
                return "没有选择";
            case 11:
                return "平安银行卡";
            case 21:
                return "微信扫码";
            case 22:
                return "微信App";
            case 23:
                return "微信公众号";
            case 24:
                return "微信H5支付";
            case 31:
                return "支付宝";
            case 41:
                return "通联支付";
            case 42:
                return "通联H5支付";
            case 43:
                return "通联支付宝";
            case 91:
                return "现金账户";
            case 92:
                return "云惠宝";
            case 99:
                return "货到付款";
            default:
                return "";
        }
    }

    /**
     * Same label as getStatus_str, including the pick-up wording.
     */
    public String getPickUpStatus() {
        return getStatus_str();
    }

    public String getUser_remark() {
        return user_remark;
    }

    public void setUser_remark(String user_remark) {
        this.user_remark = user_remark;
    }

    public float getMerchant_discount_money() {
        return merchant_discount_money;
    }

    public void setMerchant_discount_money(float merchant_discount_money) {
        this.merchant_discount_money = merchant_discount_money;
    }

    public float getFull_cut_money() {
        return full_cut_money;
    }

    public void setFull_cut_money(float full_cut_money) {
        this.full_cut_money = full_cut_money;
    }

    public float getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(float discount_money) {
        this.discount_money = discount_money;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getScore_money() {
        return score_money;
    }

    public void setScore_money(float score_money) {
        this.score_money = score_money;
    }

    public void setInvoice(InvoiceValue invoice) {
        this.invoice = invoice;
    }

    public int getIs_score_goods() {
        return is_score_goods;
    }

    public void setIs_score_goods(int is_score_goods) {
        this.is_score_goods = is_score_goods;
    }

    public int getIs_score_tryout() {
        return is_score_tryout;
    }

    public void setIs_score_tryout(int is_score_tryout) {
        this.is_score_tryout = is_score_tryout;
    }

    public int getIs_group_buy() {
        return is_group_buy;
    }

    public void setIs_group_buy(int is_group_buy) {
        this.is_group_buy = is_group_buy;
    }

    public GroupBuyUserValue getGroup_buy_user() {
        return group_buy_user;
    }

    public void setGroup_buy_user(GroupBuyUserValue group_buy_user) {
        this.group_buy_user = group_buy_user;
    }

    public float getGroup_buy_discount_money() {
        return group_buy_discount_money;
    }

    public void setGroup_buy_discount_money(float group_buy_discount_money) {
        this.group_buy_discount_money = group_buy_discount_money;
    }

    public int getWait_pay_sec() {
        return wait_pay_sec;
    }

    public void setWait_pay_sec(int wait_pay_sec) {
        this.wait_pay_sec = wait_pay_sec;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public ShareValue getShare() {
        return share;
    }

    public void setShare(ShareValue share) {
        this.share = share;
    }
}
