/*
 * Shows one order's detail screen and drives the actions a buyer can take on it: paying,
 * cancelling, deleting, confirming receipt, after-sale requests and group-buy invites. Every
 * onResume shows a loading dialog and asks the presenter for the payment methods and the order.
 * The order callback stores orderDetails, requests after-sale records unless the group buy has
 * failed, and fills the address, goods, order, invoice and group-buy sections. When after-sale
 * records arrive, the first one becomes refundValue and the top status and bottom buttons are
 * redrawn in refund mode. Bottom buttons are created at runtime with integer tags that a single
 * listener in addButton maps to actions, so every handler depends on orderDetails, and the refund
 * actions depend on refundValue, having been loaded first.
 */
package so.shanku.cloudbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.OrderDetailAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.presenter.UserOrderDetailsPresenterImpl;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.PayUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GroupBuyUserValue;
import so.shanku.cloudbusiness.values.InvoiceValue;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderDelivery;
import so.shanku.cloudbusiness.values.OrderDeliveryTrace;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.OrderItem;
import so.shanku.cloudbusiness.values.RefundCertificateValues;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.ShareValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserOrderDetailsView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.GroupBuyUserListDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;
import so.shanku.cloudbusiness.widget.RefundCertificateItemView;
import so.shanku.cloudbusiness.widget.RefundItemView;
import so.shanku.cloudbusiness.widget.SingleInfoListView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 订单详情
 */
public class UserOrderDetailsActivity extends BaseActivity implements View.OnClickListener, UserOrderDetailsView {

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView tvUserName;
    private TextView tvUserMobile;
    private TextView tvUserAddress;
    private TextView tvRemark;
    private ListView mListView;

    private ScrollView scrollview;
    private TextView orderStatusTv;
    private TextView paymentAmountTv;
    private ImageView orderStatusImg;
    private LinearLayout bottomBtnLayout;
    private View orderStatusLayout;
    private ImageView deliveryImg;
    private TextView deliveryInfoTv;
    private View deliveryLayout;
    private TextView deliveryTimeTv;
    private View completeDeliveryLayout;

    private SingleInfoListView payDetailInfoView;
    private SingleInfoListView orderInfoListView;
    private SingleInfoListView invoiceInfoListView;

    /**
     * Most recently loaded order, replaced on each successful load. The fill methods, the click
     * handlers and the countdown thread all read this field, so none of them should run before the
     * first load succeeds.
     */
    private Order orderDetails;
    private OrderDetailAdapter mAdapter;
    /**
     * Order number taken from the launching intent. Intent.getStringExtra returns null when the
     * extra is missing, so this can become null even though it starts as an empty string.
     * addButton's pay action checks both cases with TextUtils.isEmpty.
     */
    private String orderNo = "";
    private List<RefundValues> refundValuesList;                    //退款列表

    private LinearLayout layoutRemark;
    /**
     * Preferred payment method. SelectPayWaySucces picks it, it is sent to the method-selection
     * screen, and onActivityResult overwrites it with the method the user chose there.
     */
    private int payType;                                            //支付方式
    /**
     * Method codes returned by the presenter. This stays null until SelectPayWaySucces runs and is
     * passed unchanged to the selection screen.
     */
    private ArrayList<Integer> payDataList;                         //获取可以使用的支付方式列表
    private SmartRefreshLayout refreshLayout;                       //订单详情的刷新控件
    /**
     * Decides which branch fillTopOrderStatus takes. It is true for order status 8 or after a
     * non-empty after-sale list arrives, and false after a withdrawal succeeds.
     */
    private boolean isRefundDetail = false;                         //是否显示售后
    private LinearLayout refundDetailLayout;
    private TextView tvOrderTotalMoney;
    private UserOrderDetailsPresenterImpl userOrderDetailsPresenter;

    private LinearLayout refundCertificateLayout;
    private LinearLayout refundCertificateContainerLayout;

    private View refundDeliveryLayout;
    private TextView refundDeliveryCompanyTv;
    private TextView refundShopNameTv;
    private ImageView refundShopImg;
    private TextView refundDeliveryTimeTv;
    private TextView refundDeliveryNumTv;
    private TextView deliveryAddressTv;

    private ImageView foldStatusImg;
    private TextView foldStatusTv;

    private LinearLayout refundContainerLayout;
    private TextView refundCountTv;

    private View pickUpCodeLayout;
    private TextView pickUpCodeTv;
    private View showGroupBuyUserLayout;

    /**
     * Refresh flag from the intent, defaulting to 0. The first load and pull-to-refresh send it to
     * the presenter, while reloads triggered by OrderFlushBean always send 0.
     */
    private int refresh;
    /**
     * First entry of the last non-empty after-sale list. It is null until getRefundDetailSuccess
     * runs, and every refund button and delegate reads it.
     */
    private RefundValues refundValue;

    private ShareValue shareValue;
    /**
     * The view lists are cleared and rebuilt in fillRefundList so that repeated loads do not stack
     * duplicate rows. The fold toggle walks refundItemViewList.
     */
    private List<RefundItemView> refundItemViewList = new ArrayList<>();
    private List<RefundCertificateItemView> refundCertificateViewList = new ArrayList<>();
    private List<RefundCertificateValues> refundCertificateList = new ArrayList<>();
    /**
     * Set in onDestroy. The countdown loop reads this flag on every pass, so the thread stops
     * within about one second of the page being destroyed.
     */
    private boolean isPageFinished = false;                         //页面是否已销毁，用于停止倒计时线程
    /**
     * The countdown thread started most recently. Starting a new one in fillGroupBuy replaces this
     * reference, and any older thread exits as soon as it sees it is no longer the current one.
     */
    private volatile Thread groupBuyCountDownThread;                //当前有效的倒计时线程
    /**
     * Whether the after-sale timeline is collapsed. The label shows the action the next tap will
     * perform, so "展开" is shown while collapsed.
     */
    private boolean isFold = false;                                 //售后动态是否收起

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No data is requested here. onResume loads it, which guarantees that all views are bound
        // and the presenter exists before any callback can arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_details);
        // The presenter is created before the EventBus registration so that an OrderFlushBean
        // event can always reach a usable presenter.
        userOrderDetailsPresenter = new UserOrderDetailsPresenterImpl(this);
        registerEventBus();
        getIntentData();
        initView();
        setListener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing orderNo extra gives null here, not the empty string the field starts with.
            orderNo = intent.getStringExtra("orderNo");
            // When the extra is absent, the default of 0 is used.
            refresh = intent.getIntExtra("refresh", 0);
        }
    }

    private void initData() {
        // The dialog is closed by the detail callback, or, for status 8 orders, only by the
        // after-sale callback, because the detail callback skips dialogDismiss in that case.
        showFullScreenDialog("加载中...");
        // 初始化支付方式
        userOrderDetailsPresenter.getSelectPayWay();
        // 初始化订单信息
        userOrderDetailsPresenter.getUserOrderDetails(orderNo, refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means the screen reloads after returning from payment, refund,
        // evaluation or cancel screens, without any result codes being needed.
        initData();
    }

    private void initView() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("订单详情");
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserMobile = (TextView) findViewById(R.id.tv_user_mobile);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvOrderTotalMoney = (TextView) findViewById(R.id.tv_total_order_money);
        layoutRemark = (LinearLayout) findViewById(R.id.layout_remark);
        pickUpCodeLayout = findViewById(R.id.layout_mention_code);
        pickUpCodeLayout.setOnClickListener(this);
        pickUpCodeTv = (TextView) findViewById(R.id.textview_mention_code);
        mListView = (ListView) findViewById(R.id.listView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; the page has nothing to page through.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh reloads only the order, not the payment methods. The callbacks
                // that follow call finishRefresh.
                userOrderDetailsPresenter.getUserOrderDetails(orderNo, refresh);
            }
        });
        payTipTv = (TextView) findViewById(R.id.tv_pay_tip);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        //实付款信息列表
        payDetailInfoView = (SingleInfoListView) findViewById(R.id.view_pay_info);

        //订单交易状态
        orderStatusTv = (TextView) findViewById(R.id.tv_order_status);

        //支付剩余金额
        paymentAmountTv = (TextView) findViewById(R.id.tv_payment_amount);

        //订单传状态图标
        orderStatusImg = (ImageView) findViewById(R.id.img_order_status);

        //订单交易状态布局
        orderStatusLayout = findViewById(R.id.layout_order_status);

        //底部按钮布局
        bottomBtnLayout = (LinearLayout) findViewById(R.id.layout_bottom_btn);
        //配送图片
        deliveryImg = (ImageView) findViewById(R.id.img_delivery_status);

        //配送信息
        deliveryInfoTv = (TextView) findViewById(R.id.tv_delivery_info);
        deliveryLayout = findViewById(R.id.layout_delivery);

        //配送时间
        deliveryTimeTv = (TextView) findViewById(R.id.tv_delivery_time);
        deliveryLayout.setOnClickListener(this);

        //寄回邮寄地址
        deliveryAddressTv = (TextView) findViewById(R.id.tv_refund_delivery_address);
        //售后信息layout
        refundDetailLayout = (LinearLayout) findViewById(R.id.layout_refund_detail);

        //完成寄货
        completeDeliveryLayout = findViewById(R.id.layout_complete_delivery);
        completeDeliveryLayout.setOnClickListener(this);

        //退款凭证
        refundCertificateLayout = (LinearLayout) findViewById(R.id.layout_refund_certificate);
        refundCertificateContainerLayout = (LinearLayout) findViewById(R.id.layout_refund_certificate_container);

        //发票信息
        invoiceInfoListView = (SingleInfoListView) findViewById(R.id.view_invoice);

        //退款物流
        refundDeliveryLayout = findViewById(R.id.layout_refund_delivery);
        refundShopNameTv = (TextView) findViewById(R.id.tv_refund_shop_name);
        refundShopImg = (ImageView) findViewById(R.id.tv_refund_shop_img);
        refundDeliveryTimeTv = (TextView) findViewById(R.id.tv_refund_delivery_time);
        refundDeliveryNumTv = (TextView) findViewById(R.id.tv_refund_delivery_number);
        refundDeliveryCompanyTv = (TextView) findViewById(R.id.tv_refund_delivery_company);

        foldStatusImg = (ImageView) findViewById(R.id.img_status);
        foldStatusTv = (TextView) findViewById(R.id.tv_status);
        refundCountTv = (TextView) findViewById(R.id.tv_count);
        foldStatusImg.setOnClickListener(this);
        foldStatusTv.setOnClickListener(this);
        refundContainerLayout = (LinearLayout) findViewById(R.id.layout_refund_container);
        // isFold is false at this point, so the initial label is "收起" with the fold icon. The same
        // pair of branches is repeated in onClick.
        if (isFold) {
            foldStatusTv.setText("展开");
            foldStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unfold));
        } else {
            foldStatusTv.setText("收起");
            foldStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_fold));
        }

        //订单信息
        orderInfoListView = (SingleInfoListView) findViewById(R.id.view_order_info);

        showGroupBuyUserLayout = findViewById(R.id.layout_show_group_user);
        showGroupBuyUserLayout.setOnClickListener(this);
        // Shows either the group-buy payment countdown or the reason the group buy failed.
        groupBuyLeftTimeTv = (TextView) findViewById(R.id.tv_group_buy_left_time);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        // The edit icon shares its action with the complete-delivery layout in onClick.
        findViewById(R.id.img_refund_delivery_edit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatcher for the views bound in initView and setListener. Bottom buttons use their own
        // listener created in addButton.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            //申请售后
            case R.id.btn_order_refund:
                // This dereferences orderDetails, so a tap before the first load finishes would
                // throw.
                startActivity(new Intent(this, RefundAndRejectedSelectActivity.class)
                        .putExtra("order_no", orderNo)
                        .putExtra("sid", orderDetails.getShop().getId())
                        .putExtra("orderPayMoeny", orderDetails.getPayMoney(true)));
                break;
            case R.id.img_status:
            case R.id.tv_status:
                //对refundItemView中的FlowLayout进行展开/收起操作
                isFold = !isFold;
                if (isFold) {
                    foldStatusTv.setText("展开");
                    foldStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unfold));
                } else {
                    foldStatusTv.setText("收起");
                    foldStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_fold));
                }

                for (RefundItemView itemView : refundItemViewList) {
                    itemView.toggleFold();
                }
                break;
            case R.id.img_refund_delivery_edit:
            case R.id.layout_complete_delivery:
                //完成并更改退款物流
                startActivity(new Intent(this, RejectedAboutActivity.class)
                        .putExtra("id", refundValue.getId())
                        .putExtra("sid", refundValue.getShop().getId())
                        .putExtra("isPickUp", refundValue.getIs_pick_up() == 1));
                break;
            //物流详情
            case R.id.layout_delivery:
                startActivity(new Intent(this, UserOrderDeliveryActivity.class)
                        .putExtra("order_no", orderNo));
                break;

            case R.id.layout_mention_code:
                // Without a pick-up code, nothing opens.
                if (TextUtils.isEmpty(orderDetails.getPick_up_code())) {
                    return;
                }
                startActivity(new Intent(this, QRcodeActivity.class)
                        .putExtra("content", orderDetails.getPick_up_code())
                        .putExtra("status", orderDetails.getPickUpStatus()));
                break;
            case R.id.layout_show_group_user:
                // The dialog is given the joined members and the number of open slots. For
                // example, with complete_user_amount 5 and 3 members listed, it receives 2.
                List<GroupBuyUserValue> lists = orderDetails.getGroup_buy_user().getGroup_buy_group()
                        .getGroup_buy_user_list();
                if (lists == null || lists.size() == 0) {
                    ToastUtils.toastText("暂无拼团名单!");
                    return;
                }
                new GroupBuyUserListDialog(this,
                        lists, orderDetails.getGroup_buy_user().getGroup_buy_group().getGroup_buy()
                        .getComplete_user_amount() - orderDetails.getGroup_buy_user().getGroup_buy_group()
                        .getGroup_buy_user_list().size()).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付完成以后
        if (requestCode == 99 && resultCode == RESULT_OK) {
            payType = data.getIntExtra("payType", 0);

            // The HUD is created lazily and reused. Every PayUtils callback below dismisses it.
            if (progressHUD == null) {
                progressHUD = new SVProgressHUD(this);
            }
            new PayUtils(this, new PayUtils.PayCallBack() {
                @Override
                public void paySuccess(int payType) {
                    progressHUD.dismiss();
                    Utils.hideKeyBord(UserOrderDetailsActivity.this);
                    // The reload is requested, but the share data below is read from the order
                    // object held at the time of this callback.
                    initData();
                    shareValue = orderDetails.getShare();
                    if (shareValue != null) {
                        // The share image is taken from the first order item, which assumes the
                        // item list is not empty.
                        shareValue.setImageUrl(((OrderItem) orderDetails.getItem_list().get(0)).getOrderProduct().getMain_pic());
                    }
                    Intent intent = new Intent(mContext, PayResultActivity.class);
                    // A payResult of 0 is the value this screen sends after a successful payment.
                    intent.putExtra("payResult", 0);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("shareValue", orderDetails.getShare());
                    startActivity(intent);
                }

                @Override
                public void payFailed(int payType, StatusValues msg) {
                    progressHUD.dismiss();
                    ToastUtils.toastText(msg.getError_message());
                }

                @Override
                public void waitForResult(int payType, String form) {
                    progressHUD.dismiss();
                    // The payment form string is handed to a web page screen, which completes the
                    // payment there.
                    Intent intent = new Intent(mContext, WebPayActivity.class);
                    intent.putExtra("form", form);
                    intent.putExtra("ordernum", orderNo);
                    startActivity(intent);
                }

                @Override
                public void noPaymentPsw() {
                    progressHUD.dismiss();
                }

                @Override
                public void payCanceled() {
                    progressHUD.dismiss();

                }
            }).payOrder(orderNo, payType, orderDetails.getPayMoney(true));
        }
    }

    @Override
    public void SelectPayWaySucces(String[] result) {
        // A new list is built on every call, so the result of a reload replaces the old one.
        // Integer.valueOf throws NumberFormatException if any entry is not numeric.
        payDataList = new ArrayList<>();
        for (String s : result) {
            payDataList.add(Integer.valueOf(s));
        }
        // The first code present in the fixed order 32, 22, 43, 91, 41 becomes the default. For
        // example, the codes ["41","22"] give 22. If none of them is present, payType keeps its
        // previous value, which starts at 0.
        if (payDataList.contains(32)) {
            payType = 32;
        } else {
            if (payDataList.contains(22)) {
                payType = 22;
            } else {
                if (payDataList.contains(43)) {
                    payType = 43;
                } else {
                    if (payDataList.contains(91)) {
                        payType = 91;
                    } else {
                        if (payDataList.contains(41)) {
                            payType = 41;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void SelectPayWayFail(StatusValues errorResult) {
        ToastUtils.toastText(errorResult.getError_message());
    }

    @Override
    public void getRefundDetailSuccess(List<RefundValues> refundValuesList, int forceDeleteDay) {
        // The list is kept because fillRefundList reads this field rather than the parameter.
        this.refundValuesList = refundValuesList;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        dialogDismiss();
        // When the list is empty, the section is hidden and isRefundDetail keeps whatever the
        // order callback set.
        if (refundValuesList == null || refundValuesList.size() == 0) {
            refundDetailLayout.setVisibility(View.GONE);
            return;
        }
        refundDetailLayout.setVisibility(View.VISIBLE);
        refundCertificateLayout.setVisibility(View.VISIBLE);
        fillRefundList(forceDeleteDay);
        //生成refundValue对象
        refundValue = refundValuesList.get(0);
        isRefundDetail = true;
        fillBottomBtn();
        fillTopOrderStatus();
        fillRefundDetail();
    }

    /**
     * Rebuilds both the proof list and the after-sale timeline from refundValuesList. It clears
     * the containers and the view lists first, so it can run again on every reload without
     * duplicating anything.
     */
    public void fillRefundList(int forceDeleteDay) {
        //处理refundCertificateList
        refundCertificateContainerLayout.removeAllViews();
        refundCertificateViewList.clear();
        RefundCertificateItemView refundCertificateItemView;
        for (int i = 0; i < refundValuesList.size(); i++) {
            // The field is reassigned for each record, so after the loop it holds the last
            // record's proof list.
            refundCertificateList = refundValuesList.get(i).getProof_list();
            if (refundCertificateList != null) {
                for (RefundCertificateValues r : refundCertificateList) {
                    // The view is inflated with no parent, and its layout params are supplied when
                    // it is added to the container.
                    refundCertificateItemView = (RefundCertificateItemView) LayoutInflater.from(mContext).inflate(R.layout.item_refund_certificate_view, null);
                    refundCertificateItemView.setData(r);
                    refundCertificateViewList.add(refundCertificateItemView);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    refundCertificateContainerLayout.addView(refundCertificateItemView, lp);
                }
            }
        }

        //循环遍历生成refundItemView
        int subRefundCount = 0;
        refundContainerLayout.removeAllViews();
        refundItemViewList.clear();
        RefundValues refundValues;
        RefundItemView refundItemView;
        for (int i = 0; i < refundValuesList.size(); i++) {
            refundValues = refundValuesList.get(i);
            // forceDeleteDay is stamped onto every record before setData, so each item view can
            // read it from its own record.
            refundValues.setForce_delete_day(forceDeleteDay);
            refundItemView = (RefundItemView) LayoutInflater.from(mContext).inflate(R.layout.item_refund_view, null);
            // The second argument marks the first record, which RefundItemView handles differently
            // from the rest.
            refundItemView.setData(refundValues, i == 0);
            refundItemViewList.add(refundItemView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the newest record gets action callbacks. Because of this, refundValue, used
            // inside reApplyRefund, is the same record the delegate acts on.
            if (i == 0) {   //只有第一条需要设置代理
                refundItemView.setDelegate(new RefundItemView.RefundDelegate() {
                    @Override
                    public void cancelRefund(RefundValues refundValues) {
                        UserOrderDetailsActivity.this.cancelRefund(refundValues.getId());
                    }

                    @Override
                    public void requireInspect(RefundValues refundValues) {
                        startActivity(new Intent(UserOrderDetailsActivity.this, ApplyAccessActivity.class)
                                .putExtra("refund", refundValues));
                    }

                    @Override
                    public void reApplyRefund(RefundValues refundValues) {
                        // When the order is still unshipped (status 2, 3 or 4), a new request goes
                        // through the cancel-order flow. For any other status it opens the
                        // after-sale type selection.
                        if (orderDetails.getStatus() == 2 || orderDetails.getStatus() == 3
                                || orderDetails.getStatus() == 4) {
                            cancelOrder();
                        } else {
                            startActivity(new Intent(UserOrderDetailsActivity.this, RefundAndRejectedSelectActivity.class)
                                    .putExtra("sid", refundValue.getShop().getId())
                                    .putExtra("order_no", refundValue.getOrder().getNo()));
                        }
                    }

                    @Override
                    public void cancelInspect(RefundValues refundValues) {
                        UserOrderDetailsActivity.this.cancelInspect(refundValues);
                    }

                    @Override
                    public void contactMerchant(RefundValues refundValues) {
                        startActivity(new Intent(UserOrderDetailsActivity.this, ChatActivity.class)
                                .putExtra("sid", orderDetails.getShop().getId()));
                    }

                    @Override
                    public void contactPlatform(RefundValues refundValues) {
                        startActivity(new Intent(UserOrderDetailsActivity.this, UserFeedbackActivity.class));
                    }
                });
            }
            // The total counts child views across all item views. For example, two items with 3
            // and 2 children show "共 5 条动态".
            subRefundCount += refundItemView.getChildCount();
            refundContainerLayout.addView(refundItemView, lp);
        }
        refundCountTv.setText("共 " + subRefundCount + " 条动态");
    }


    @Override
    public void getRefundDetailFailed(StatusValues result) {
        dialogDismiss();
        if (refreshLayout.isRefreshing()) {
            // The refresh is marked as failed here, unlike in the detail failure path.
            refreshLayout.finishRefresh(false);
        }
        ToastUtils.toastText(result.getError_message());
    }

    @Override
    public void getOrderDeliveryInfoSuccess(ArrayList<OrderDelivery> list) {
        // Only the first shipment's first trace entry is shown. If there are no shipments or no
        // traces, the layout's visibility is left unchanged.
        if (list != null && list.size() != 0) {
            if (list.get(0).getOrderDeliveryTraceList() != null && list.get(0).getOrderDeliveryTraceList().size() != 0) {
                OrderDelivery orderDelivery = list.get(0);
                deliveryInfoTv.setText(((OrderDeliveryTrace) orderDelivery.getOrderDeliveryTraceList().get(0)).getContext());
                deliveryTimeTv.setText(((OrderDeliveryTrace) orderDelivery.getOrderDeliveryTraceList().get(0)).getFtime());
                deliveryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getOrderDeliveryInfoFail(StatusValues result) {
        deliveryLayout.setVisibility(View.GONE);
    }

    @Override
    public void cancelRefundSuccess() {
        ToastUtils.toastText("撤回申请成功！");
        isRefundDetail = false;
        // autoRefresh fires the OnRefreshListener, which reloads the order. That reload calls
        // finishRefresh and dialogDismiss.
        refreshLayout.autoRefresh();
        // The OrderFlushBean post asks every subscriber on the default bus to reload its order
        // data.
        EventBus.getDefault().post(new OrderFlushBean(-1));
    }

    @Override
    public void cancelRefundFailed(StatusValues result) {
        ToastUtils.toastText(result.getError_message());
        dialogDismiss();
    }

    @Override
    public void cancelInspectSuccess() {
        ToastUtils.toastText("撤回申请成功！");
        isRefundDetail = false;
        refreshLayout.autoRefresh();
        EventBus.getDefault().post(new OrderFlushBean(-1));
    }

    @Override
    public void cancelInspectFailed(StatusValues result) {
        ToastUtils.toastText(result.getError_message());
        dialogDismiss();
    }

    @Override
    public void remindSendSuccess() {
        ToastUtils.toastText("提醒成功,等待商家发货");
    }

    @Override
    public void remindSendFail(StatusValues errorResult) {
        ToastUtils.toastText(errorResult.getError_message());
    }

    /**
     * Not triggered by confirmReceived below, which calls the model directly and reloads instead
     * of finishing.
     */
    @Override
    public void confirmOrderReceivedSuccess() {
        EventBus.getDefault().post(new OrderFlushBean(-1));
        ToastUtils.toastText("收货成功");
        finish();
    }

    @Override
    public void confirmOrderReceivedFail(StatusValues errorResult) {
        ToastUtils.toastText(errorResult.getError_message());
    }

    @Override
    public void deleteOrCancelOrderSuccess(boolean isCancel) {
        if (isCancel) {
            ToastUtils.toastText("取消成功");
        } else {
            ToastUtils.toastText("删除成功");
        }
        // Other screens are told to refresh, and then this one closes because the order no longer
        // applies.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        finish();
    }

    @Override
    public void deleteOrCancelOrderFail(StatusValues errorResult) {
        ToastUtils.toastText(errorResult.getError_message());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //详情被销毁以后暂停glide加载图片
        // Glide refuses an activity that reports itself destroyed.
        if (Util.isOnMainThread() && !this.isFinishing() && !isDestroyed()) {
            // Requests are paused only while the activity is not finishing.
            Glide.with(this).pauseRequests();
        }
        // This flag ends the countdown loop at its next check.
        isPageFinished = true;
        // Unregistering stops OrderFlushBean events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 加载订单详情
     *
     * @param orderDetails
     */
    @Override
    public void v_getUserOrderDetailsSuccess(Order orderDetails) {
        // The order is stored first, because every fill method below and every later click reads
        // the field.
        this.orderDetails = orderDetails;

        // A failed group buy (group status 9) skips the after-sale request entirely, so no refund
        // records are loaded for it.
        if (orderDetails.getIs_group_buy() == 1 && orderDetails.getGroup_buy_user().getGroup_buy_group().getStatus() == 9) {
            //拼团失败
        } else {
            //请求售后
            userOrderDetailsPresenter.getRefundDetail(orderNo);
        }

        // For status 8, the top status, the bottom buttons, the refresh end and the dialog
        // dismissal are all left to getRefundDetailSuccess, because they depend on refundValue.
        if (orderDetails.getStatus() == 8) {
            isRefundDetail = true;
        } else {
            //隐藏申请售后布局
            isRefundDetail = false;
            //隐藏寄齐
            completeDeliveryLayout.setVisibility(View.GONE);
            refundDeliveryLayout.setVisibility(View.GONE);

            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }

            // Shipment tracking is requested only for delivered orders (status 5) that are not
            // picked up in store.
            if (orderDetails.getIs_pick_up() == 0 && orderDetails.getStatus() == 5) {
                // 判断是否有物流接口获取物流信息
                userOrderDetailsPresenter.getDeliveryInfo(orderDetails.getNo());
            }
            fillTopOrderStatus();
            fillBottomBtn();
            dialogDismiss();
        }
        // These sections do not depend on refund data, so they are filled for every status.
        fillUserAddressInfo();
        fillGoodsList();
        fillOrderInfo();
        fillInvoiceInfo(orderDetails.getInvoice());
        fillGroupBuy();

        // The scroll reset is posted to run on a later pass of the main loop, after the sections
        // refilled above have been laid out, which returns the page to its top.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void v_getUserOrderDetailsFail(StatusValues reason) {
        dialogDismiss();
        if (refreshLayout.isRefreshing()) {
            // The refresh is marked as finished successfully even on this failure path.
            refreshLayout.finishRefresh(true);
        }
        ToastUtils.toastText(reason.getError_message());
    }

    /**
     * Holds the shop number while the CALL_PHONE permission request is pending, so the grant
     * callback can dial it.
     */
    private String tel;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 comes from the call action in fillGoodsList. When permission is
            // denied or the request is cancelled, grantResults is empty or not granted, and a
            // toast is shown instead.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.toastText("电话权限未开启");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe
    public void onEventMainThread(OrderFlushBean orderFlushBean) {
        // This always reloads with refresh 0 and does not show the loading dialog.
        userOrderDetailsPresenter.getUserOrderDetails(orderNo, 0);
    }

    private TextView groupBuyLeftTimeTv;

    /**
     * Confirms, then asks the presenter to delete or cancel, with isCancel choosing the action and
     * the wording. If the order has a parent with a number, the user is warned that the linked
     * orders change together, and the parent's number is sent. Results come back through
     * deleteOrCancelOrderSuccess and deleteOrCancelOrderFail.
     */
    private void deleteOrCancelOrder(final boolean isCancel) {
        String status = "";
        if (isCancel) {
            status = "取消";
        } else {
            status = "删除";
        }
        if (orderDetails.getParent() != null && !TextUtils.isEmpty(orderDetails.getParent().getNo())) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.isTitleShow(false)
                    .content("此订单与其它订单绑定，订单将同时" + status)
                    .btnText("取消", "确定").show();
            dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    dialog.dismiss();
                }
            });
            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    dialog.dismiss();
                    // The parent's number is sent, not this order's, so the whole linked group is
                    // affected.
                    userOrderDetailsPresenter.deleteOrCancel(orderDetails.getParent().getNo(), isCancel);
                }
            });
        } else {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.isTitleShow(false)
                    .content("是否确定" + status + "订单?")
                    .btnText("取消", "确定").show();
            dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    dialog.dismiss();
                }
            });
            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    dialog.dismiss();
                    userOrderDetailsPresenter.deleteOrCancel(orderDetails.getNo(), isCancel);
                }
            });
        }
    }

    /**
     * Opens the refund-before-shipment screen with the current status. For an order bound to a
     * parent, the user confirms first and the parent's number is sent; otherwise the screen opens
     * at once with this order's own number.
     */
    private void cancelOrder() {
        if (orderDetails.getParent() != null && !TextUtils.isEmpty(orderDetails.getParent().getNo())) {
            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.isTitleShow(false)
                    .content("此订单与其它订单绑定，订单将同时申请退款")
                    .btnText("取消", "确定").show();
            dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                @Override
                public void onBtnLeftClick() {
                    dialog.dismiss();
                }
            });
            dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                @Override
                public void onBtnRightClick() {
                    startActivity(new Intent(UserOrderDetailsActivity.this, CancelOrderActivity.class)
                            .putExtra("order_no", orderDetails.getParent().getNo())
                            .putExtra("orderStatus", orderDetails.getStatus()));
                    dialog.dismiss();
                }
            });
        } else {
            startActivity(new Intent(this, CancelOrderActivity.class)
                    .putExtra("order_no", orderDetails.getNo())
                    .putExtra("orderStatus", orderDetails.getStatus()));
        }

    }

    private TextView payTipTv;

    /**
     * //1.先处理售后状态
     * //2.在处理交期状态
     */
    private void fillTopOrderStatus() {
        // The red colours, the amount line and the background are reset first, because each case
        // only sets what it changes. Without this reset, the red styling from status 1 would
        // remain after a reload to another status.
        paymentAmountTv.setVisibility(View.GONE);
        orderStatusLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bgColor));
        tvOrderTotalMoney.setTextColor(getResources().getColor(R.color.textcolor_black));
        orderStatusTv.setTextColor(getResources().getColor(R.color.textcolor_black));

        if (orderDetails.getIs_group_buy() == 1) {
            // Group status 9 (failed) and 2 (waiting for members) return early, so neither the
            // refund branch nor the order branch applies to them.
            if (orderDetails.getGroup_buy_user().getGroup_buy_group().getStatus() == 9) {
                orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_group_buy_fail));
                orderStatusTv.setText("拼团失败");
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(orderDetails.getGroup_buy_user().getGroup_buy_group().getFail_msg())) {
                    // For example, a fail_msg of "X" gives "失败原因：X", then a new line, then the
                    // refund notice.
                    sb.append("失败原因：" + orderDetails.getGroup_buy_user().getGroup_buy_group().getFail_msg());
                    sb.append("\n");
                }
                sb.append("您的付款金额已原路退回至您的账户，请注意查收！");
                groupBuyLeftTimeTv.setText(sb.toString());
                return;
            } else if (orderDetails.getGroup_buy_user().getGroup_buy_group().getStatus() == 2) {
                orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon__order_no_delivery));
                orderStatusTv.setText("待成团");
                return;
            }
        }

        if (isRefundDetail) {
            // A platform inspection with status 1 takes priority over the refund's own status.
            if (refundValue.getInspect() != null && refundValue.getInspect().getStatus() == 1) {
                orderStatusTv.setText("等待平台介入");
                orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_wait_inspect));
            } else {
                //退款订单状态=1提交退货申请，状态=2等待卖家收货，状态=3退货返回中，状态=5退款成功，状态=6售后处理，状态=9商家已拒绝，状态=8:已平台介入
                switch (refundValue.getStatus()) {
                    case 1:
                        orderStatusTv.setText("等待审核");
                        orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_refund_wait));
                        break;
                    case 5:
                        orderStatusTv.setText("退款成功");
                        orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_refund_success));
                        break;
                    case 6:
                        orderStatusTv.setText("售后处理中");
                        orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_wait_inspect));
                        break;
                    case 9:
                        orderStatusTv.setText("拒绝申请");
                        orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ordre_refund_failed));
                        break;
                    case 8:
                        orderStatusTv.setText("等待平台介入");
                        orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_wait_inspect));
                        break;
                    default:
                        orderStatusTv.setText("申请成功");
                        orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_refund_success));
                        break;
                }
            }
        } else {
            // This is the default label, which status 1 replaces with "还需支付".
            payTipTv.setText("实支付");
            // The status text comes from the server. The switch below only adjusts the icon and
            // the colours.
            orderStatusTv.setText(orderDetails.getStatus_str());
            switch (orderDetails.getStatus()) {
                case 1:
                    payTipTv.setText("还需支付");
                    tvOrderTotalMoney.setTextColor(getResources().getColor(R.color.textcolor_red));
                    orderStatusTv.setTextColor(getResources().getColor(R.color.textcolor_red));
                    orderStatusLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_red));
                    orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_no_pay));
                    // The amount due is the same getPayMoney(true) value that the payment flow
                    // charges.
                    paymentAmountTv.setText("还需要支付" + GoodsUtils.getAmountStr(orderDetails.getPayMoney(true)));
                    paymentAmountTv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                case 4:
                    orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon__order_no_delivery));
                    break;
                case 5:
                    orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_no_receipt));
                    break;
                case 6:
                    orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_no_comment));
                    break;
                case 7:
                    orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_complete));
                    break;
                case 9:
                    tvOrderTotalMoney.setTextColor(getResources().getColor(R.color.textcolor_red));
                    orderStatusImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_order_no_pay));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the bottom buttons. The first argument of addButton is the action tag that
     * addButton's listener switches on, and the third is the style. Group status 9 hides the bar,
     * and status 2 shows only the invite button.
     */
    private void fillBottomBtn() {
        if (orderDetails.getIs_group_buy() == 1) {
            if (orderDetails.getGroup_buy_user().getGroup_buy_group().getStatus() == 9) {
                bottomBtnLayout.setVisibility(View.GONE);
                return;
            } else if (orderDetails.getGroup_buy_user().getGroup_buy_group().getStatus() == 2) {
                bottomBtnLayout.removeAllViews();
                bottomBtnLayout.setVisibility(View.VISIBLE);
                addButton(14, "邀请好友", 1);
                return;
            }
        }

        bottomBtnLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        bottomBtnLayout.removeAllViews();
        bottomBtnLayout.setVisibility(View.VISIBLE);
        switch (orderDetails.getStatus()) {
            case 1:
                addButton(15, "取消订单", 0);
                addButton(1, "立即付款", 1);
                break;
            case 2:
            case 3:
            case 4:
                // The after-sale button for unshipped orders uses tag 10, which opens the
                // cancel-order flow. Statuses 5 to 7 use tag 4, which opens the after-sale type
                // selection.
                if (orderDetails.getCanRefund() == 1) {
                    addButton(10, "申请售后", 0);
                }
                // Pick-up orders get a map to the shop instead of a shipping reminder.
                if (orderDetails.getIs_pick_up() == 0) {
                    addButton(2, "提醒发货", 1);
                } else {
                    addButton(13, "查看地址", 1);
                }
                break;
            case 5:
                if (orderDetails.getCanRefund() == 1) {
                    addButton(4, "申请售后", 0);
                }
                addButton(5, "查看物流", 0);
                addButton(6, "确认收货", 1);
                break;
            case 6:
                addButton(0, "删除订单", 0);
                if (orderDetails.getCanRefund() == 1) {
                    addButton(4, "申请售后", 0);
                }
                addButton(7, "评价", 1);
                break;
            case 7:
                // Status 7 shows either the append-comment button or the delete button, never
                // both.
                if (orderDetails.getCan_append_comment() == 1) {
                    addButton(12, "追加评论", 0);
                } else {
                    addButton(0, "删除订单", 0);
                }
                if (orderDetails.getCanRefund() == 1) {
                    addButton(4, "申请售后", 0);
                }
                addButton(8, "再次购买", 1);
                break;
            case 8:
                // refundValue is safe to read here because status 8 only reaches this method
                // through getRefundDetailSuccess, after it has been set. No buttons are shown once
                // the refund status is 5 or 8.
                if (refundValue.getStatus() != 5 && refundValue.getStatus() != 8) {
                    addButton(16, "提交凭证", 0);
                    addButton(17, "撤回申请", 0);
                }
                break;
            case 9:
                addButton(0, "删除订单", 0);
                addButton(8, "再次购买", 1);
                break;
            default:
                break;
        }
    }

    private void fillUserAddressInfo() {
        // Pick-up orders have no delivery address, so the whole block is hidden.
        if(orderDetails.getIs_pick_up() == 1){
            findViewById(R.id.layout_address).setVisibility(View.GONE);
            return;
        }
        String str = orderDetails.getAddress().getMobile();
        try {
            // The number keeps its first 3 and last 4 of 11 characters; for example, "12345678901"
            // becomes "123 **** 8901". A shorter or null value throws inside the try and is
            // caught, which leaves str unchanged.
            str = str.substring(0, 3) + " **** " + str.substring(7, 11);
        } catch (Exception e) {

        }

        tvUserName.setText(orderDetails.getAddress().getName());
        tvUserMobile.setText(str);
        // The region parts are joined with no separator and then followed by the street address.
        String[] stringArr = orderDetails.getAddress().getCity();
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < stringArr.length; i++) {
            sBuffer.append(stringArr[i]);
        }
        String str1 = sBuffer.toString();
        tvUserAddress.setText(str1 + orderDetails.getAddress().getAddress());
    }

    private void fillGoodsList() {
        List<Order> items = new ArrayList<>();
        // A single order is shown as its own list entry, while a combined order lists its child
        // orders. A combined order with no children leaves the list empty.
        if (orderDetails.getIs_combine() == 0) {
            items.add(orderDetails);
        } else {
            if (orderDetails.getChild_list() != null && orderDetails.getChild_list().size() != 0) {
                items.addAll(orderDetails.getChild_list());
            }
        }
        mAdapter = new OrderDetailAdapter(this, items);
        mAdapter.setOrderDetailAdapterDelegate(new OrderDetailAdapter.OrderDetailAdapterDelegate() {
            @Override
            public void chat(Order order) {
                // The chat opens with the top-level order's shop, whichever row was tapped.
                startActivity(new Intent(UserOrderDetailsActivity.this, ChatActivity.class)
                        .putExtra("sid", orderDetails.getShop().getId()));
            }

            @Override
            public void call(Order order) {
                // The call uses the tapped row's shop number. With no shop or no number, only a
                // toast is shown.
                if (order.getShop() == null || TextUtils.isEmpty(order.getShop().getService_tel())) {
                    ToastUtils.toastText("暂无电话号码");
                } else {
                    if (ContextCompat.checkSelfPermission(UserOrderDetailsActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The number is stored before the permission request, because
                        // onRequestPermissionsResult only receives the request code.
                        tel = order.getShop().getService_tel();
                        ActivityCompat.requestPermissions(UserOrderDetailsActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + order.getShop().getService_tel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void fillOrderInfo() {
        tvOrderTotalMoney.setText(GoodsUtils.getAmountStr(orderDetails.getPayMoney(true)));
        // The remark is hidden both when it is empty and when it equals the placeholder text
        // "买家留言为空".
        if (TextUtils.isEmpty(orderDetails.getRemark()) ||
                TextUtils.equals("买家留言为空", orderDetails.getRemark())) {
            layoutRemark.setVisibility(View.GONE);
        } else {
            layoutRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(orderDetails.getRemark());
        }
        payDetailInfoView.removeAllViews();
        // fillRefundDetail adds refund rows to this same view later without clearing it, so it
        // must run after this fill.
        payDetailInfoView.fillInfos(orderDetails.getPayDetailInfo());
        orderInfoListView.removeAllViews();
        orderInfoListView.fillInfos(orderDetails.getOrderInfoMap());

        // The pick-up code is shown only for pick-up orders in status 2.
        if (orderDetails.getIs_pick_up() == 1 && orderDetails.getStatus() == 2) {
            pickUpCodeLayout.setVisibility(View.VISIBLE);
            pickUpCodeTv.setText(orderDetails.getPick_up_code());
        } else {
            pickUpCodeLayout.setVisibility(View.GONE);
        }

    }

    private void fillGroupBuy() {
        if (orderDetails.getIs_group_buy() == 0) {
            return;
        }
        if (orderDetails.getGroup_buy_user() == null) {
            return;
        }
        // The member-list entry is shown for any group-buy order that has group data, whatever its
        // status.
        showGroupBuyUserLayout.setVisibility(View.VISIBLE);
        // Only unpaid orders (status 1) in a group that has not failed get a countdown.
        if (orderDetails.getStatus() != 1) {
            return;
        }
        if (orderDetails.getGroup_buy_user().getGroup_buy_group().getStatus() == 9) {
            return;
        }
        groupBuyLeftTimeTv.setVisibility(View.VISIBLE);
        // Assigning the new thread here makes any countdown started by an earlier load exit at its
        // next check.
        groupBuyCountDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop stops when the page is destroyed, when the order leaves status 1, when
                // a newer countdown replaces it, or after it shows the zero state. It reads the
                // orderDetails field on every pass, so
                // after a reload it counts down the newly loaded order's wait_pay_sec. It also
                // writes that value back, so the remaining time is kept on the order object.
                while (!isPageFinished && Thread.currentThread() == groupBuyCountDownThread
                        && orderDetails.getStatus() == 1) {
                    final int leftTime = orderDetails.getWait_pay_sec();
                    // The seconds are split into days, hours, minutes and seconds. For example,
                    // 90061 gives 1 day (86400), 1 hour (3600), 1 minute (60) and 1 second, and
                    // the text becomes "请在 1天1小时1分1秒 内完成支付…". Zero units other than seconds are
                    // left out, so 59 gives "请在 59秒 …".
                    long day = leftTime / (24 * 60 * 60);
                    long hour = (leftTime - day * 24 * 60 * 60) / (60 * 60);
                    long min = (leftTime - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
                    long sec = leftTime - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
                    final StringBuilder sb = new StringBuilder();
                    sb.append("请在 ");
                    if (day > 0) {
                        sb.append(day + "天");
                    }
                    if (hour > 0) {
                        sb.append(hour + "小时");
                    }
                    if (min > 0) {
                        sb.append(min + "分");
                    }
                    sb.append(sec + "秒").append(" 内完成支付，超时订单将自动取消。");
                    // The text is built on the worker thread, but it must be set on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (leftTime <= 0) {
                                groupBuyLeftTimeTv.setText("订单已取消");
                            } else {
                                groupBuyLeftTimeTv.setText(sb.toString());
                            }
                        }
                    });
                    // Once the time reaches zero, the cancelled message is shown once and the loop
                    // ends.
                    if (leftTime <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the sleep short; the loop goes on.
                        e.printStackTrace();
                    }
                    // The ownership check is repeated after the sleep so that a replaced thread
                    // cannot decrement the shared countdown as well, which would make it drop by 2
                    // per second.
                    if (Thread.currentThread() != groupBuyCountDownThread) {
                        break;
                    }
                    // The remaining time is written back to the order, so the next pass, and any
                    // code reading the order, sees the reduced value.
                    orderDetails.setWait_pay_sec(orderDetails.getWait_pay_sec() - 1);
                }
            }
        });
        groupBuyCountDownThread.start();
    }

    /**
     * Adds the refund amount rows to the payment list and shows the return-shipping sections for
     * the current refundValue.
     */
    private void fillRefundDetail() {
        Map refundInfo = new HashMap();
        int score = refundValue.getScore();
        if(refundValue.getRefund_deliver_info() != null) {
            deliveryAddressTv.setText(refundValue.getRefund_deliver_info().getRefund_deliver_address());
        }
        // Points are listed only when they are not zero.
        if (score != 0) {
            refundInfo.put("退还积分", score + "");
        }
        refundInfo.put("退款金额", GoodsUtils.getAmountStr(refundValue.getMoney()));
        payDetailInfoView.fillInfos(refundInfo);

        // The complete-shipping entry is shown only while the refund status is 2.
        if (refundValue.getStatus() == 2) {
            completeDeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            completeDeliveryLayout.setVisibility(View.GONE);
        }

        // Return shipment details need both a tracking number and refund status 3.
        if (!TextUtils.isEmpty(refundValue.getExpress_no()) && refundValue.getStatus() == 3) {
            refundDeliveryLayout.setVisibility(View.VISIBLE);
            refundDeliveryNumTv.setText(refundValue.getExpress_no());
            refundDeliveryCompanyTv.setText(refundValue.getExpress_name() + "：");
            refundDeliveryTimeTv.setText(Utils.getDateTime(refundValue.getSend_time()));
            refundShopNameTv.setText(refundValue.getShop().getName());
            // The shop logo is taken from the order's shop, while the name comes from the refund's
            // shop. A blank logo or a failed load shows the placeholder image.
            if (!TextUtils.isEmpty(orderDetails.getShop().getLogo())) {
                Glide.with(mContext)
                        .load(orderDetails.getShop().getLogo())
                        .asBitmap()
                        .error(R.mipmap.img_shop)
                        .into(refundShopImg);
            } else {
                refundShopImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_shop));
            }
        } else {
            refundDeliveryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the invoice rows. With no invoice there is a single "不开发票" row at 15dp text size;
     * otherwise a titled block shows three rows, of which only the title row comes from the
     * invoice.
     */
    private void fillInvoiceInfo(InvoiceValue invoiceValue) {
        //发票信息为空时显示不开发票
        invoiceInfoListView.setVisibility(View.VISIBLE);
        invoiceInfoListView.removeAllViews();
        if (invoiceValue == null) {
            invoiceInfoListView.setRightTextSize(Utils.dip2px(this, 15));
            invoiceInfoListView.setLeftTextSize(Utils.dip2px(this, 15));
            Map infoMap = new HashMap<String, String>();
            infoMap.put("发票信息", "不开发票");
            invoiceInfoListView.fillInfos(infoMap);
            return;
        }
        invoiceInfoListView.setVisibility(View.VISIBLE);
        invoiceInfoListView.removeAllViews();
        invoiceInfoListView.setmIsShowTitle(true);
        invoiceInfoListView.setTitle("发票信息");
        Map infoMap = new HashMap<String, String>();
        infoMap.put("发票内容", "明细");
        infoMap.put("发票类型", "纸质发票");
        infoMap.put("发票抬头", invoiceValue.getTitle());
        invoiceInfoListView.fillInfos(infoMap);
    }

    /**
     * 添加底部按钮
     *
     * @param id    按钮类型，点击时按此值处理
     * @param text  按钮文字
     * @param style 样式：0灰色边框，1红色边框，2红底白字
     */
    public void addButton(int id, String text, int style) {
        // The numeric id is stored as the view's tag and parsed back in the listener below, so the
        // values passed by fillBottomBtn must match the cases here.
        TextView textView = new TextView(this);
        textView.setTag(id);
        textView.setText(text);
        switch (style) {
            case 0:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_null_grey));
                textView.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
                break;
            case 1:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_null_red));
                textView.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                break;
            case 2:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_2radius));
                textView.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
                break;
            default:
                break;
        }

        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                // The tag is converted to text and parsed back into an int. The cases are matched
                // on that value.
                switch (Integer.parseInt(v.getTag().toString())) {
                    case 0:
                        deleteOrCancelOrder(false);
                        break;
                    case 1:
                        if (TextUtils.isEmpty(orderNo)) {
                            ToastUtils.toastText("订单错误");
                            return;
                        }
                        // Without a payment password, the user is asked to set one instead of
                        // being sent to payment.
                        if (Utils.getHave_payment_password() != 1) {
                            new PayUtils(mContext, null).showSetPswDialog();
                        } else {
                            Intent intent = new Intent(UserOrderDetailsActivity.this, SelectPayWayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("payType", payType);
                            // payDataList is still null if the payment methods have not loaded
                            // yet.
                            bundle.putIntegerArrayList("dataList", payDataList);
                            intent.putExtras(bundle);
                            // The result comes back to onActivityResult with request code 99,
                            // which runs the payment.
                            startActivityForResult(intent, 99);
                        }
                        break;
                    case 2:
                        userOrderDetailsPresenter.remingSend(orderNo);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(orderDetails.getPick_up_code())) {
                            return;
                        }
                        startActivity(new Intent(UserOrderDetailsActivity.this, QRcodeActivity.class)
                                .putExtra("content", orderDetails.getPick_up_code())
                                .putExtra("status", orderDetails.getPickUpStatus()));
                        break;
                    case 4:
                        startActivity(new Intent(UserOrderDetailsActivity.this, RefundAndRejectedSelectActivity.class)
                                .putExtra("order_no", orderNo)
                                .putExtra("sid", orderDetails.getShop().getId())
                                .putExtra("orderPayMoney", orderDetails.getPayMoney(true)));
                        break;
                    case 5:
                        startActivity(new Intent(UserOrderDetailsActivity.this, UserOrderDeliveryActivity.class)
                                .putExtra("order_no", orderNo));
                        break;
                    case 6:
                        confirmReceived();
                        break;
                    case 7:
                        Intent intent = new Intent(UserOrderDetailsActivity.this, ProductEvaluationActivity.class);
                        intent.putExtra("order_no", orderDetails.getNo());
                        startActivity(intent);
                        break;
                    case 8:
                        startActivity(new Intent(UserOrderDetailsActivity.this, ConfirmOrderActivity.class)
                                .putExtra("type", "order")
                                .putExtra("order_no", orderNo));
                        break;
                    case 10:
                        cancelOrder();
                        break;
                    case 11:
                        // The null check guards against refundValue not having been loaded yet.
                        if (refundValue == null) {
                            return;
                        }
                        cancelRefund(refundValue.getId());
                        break;
                    case 12:
                        //追加评价
                        startActivity(new Intent(UserOrderDetailsActivity.this, ProductEvaluationActivity.class)
                                .putExtra("order_no", orderDetails.getNo()).putExtra("type", 1));
                        break;
                    case 13:
                        //查看地址
                        Intent mintent = new Intent(UserOrderDetailsActivity.this, MapActivity.class);
                        List shopList = new ArrayList();
                        shopList.add(orderDetails.getShop());
                        mintent.putExtra("shoplist", (Serializable) shopList);
                        startActivity(mintent);
                        break;
                    case 14:
                        //邀好友
                        if (orderDetails.getShare() != null) {
                            // Nothing happens when the order has no share data. The image comes
                            // from the first order item.
                            CommonUtils.showShareDialogForGoods(mContext, "orderDetails", orderDetails.getShare().getTitle(),
                                    orderDetails.getShare().getContent(),
                                    ((OrderItem) orderDetails.getItem_list().get(0)).getOrderProduct().getMain_pic(),
                                    orderDetails.getShare().getUrl());
                        }
                        break;
                    case 15:
                        deleteOrCancelOrder(true);
                        break;
                    case 16:
                        //提交凭证
                        startActivity(new Intent(UserOrderDetailsActivity.this, SubmitCertificateActivity.class).putExtra("refund_id",
                                refundValue.getId()));
                        break;
                    case 17:
                        //撤回申请
                        if (refundValue == null) {
                            return;
                        }
                        cancelRefund(refundValue.getId());
                        break;
                    default:
                        break;
                }
            }
        });
        // The padding is 5dp horizontally and 3dp vertically. Each button is 80dp wide with a 24dp
        // gap on its right.
        int padding01 = Utils.dip2px(this, 5);
        int padding02 = Utils.dip2px(this, 3);
        textView.setPadding(padding01, padding02, padding01, padding02);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Utils.dip2px(this, 24);
        bottomBtnLayout.addView(textView, layoutParams);
    }


    /**
     * Asks for confirmation, then sends the withdrawal for the given after-sale id. The result
     * arrives in cancelRefundSuccess or cancelRefundFailed.
     */
    private void cancelRefund(final int id) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setDialogTitle("撤回售后申请")
                .setDialogContent("是否撤回此次申请？")
                .setBtnDialogLeftText("再想想")
                .setBtnDialogRightText("是，我确定").show();
        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                commonDialog.dismiss();
            }
        });

        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                commonDialog.dismiss();
                userOrderDetailsPresenter.cancelRefund(id);
            }
        });
    }

    /**
     * Confirms receipt through the request model directly, not through the presenter. On success
     * it reloads the page with initData instead of finishing, and on error it shows the server
     * message.
     */
    public void confirmReceived() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.isTitleShow(false).content("是否确认收货?").btnText("取消", "确定").show();
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                BaseRequestModelImpl.getInstance().confirmReceipt(orderNo, new HttpRequestCallBack() {

                    @Override
                    public void onError(StatusValues result) {
                        ToastUtils.toastText(result.getError_message());
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        initData();
                    }
                });
            }
        });
    }

    /**
     * Asks for confirmation, then withdraws the platform inspection. This uses the inspection's
     * own id, not the refund id, so the record must have an inspection attached.
     */
    private void cancelInspect(final RefundValues refundValues) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setDialogTitle("撤回平台申请")
                .setDialogContent("每笔订单只有一次撤回机会，是否撤回此次申请？")
                .setBtnDialogLeftText("再想想")
                .setBtnDialogRightText("是，我确定")
                .show();
        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                commonDialog.dismiss();
            }
        });

        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                commonDialog.dismiss();
                userOrderDetailsPresenter.cancelInspect(refundValues.getInspect().getId());
            }
        });
    }

    /**
     * Created lazily in onActivityResult and dismissed in every PayUtils callback.
     */
    SVProgressHUD progressHUD;     //加载提示框

    @Override
    public void goToPaySuccess(String result) {

    }

    @Override
    public void goToPayFail(StatusValues errorResult) {

    }

}
