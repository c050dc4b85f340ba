/*
 * Builds and pays for an order through presenter callbacks. onCreate reads the launch extras and
 * requests the default address, the payment ways and the user's points. The address callback, or
 * onNoAddress, then calls getConfirmOrder, and its result in confirmOrderSuccess fills in shops,
 * prices, delivery and coupons, and on the first result only requests red packets. Changing the
 * address, delivery mode, pick-up shop or coupons fetches the order again, while the red packet
 * and points only recompute the price through calculatePayPrice. Submitting saves the order once
 * in orderNoValues, and every tap after that goes straight to the payment dialog and PayUtils.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ExpressFeeAdapter;
import so.shanku.cloudbusiness.adapter.PaymentModeAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.ConfirmOrderPresenterImpl;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.PayUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.ConfirmCouponValue;
import so.shanku.cloudbusiness.values.ConfirmOrderGoodsItemValue;
import so.shanku.cloudbusiness.values.ConfirmOrderShopListValue;
import so.shanku.cloudbusiness.values.ExpressFeeValue;
import so.shanku.cloudbusiness.values.InvoiceValue;
import so.shanku.cloudbusiness.values.OrderNoValues;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.ConfirmOrderView;
import so.shanku.cloudbusiness.widget.ChooseCouponDialog;
import so.shanku.cloudbusiness.widget.ChooseRedPacketDialog;
import so.shanku.cloudbusiness.widget.IntegralInputDialog;
import so.shanku.cloudbusiness.widget.InvoiceSelectDialog;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;
import so.shanku.cloudbusiness.widget.PaymentModeDialog;
import so.shanku.cloudbusiness.widget.SelectDistributionModeDialog;
import so.shanku.cloudbusiness.widget.SelectPickUpShopDialog;

/**
 * 确认订单：购物车结算(type=cart)、立即购买/拼团/积分换购(type=goods)、再次购买(type=order)。
 * 选择地址、配送方式、自提门店、优惠券、红包、积分、发票、备注，提交订单后选择支付方式并支付。
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ConfirmOrderView {

    /**
     * Request code for the address list; onActivityResult accepts a result only when it matches.
     */
    private static final int REQUEST_ADDRESS = 100;

    private ConfirmOrderPresenterImpl presenter;

    // 入口参数
    private String type = "";
    private String cid = "";
    private String orderNo = "";
    /**
     * Filled only in the goods branch of getIntentData; 0 means not given. groupBuyId and
     * groupBuyGid both being 0 means the order is not a group buy.
     */
    private int gid;
    private int amount;
    private String skuKeyName = "";
    private int groupBuyId;
    private int groupBuyGid;
    private float groupBuyPrice;
    private int isFreeShipping;
    private int groupWaitHours;
    private int groupCreateTime;
    private int scoreGoodsId;

    private TextView addressNameTv, addressMobileTv, addressDetailTv, noAddressTv;
    private View addressInfoLayout;
    private TextView groupBuyTipTv;
    private LinearLayout shopContainer;
    private TextView deliveryModeTv;
    private View pickUpShopLayout;
    private TextView pickUpShopTv;
    private RecyclerView expressFeeRecyclerView;
    private TextView couponTv, redPacketTv, scoreDescTv, scoreTv, invoiceTv;
    private View scoreLayout;
    private EditText remarkEt;
    private TextView goodsMoneyTv, deliverFeeTv;
    private View fullCutLayout, groupBuyDiscountLayout, pickUpDiscountLayout;
    private TextView fullCutTv, groupBuyDiscountTv, pickUpDiscountTv;
    private TextView payPriceTv;

    /**
     * Null until an address is known; getConfirmOrder then sends 0 as the address id, and
     * submitOrder refuses to save unless the order is a pick-up.
     */
    private UserAddress address;
    private List<ConfirmOrderShopListValue> shopListValues = new ArrayList<>();
    private List<ShopListBean> canPickUpShopList = new ArrayList<>();
    private List<ConfirmCouponValue> couponValues = new ArrayList<>();
    private List<ExpressFeeValue> expressFeeValues = new ArrayList<>();
    private List<UserCouponValue> selectCouponList = new ArrayList<>();
    /**
     * Null until getRedPacketSuccess stores the server's list as given; showRedPacket and the red
     * packet click treat null the same as an empty list.
     */
    private List<UserRedPacketValue> redPacketValues;
    private UserRedPacketValue selectRedPacketValue;
    private InvoiceValue selectInvoice;
    private InvoiceSelectDialog invoiceDialog;

    /** 配送方式 4快递 1自提 2送货上门，-1 未选择 */
    private int deliveryWay = -1;
    /**
     * -1 means no pick-up shop. It holds a shop id only after pick-up (mode 1) has been chosen,
     * and it is reset to -1 when any other mode is chosen.
     */
    private int pickUpSid = -1;

    /**
     * The money fields are set in confirmOrderSuccess and combined in calculatePayPrice. maxScore
     * is the order's points limit, userScore the user's balance and useScore the amount chosen;
     * showScore keeps useScore no higher than the smaller of the first two.
     */
    private float goodsMoney;
    private float deliverFee;
    private float pickUpDiscountMoney;
    private float fullCutMoney;
    private float couponMoney;
    private float groupBuyDiscountMoney;
    private int maxScore;
    private int userScore;
    private int useScore;
    private float payPrice;

    /**
     * Payment way codes from SelectPayWaySucces; payType is the one that starts out selected in
     * the payment dialog.
     */
    private ArrayList<Integer> payDataList = new ArrayList<>();
    private int payType;
    /**
     * Non-null once an order has been saved; submitOrder uses it so that the same order is never
     * saved twice.
     */
    private OrderNoValues orderNoValues;
    /**
     * Red packets are queried with the goods from getCartArray, so the request can only go out
     * after the first order result; this flag stops later refetches from repeating it.
     */
    private boolean bRedPacketLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // getIntentData must come before initView, which reads the group-buy fields to build the
        // tip. The order itself is not fetched here but from the address callbacks, so the first
        // fetch already carries the default address.
        getIntentData();
        initView();
        presenter = new ConfirmOrderPresenterImpl(this);
        presenter.getAddress();
        presenter.getSelectPayWay();
        presenter.getScore();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Any type other than "cart" or "order", including null, takes the goods branch, both here
        // and in getConfirmOrder and submitOrder.
        type = intent.getStringExtra("type");
        if ("cart".equals(type)) {
            cid = intent.getStringExtra("cid");
        } else if ("order".equals(type)) {
            orderNo = intent.getStringExtra("order_no");
        } else {
            gid = intent.getIntExtra("gid", 0);
            // With no amount extra, a single item is bought.
            amount = intent.getIntExtra("amount", 1);
            skuKeyName = intent.getStringExtra("sku_id");
            groupBuyId = intent.getIntExtra("groupBuyId", 0);
            groupBuyPrice = intent.getFloatExtra("groupBuyPrice", 0);
            isFreeShipping = intent.getIntExtra("is_free_shipping", 0);
            groupWaitHours = intent.getIntExtra("group_wait_hours", 0);
            groupBuyGid = intent.getIntExtra("groupBuyGid", 0);
            groupCreateTime = intent.getIntExtra("group_create_time", 0);
            scoreGoodsId = intent.getIntExtra("scoreGoodsId", 0);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.layout_address).setOnClickListener(this);
        addressInfoLayout = findViewById(R.id.layout_address_info);
        addressNameTv = (TextView) findViewById(R.id.tv_address_name);
        addressMobileTv = (TextView) findViewById(R.id.tv_address_mobile);
        addressDetailTv = (TextView) findViewById(R.id.tv_address_detail);
        noAddressTv = (TextView) findViewById(R.id.tv_no_address);
        groupBuyTipTv = (TextView) findViewById(R.id.tv_group_buy_tip);
        shopContainer = (LinearLayout) findViewById(R.id.layout_shop_container);

        findViewById(R.id.layout_delivery_mode).setOnClickListener(this);
        deliveryModeTv = (TextView) findViewById(R.id.tv_delivery_mode);
        pickUpShopLayout = findViewById(R.id.layout_pick_up_shop);
        pickUpShopLayout.setOnClickListener(this);
        pickUpShopTv = (TextView) findViewById(R.id.tv_pick_up_shop);

        expressFeeRecyclerView = (RecyclerView) findViewById(R.id.recycler_express_fee);
        expressFeeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        expressFeeRecyclerView.setNestedScrollingEnabled(false);

        findViewById(R.id.layout_coupon).setOnClickListener(this);
        couponTv = (TextView) findViewById(R.id.tv_coupon);
        findViewById(R.id.layout_red_packet).setOnClickListener(this);
        redPacketTv = (TextView) findViewById(R.id.tv_red_packet);
        scoreLayout = findViewById(R.id.layout_score);
        scoreLayout.setOnClickListener(this);
        scoreDescTv = (TextView) findViewById(R.id.tv_score_desc);
        scoreTv = (TextView) findViewById(R.id.tv_score);
        findViewById(R.id.layout_invoice).setOnClickListener(this);
        invoiceTv = (TextView) findViewById(R.id.tv_invoice);
        remarkEt = (EditText) findViewById(R.id.et_remark);

        goodsMoneyTv = (TextView) findViewById(R.id.tv_goods_money);
        deliverFeeTv = (TextView) findViewById(R.id.tv_deliver_fee);
        fullCutLayout = findViewById(R.id.layout_full_cut);
        fullCutTv = (TextView) findViewById(R.id.tv_full_cut);
        groupBuyDiscountLayout = findViewById(R.id.layout_group_buy_discount);
        groupBuyDiscountTv = (TextView) findViewById(R.id.tv_group_buy_discount);
        pickUpDiscountLayout = findViewById(R.id.layout_pick_up_discount);
        pickUpDiscountTv = (TextView) findViewById(R.id.tv_pick_up_discount);

        payPriceTv = (TextView) findViewById(R.id.tv_pay_price);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // 拼团：开团(groupBuyId)或参团(groupBuyGid)
        if (groupBuyId != 0 || groupBuyGid != 0) {
            // Example: joining a group with price 9.9 and 24 hours shows "参团  拼团价…" followed by a
            // second line asking for friends within 24 hours; each part is added only when its
            // value is above 0.
            StringBuilder sb = new StringBuilder(groupBuyGid != 0 ? "参团" : "开团");
            if (groupBuyPrice > 0) {
                sb.append("  拼团价").append(GoodsUtils.getAmountStr(groupBuyPrice));
            }
            if (groupWaitHours > 0) {
                sb.append("\n需在").append(groupWaitHours).append("小时内邀请好友成团");
            }
            groupBuyTipTv.setText(sb.toString());
            groupBuyTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按入口类型获取订单信息；地址、优惠券、自提门店或配送方式改变后重新获取
     */
    private void getConfirmOrder() {
        showFullScreenDialog();
        // With no address the order is still fetched, with address id 0.
        int addressId = address == null ? 0 : address.getId();
        if ("cart".equals(type)) {
            // All three branches send the same current selections (coupons, group ids, pick-up
            // shop, delivery way), so a refetch after any single change keeps every other choice.
            presenter.getConfirmOrderFromShopCart(cid, addressId, "", selectCouponList, false,
                    scoreGoodsId, groupBuyGid, groupBuyId, pickUpSid, deliveryWay);
        } else if ("order".equals(type)) {
            presenter.getConfirmOrderFromOrder(orderNo, addressId, "", selectCouponList, false,
                    scoreGoodsId, groupBuyGid, groupBuyId, pickUpSid, deliveryWay);
        } else {
            presenter.getConfirmOrderFromGoods(gid, skuKeyName, amount, addressId, "", selectCouponList, false,
                    scoreGoodsId, groupBuyGid, groupBuyId, pickUpSid, deliveryWay);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_address:
                startActivityForResult(new Intent(this, UserAddressListActivity.class).putExtra("tag", "confirmorder"), REQUEST_ADDRESS);
                break;
            case R.id.layout_delivery_mode:
                new SelectDistributionModeDialog(this, deliveryWay, isHomeDeliveryOpen(), canPickUpShopList.size() > 0,
                        new SelectDistributionModeDialog.DistributionModeSelectListener() {
                            @Override
                            public void selectListener(int mode) {
                                // Choosing the current mode again does nothing, which saves a
                                // refetch.
                                if (mode == deliveryWay) {
                                    return;
                                }
                                deliveryWay = mode;
                                if (mode == 1) {
                                    // Switching to pick-up selects the first shop in the list; the
                                    // dialog was told whether that list has any entries.
                                    pickUpSid = canPickUpShopList.get(0).getId();
                                } else {
                                    pickUpSid = -1;
                                }
                                getConfirmOrder();
                            }
                        }).show();
                break;
            case R.id.layout_pick_up_shop:
                new SelectPickUpShopDialog(this, canPickUpShopList, pickUpSid, new SelectPickUpShopDialog.SelectPickUpShopListener() {
                    @Override
                    public void selectListener(int location) {
                        // A fresh fetch is made only for a valid index that names a different
                        // shop.
                        if (location < canPickUpShopList.size() && canPickUpShopList.get(location).getId() != pickUpSid) {
                            pickUpSid = canPickUpShopList.get(location).getId();
                            getConfirmOrder();
                        }
                    }
                }).show();
                break;
            case R.id.layout_coupon:
                // The coupon query needs the goods of a loaded order, so the tap does nothing
                // until confirmOrderSuccess has filled shopListValues.
                if (shopListValues.size() == 0) {
                    return;
                }
                showFullScreenDialog();
                // The list comes back in getCouponListSuccess, which opens the choosing dialog.
                presenter.getCouponList(getCartArray(), 1);
                break;
            case R.id.layout_red_packet:
                if (redPacketValues == null || redPacketValues.size() == 0) {
                    ToastUtils.toastText("您还没有红包，快去领取吧~");
                    return;
                }
                ChooseRedPacketDialog redPacketDialog = new ChooseRedPacketDialog(this, redPacketValues, selectRedPacketValue, true);
                redPacketDialog.setOnRedPacketSelectedListener(new ChooseRedPacketDialog.onRedPacketSelectedListener() {
                    @Override
                    public void selectRedPacket(UserRedPacketValue value) {
                        selectRedPacketValue = value;
                        // A red packet change only updates the local total; unlike coupons it does
                        // not fetch the order again.
                        calculatePayPrice();
                    }
                });
                redPacketDialog.show();
                break;
            case R.id.layout_score:
                // The usable points are the smaller of the order limit and the balance, e.g. limit
                // 800 and balance 500 allow 500.
                if (getMaxUseScore() <= 0) {
                    ToastUtils.toastText("暂无可用积分");
                    return;
                }
                new IntegralInputDialog(this, getMaxUseScore(), useScore, userScore, new IntegralInputDialog.ClickInterface() {
                    @Override
                    public void rightClick(String number) {
                        try {
                            // Input above the limit is capped, e.g. 900 with a limit of 500 stores
                            // 500; empty or non-numeric input becomes 0.
                            useScore = Math.min(Integer.parseInt(number), getMaxUseScore());
                        } catch (NumberFormatException e) {
                            useScore = 0;
                        }
                        calculatePayPrice();
                    }
                }).show();
                break;
            case R.id.layout_invoice:
                invoiceDialog = new InvoiceSelectDialog(this).setDialogTitle("发票抬头");
                invoiceDialog.setDelegate(new InvoiceSelectDialog.InvoiceDelegate() {
                    @Override
                    public void deleteInvoice(InvoiceValue delete) {
                        // Only deleting the invoice that is currently selected clears the
                        // selection; deleting any other one leaves it as it is.
                        if (selectInvoice != null && selectInvoice.getId() == delete.getId()) {
                            selectInvoice = null;
                            showInvoice();
                        }
                    }

                    @Override
                    public void selectInvoice(InvoiceValue invoice) {
                        selectInvoice = invoice;
                        showInvoice();
                        invoiceDialog.dismiss();
                    }
                });
                invoiceDialog.show();
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current address and order unchanged.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            UserAddress userAddress = (UserAddress) data.getSerializableExtra("userAddress");
            if (userAddress != null) {
                showAddress(userAddress);
                getConfirmOrder();
            }
        }
    }

    private void showAddress(UserAddress userAddress) {
        address = userAddress;
        addressInfoLayout.setVisibility(View.VISIBLE);
        noAddressTv.setVisibility(View.GONE);
        addressNameTv.setText("收货人：" + userAddress.getName());
        addressMobileTv.setText(userAddress.getMobile());
        addressDetailTv.setText("收货地址：" + userAddress.getAddressStr());
    }

    private void showInvoice() {
        if (selectInvoice == null) {
            invoiceTv.setText("不开发票");
        } else if (selectInvoice.getTitle_type() == 1) {
            invoiceTv.setText(selectInvoice.getUser_name());
        } else {
            invoiceTv.setText(selectInvoice.getCompany_name());
        }
    }

    /**
     * 所有店铺都开通送货上门时才可选送货上门
     */
    private boolean isHomeDeliveryOpen() {
        // An empty shop list, as before the first order result, counts as not open.
        if (shopListValues.size() == 0) {
            return false;
        }
        for (ConfirmOrderShopListValue value : shopListValues) {
            // One shop with no shop info or with a flag other than "1" rules out home delivery for
            // the whole order.
            if (value.getShop() == null || !"1".equals(value.getShop().getOpen_nearby_deliver())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 红包和优惠券按所结算的商品查询：[{"gid":…,"price":…,"amount":…}]
     */
    private JSONArray getCartArray() {
        // Each goods item becomes one object with its discounted price and amount; if an exception
        // is thrown, the array keeps only the items added before it.
        JSONArray array = new JSONArray();
        try {
            for (ConfirmOrderShopListValue shop : shopListValues) {
                for (ConfirmOrderGoodsItemValue item : shop.getGoods()) {
                    JSONObject object = new JSONObject();
                    object.put("gid", item.getGoods().getId());
                    object.put("price", item.getGoodsDiscountPrice());
                    object.put("amount", item.getGoodsAmount());
                    array.put(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    private int getMaxUseScore() {
        return Math.min(maxScore, userScore);
    }

    private void showShops() {
        // The container is rebuilt from scratch on each call, so a refetch never duplicates shop
        // rows.
        shopContainer.removeAllViews();
        for (ConfirmOrderShopListValue value : shopListValues) {
            View shopView = LayoutInflater.from(this).inflate(R.layout.item_confirm_order_shop, shopContainer, false);
            TextView shopNameTv = (TextView) shopView.findViewById(R.id.tv_shop_name);
            TextView shopDeliveryTv = (TextView) shopView.findViewById(R.id.tv_shop_delivery);
            LinearLayout goodsLayout = (LinearLayout) shopView.findViewById(R.id.layout_goods);
            shopNameTv.setText(value.getShop() == null ? "" : value.getShop().getName());
            // A shop that must be picked up shows the pick-up text instead of a fee; deliver_fee
            // is a string parsed with Float.valueOf.
            shopDeliveryTv.setText(value.getMust_pick_up() == 1 ? "到店自提" : "运费" + GoodsUtils.getAmountStr(Float.valueOf(value.getDeliver_fee())));
            if (value.getGoods() != null) {
                for (ConfirmOrderGoodsItemValue item : value.getGoods()) {
                    OrderGoodsItemView itemView = new OrderGoodsItemView(this);
                    itemView.fillData(item);
                    goodsLayout.addView(itemView);
                }
            }
            shopContainer.addView(shopView);
        }
    }

    private void showDeliveryMode() {
        if (deliveryWay == 1) {
            deliveryModeTv.setText("到店自提");
        } else if (deliveryWay == 2) {
            deliveryModeTv.setText("送货上门");
        } else if (deliveryWay == 4 || (canPickUpShopList.size() == 0 && !isHomeDeliveryOpen())) {
            deliveryModeTv.setText("快递配送");
        } else {
            deliveryModeTv.setText("请选择");
        }
        pickUpShopLayout.setVisibility(deliveryWay == 1 ? View.VISIBLE : View.GONE);
        if (deliveryWay == 1) {
            // The text changes only when pickUpSid matches a listed shop; if none matches, the
            // previous text stays.
            for (ShopListBean bean : canPickUpShopList) {
                if (bean.getId() == pickUpSid) {
                    pickUpShopTv.setText(bean.getName() + (TextUtils.isEmpty(bean.getAddress()) ? "" : "\n" + bean.getAddress()));
                }
            }
        }
    }

    private void showCoupon() {
        // The order of choice is: the discount the server applied, then the number of coupons
        // chosen, then the number available, else none.
        if (couponMoney > 0) {
            couponTv.setText("-" + GoodsUtils.getAmountStr(couponMoney));
        } else if (selectCouponList.size() > 0) {
            couponTv.setText("已选" + selectCouponList.size() + "张");
        } else if (couponValues.size() > 0) {
            couponTv.setText(couponValues.size() + "张可用");
        } else {
            couponTv.setText("无可用优惠券");
        }
    }

    private void showRedPacket() {
        if (redPacketValues == null || redPacketValues.size() == 0) {
            redPacketTv.setText("无可用红包");
        } else if (selectRedPacketValue == null) {
            redPacketTv.setText("未选择");
        } else {
            redPacketTv.setText("-" + GoodsUtils.getAmountStr(selectRedPacketValue.getMoney()));
        }
    }

    private void showScore() {
        int max = getMaxUseScore();
        // Clamping here means a lower limit after a refetch, or a smaller balance, also lowers the
        // points in use before calculatePayPrice prices them.
        if (useScore > max) {
            useScore = max;
        }
        // Whether the row shows depends only on the order limit, not on the user's balance.
        scoreLayout.setVisibility(maxScore > 0 ? View.VISIBLE : View.GONE);
        // Example: balance 1200 and limit 800 show "共1200积分，可用800积分抵扣" followed by 8.00, since 100
        // points make one unit of money.
        scoreDescTv.setText("共" + userScore + "积分，可用" + max + "积分抵扣" + GoodsUtils.getAmountStr(max / 100.0f));
        scoreTv.setText(useScore > 0 ? "-" + GoodsUtils.getAmountStr(useScore / 100.0f) : "不使用");
    }

    /**
     * 实付 = 商品金额 - 各项优惠(不超过商品金额) + 运费；100积分抵1元
     */
    private void calculatePayPrice() {
        // These run first because showScore may lower useScore, which the discount below uses.
        showRedPacket();
        showScore();
        float redMoney = selectRedPacketValue == null ? 0 : selectRedPacketValue.getMoney();
        float discount = groupBuyDiscountMoney + couponMoney + fullCutMoney + useScore / 100.0f
                + pickUpDiscountMoney + redMoney;
        // The discounts never exceed the goods amount and never touch the delivery fee. Example:
        // goods 100, coupon 10, full cut 5, 300 points (3) and red packet 2 give a discount of 20
        // and pay 80 plus a fee of 8, so 88. Goods 50 with 60 of discounts is capped to 50, so
        // only the fee is paid.
        if (discount > goodsMoney) {
            discount = goodsMoney;
        }
        payPrice = goodsMoney - discount + deliverFee;

        goodsMoneyTv.setText(GoodsUtils.getAmountStr(goodsMoney));
        // "包邮" appears only when the fee is 0 and the entry was marked free shipping; otherwise
        // even a 0 fee shows as "+" plus the amount.
        deliverFeeTv.setText(deliverFee == 0 && isFreeShipping == 1 ? "包邮" : "+" + GoodsUtils.getAmountStr(deliverFee));
        fullCutLayout.setVisibility(fullCutMoney > 0 ? View.VISIBLE : View.GONE);
        fullCutTv.setText("-" + GoodsUtils.getAmountStr(fullCutMoney));
        groupBuyDiscountLayout.setVisibility(groupBuyDiscountMoney > 0 ? View.VISIBLE : View.GONE);
        groupBuyDiscountTv.setText("-" + GoodsUtils.getAmountStr(groupBuyDiscountMoney));
        pickUpDiscountLayout.setVisibility(pickUpDiscountMoney > 0 ? View.VISIBLE : View.GONE);
        pickUpDiscountTv.setText("-" + GoodsUtils.getAmountStr(pickUpDiscountMoney));
        payPriceTv.setText(GoodsUtils.getAmountStr(payPrice));
    }

    private String encode(String value) {
        try {
            // A null value becomes an empty string; if encoding fails the raw value is returned.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 提交订单；已生成的订单不再重复提交，直接去支付
     */
    private void submitOrder() {
        // Once an order has been saved, the submit button only reopens payment for that order.
        if (orderNoValues != null) {
            showPayDialog();
            return;
        }
        if (shopListValues.size() == 0) {
            ToastUtils.toastText("订单信息有误");
            return;
        }
        // An address is needed for every way except pick-up (1), including while no way has been
        // chosen yet (-1).
        if (deliveryWay != 1 && address == null) {
            ToastUtils.toastText("请选择收货地址");
            return;
        }
        int addressId = address == null ? 0 : address.getId();
        boolean isPickUp = deliveryWay == 1;
        int invoiceId = selectInvoice == null ? 0 : selectInvoice.getId();
        String remark = remarkEt.getText().toString().trim();
        // The remark, cid and sku name are URL-encoded before they reach the presenter; orderNo
        // and the numeric ids are passed as they are.
        remark = TextUtils.isEmpty(remark) ? "" : encode(remark);
        showFullScreenDialog();
        // 参数按位置依次为：…, 是否自提, 自提门店, 备注, 使用积分, 积分商品id, 发票id, 开团id, 参团id, 配送方式
        if ("cart".equals(type)) {
            presenter.saveOrderFromShopCart(encode(cid), addressId, selectCouponList, selectRedPacketValue, isPickUp,
                    pickUpSid, remark, useScore, scoreGoodsId, invoiceId, groupBuyId, groupBuyGid, deliveryWay);
        } else if ("order".equals(type)) {
            presenter.saveOrderFromOrder(orderNo, addressId, selectCouponList, selectRedPacketValue, isPickUp,
                    pickUpSid, remark, useScore, scoreGoodsId, invoiceId, groupBuyId, groupBuyGid, deliveryWay);
        } else {
            presenter.saveOrderFromGoods(gid, TextUtils.isEmpty(skuKeyName) ? "" : encode(skuKeyName), amount, addressId,
                    selectCouponList, selectRedPacketValue, isPickUp, pickUpSid, remark, useScore, scoreGoodsId,
                    invoiceId, groupBuyId, groupBuyGid, deliveryWay);
        }
    }

    private void showPayDialog() {
        List<PaymentModeAdapter.PaymentModeBean> datas = new ArrayList<>();
        for (Integer way : payDataList) {
            PaymentModeAdapter.PaymentModeBean bean = new PaymentModeAdapter.PaymentModeBean();
            bean.setPaytype(way);
            // Marks the way that starts out selected, which is the preferred way chosen in
            // SelectPayWaySucces or the last way the user picked.
            bean.setBool(way == payType);
            datas.add(bean);
        }
        if (datas.size() == 0) {
            ToastUtils.toastText("暂无可用的支付方式");
            return;
        }
        // The amount comes from the saved order, not from the locally computed payPrice, and the
        // same amount is shown in the dialog and charged.
        final float orderPrice = orderNoValues.getOrder().getPayMoney(true);
        new PaymentModeDialog(this, datas, new PaymentModeDialog.PaymentModeListener() {
            @Override
            public void OnSelected(int selectPayType) {
                payType = selectPayType;
                pay(orderPrice);
            }
        }, orderPrice).show();
    }

    private void pay(final float orderPrice) {
        // The order number is captured here for the callbacks and is passed to the result page or
        // the web-pay page.
        final String no = orderNoValues.getOrder().getNo();
        showFullScreenDialog();
        new PayUtils(this, new PayUtils.PayCallBack() {
            @Override
            public void paySuccess(int typeCode) {
                // On success the result page gets the order number, amount, group-buy ids,
                // remaining group time and share data, and this page finishes.
                dialogDismiss();
                Utils.hideKeyBord(ConfirmOrderActivity.this);
                Intent intent = new Intent(mContext, PayResultActivity.class);
                intent.putExtra("orderNo", no);
                intent.putExtra("payResult", 0);
                intent.putExtra("payMoney", GoodsUtils.getAmountStr2(orderPrice));
                intent.putExtra("groupBuyId", groupBuyId);
                intent.putExtra("groupBuyGid", groupBuyGid);
                intent.putExtra("groupLeftTime", getGroupLeftTime());
                intent.putExtra("shareValue", orderNoValues.getShare());
                startActivity(intent);
                finish();
            }

            @Override
            public void payFailed(int typeCode, StatusValues status) {
                dialogDismiss();
                ToastUtils.toastText(status.getError_message());
            }

            @Override
            public void noPaymentPsw() {
                // Here and on cancel only the loading dialog closes; orderNoValues is kept, so
                // tapping submit again reopens payment for the same order.
                dialogDismiss();
            }

            @Override
            public void payCanceled() {
                dialogDismiss();
            }

            @Override
            public void waitForResult(int typeCode, String form) {
                dialogDismiss();
                // A form to finish in a web page opens WebPayActivity, and this page finishes.
                Intent intent = new Intent(mContext, WebPayActivity.class);
                intent.putExtra("form", form);
                intent.putExtra("ordernum", no);
                startActivity(intent);
                finish();
            }
        }).payOrder(no, payType, orderPrice);
    }

    /**
     * 拼团剩余秒数：开团为成团时限，参团从该团创建时间算起
     */
    private int getGroupLeftTime() {
        // Example: 24 hours give 86400 seconds. Starting a group returns the full window; joining
        // a group created 3600 seconds ago returns 82800, and an expired group returns 0.
        int total = groupWaitHours * 3600;
        if (groupBuyGid != 0 && groupCreateTime != 0) {
            return (int) Math.max(0, groupCreateTime + total - System.currentTimeMillis() / 1000);
        }
        return total;
    }

    @Override
    public void confirmOrderSuccess(List<ConfirmOrderShopListValue> shopValues, List<ShopListBean> shopListBeans,
                                    float totalPrice, List<ShoppingCartActivityListBean> activityListBeans,
                                    List<ConfirmCouponValue> couponValues, boolean cutCouponId, float cutFee,
                                    List<ExpressFeeValue> express_fee, int cutScore, float scoreDis, float redMoney,
                                    float couponDiscount) {
        // 按位置：自提减免、满减活动、可用优惠券、总运费、可抵扣积分及其金额、拼团优惠、优惠券优惠
        dialogDismiss();
        // The server's lists replace the current ones outright, and each money field is
        // overwritten on every result.
        shopListValues = shopValues;
        canPickUpShopList = shopListBeans;
        this.couponValues = couponValues;
        pickUpDiscountMoney = totalPrice;
        deliverFee = cutFee;
        maxScore = cutScore;
        groupBuyDiscountMoney = redMoney;
        couponMoney = couponDiscount;
        // A free-shipping group buy forces the fee to 0 whatever fee the server returned.
        if (isFreeShipping == 1 && (groupBuyId != 0 || groupBuyGid != 0)) {
            deliverFee = 0;
        }

        // The goods amount is recomputed locally as price times amount, e.g. 2 × 12.5 + 1 × 30 =
        // 55; shops without goods add nothing.
        goodsMoney = 0;
        for (ConfirmOrderShopListValue value : shopValues) {
            if (value.getGoods() != null) {
                for (ConfirmOrderGoodsItemValue item : value.getGoods()) {
                    goodsMoney += item.getGoodsDiscountPrice() * item.getGoodsAmount();
                }
            }
        }
        fullCutMoney = 0;
        if (activityListBeans != null) {
            for (ShoppingCartActivityListBean bean : activityListBeans) {
                if (bean.getCurrent() != null) {
                    // Each activity adds the fixed money and the ratio money of its current tier;
                    // an activity with no current tier adds nothing.
                    fullCutMoney += bean.getCurrent().getMoney() + bean.getCurrent().getRatio_money();
                }
            }
        }

        // 每家店铺的运费
        expressFeeValues = new ArrayList<>();
        // The server's per-shop fees are used when present; otherwise fees are built from the
        // shops that are not pick-up only and have shop info.
        if (express_fee != null && express_fee.size() > 0) {
            expressFeeValues.addAll(express_fee);
        } else {
            for (ConfirmOrderShopListValue value : shopValues) {
                if (value.getMust_pick_up() != 1 && value.getShop() != null) {
                    ExpressFeeValue feeValue = new ExpressFeeValue();
                    feeValue.setSid(value.getShop().getId());
                    feeValue.setShopName(value.getShop().getName());
                    feeValue.setFee(Float.valueOf(value.getDeliver_fee()));
                    expressFeeValues.add(feeValue);
                }
            }
        }
        expressFeeRecyclerView.setAdapter(new ExpressFeeAdapter(expressFeeValues));

        // calculatePayPrice comes last because it reads every field set above.
        showShops();
        showDeliveryMode();
        showCoupon();
        showInvoice();
        calculatePayPrice();

        // The flag is set before the request, so red packets are requested only once per page,
        // even if that request fails.
        if (!bRedPacketLoaded) {
            bRedPacketLoaded = true;
            presenter.getRedPacketList(getCartArray());
        }
    }

    @Override
    public void confirmOrderFailed(StatusValues values) {
        dialogDismiss();
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public void onShowDefaultAddress(UserAddress address) {
        showAddress(address);
        getConfirmOrder();
    }

    @Override
    public void onNoAddress() {
        address = null;
        addressInfoLayout.setVisibility(View.GONE);
        noAddressTv.setVisibility(View.VISIBLE);
        getConfirmOrder();
    }

    @Override
    public void onSaveOrderSuccess(OrderNoValues values) {
        dialogDismiss();
        // A response with no order counts as a failure; orderNoValues stays null, so the next
        // submit saves again.
        if (values == null || values.getOrder() == null) {
            ToastUtils.toastText("数据异常");
            return;
        }
        orderNoValues = values;
        ((TextView) findViewById(R.id.tv_submit)).setText("去支付");
        showPayDialog();
    }

    @Override
    public void onSaveOrderFailure(StatusValues status) {
        dialogDismiss();
        ToastUtils.toastText(status.getError_message());
    }

    @Override
    public void getCouponListSuccess(List<UserCouponValue> userCouponValues) {
        dialogDismiss();
        if (userCouponValues == null || userCouponValues.size() == 0) {
            ToastUtils.toastText("暂无可用优惠券");
            return;
        }
        ChooseCouponDialog couponDialog = new ChooseCouponDialog(this);
        couponDialog.setCouponValues(userCouponValues);
        couponDialog.setSelectList(selectCouponList);
        couponDialog.setCouponSelectCallback(new ChooseCouponDialog.CouponSelectCallback() {
            @Override
            public void selectCoupon(List<UserCouponValue> changeCouponValue) {
                // The dialog's list is copied into a new ArrayList, and the order is fetched again
                // with the new coupons.
                selectCouponList = new ArrayList<>(changeCouponValue);
                getConfirmOrder();
            }
        });
        couponDialog.show();
    }

    @Override
    public void getCouponListFailed(StatusValues status) {
        dialogDismiss();
        ToastUtils.toastText(status.getError_message());
    }

    @Override
    public void expressNotReached() {
        // Only the loading dialog and a message; the order data shown before stays.
        dialogDismiss();
        ToastUtils.toastText("当前地址不在配送范围内");
    }

    @Override
    public void getRedPacketSuccess(List<UserRedPacketValue> redPacketValues) {
        this.redPacketValues = redPacketValues;
        // 默认选中金额最大的可用红包
        selectRedPacketValue = null;
        if (redPacketValues != null) {
            float money = 0;
            // Only valid packets with money above the best so far count, so for equal amounts the
            // first one wins, and if no packet is valid nothing is selected even when the list has
            // entries.
            for (UserRedPacketValue value : redPacketValues) {
                if (value.isValid() && value.getMoney() > money) {
                    money = value.getMoney();
                    selectRedPacketValue = value;
                }
            }
        }
        calculatePayPrice();
    }

    @Override
    public void getRedPacketFailed(StatusValues status) {
        ToastUtils.toastText(status.getError_message());
    }

    @Override
    public void getScoreSuccess(int score) {
        userScore = score;
        // showScore clamps useScore to the new balance and updates the points row.
        showScore();
    }

    @Override
    public void SelectPayWaySucces(String[] status) {
        payDataList = new ArrayList<>();
        for (String s : status) {
            payDataList.add(Integer.valueOf(s));
        }
        // The preferred way is the first of 32, 22, 43, 91, 41 that the server lists; if none is
        // listed, payType keeps its previous value, 0 at the start.
        if (payDataList.contains(32)) {
            payType = 32;
        } else if (payDataList.contains(22)) {
            payType = 22;
        } else if (payDataList.contains(43)) {
            payType = 43;
        } else if (payDataList.contains(91)) {
            payType = 91;
        } else if (payDataList.contains(41)) {
            payType = 41;
        }
    }

    @Override
    public void SelectPayWayFail(StatusValues failure) {
        ToastUtils.toastText(failure.getError_message());
    }

    @Override
    public void couponFailure() {
        ToastUtils.toastText("优惠券不可用");
        // All chosen coupons are dropped, and the order is fetched again without any.
        selectCouponList = new ArrayList<>();
        getConfirmOrder();
    }
}
