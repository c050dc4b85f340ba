/*
 * Shows the outcome of a payment for one order and, on success, the order summary and any pick-up
 * code. A payResult of 0 goes straight to the success view and requests the order details. Any
 * other value starts asking the presenter for the order status once per second, while a background
 * thread animates a waiting label. The presenter answers through the PayResultView callbacks,
 * which switch the view to success or failure or schedule another request. The isDestroy flag, set
 * in onDestroy, stops the polling, the animation and the group-buy countdown.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PayResultOrderAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.PayResultPresenterImpl;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.CountdownUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.ShareValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.PayResultView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;

public class PayResultActivity extends BaseActivity implements View.OnClickListener, PayResultView {

    private ListView mListView;
    private PayResultPresenterImpl mPresenter;
    /**
     * Both strings start empty but are overwritten by getStringExtra, which gives null when the
     * extra is absent.
     */
    private String orderNo = "";
    private int payResult;
    private TextView payResultTv;
    private TextView payResultTipTv;
    private TextView amountTv;
    private ImageView payResultImg;
    private TextView pickUpCodeTv;
    private ImageView qrCodeImg;
    private View pickUpCodeLayout;
    private Order orderDetail;
    private String payMoney = "";
    private View orderLayout;
    /**
     * Set in onDestroy and read by background threads, presenter callbacks and the countdown
     * callback to stop further work for this page.
     */
    private boolean isDestroy = false;
    /**
     * Last order status reported by the presenter: 1 waiting, 2 paid, 9 failed. It starts at 1, so
     * the waiting animation writes its text until a different status arrives.
     */
    private int status = 1;
    /**
     * A non-zero groupBuyId or groupBuyGid marks a group-buy payment and triggers the success
     * dialog; groupLeftTime seeds that dialog's countdown.
     */
    private int groupBuyId;
    private int groupBuyGid;
    private int groupLeftTime;
    private ShareValue shareValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Extras must be read before initData, which branches on payResult and sends orderNo to
        // the presenter.
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");
        findViewById(R.id.img_back).setOnClickListener(this);
        pickUpCodeTv = (TextView) findViewById(R.id.textview_pick_code);
        amountTv = (TextView) findViewById(R.id.textview_amount);
        qrCodeImg = (ImageView) findViewById(R.id.img_qrcode);
        pickUpCodeLayout = findViewById(R.id.layout_pick_code);
        pickUpCodeLayout.setOnClickListener(this);
        findViewById(R.id.layout_details).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);

        payResultTv = (TextView) findViewById(R.id.tv_pay_result);
        payResultImg = (ImageView) findViewById(R.id.img_pay_result);
        payResultTipTv = (TextView) findViewById(R.id.tv_pay_result_tip);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderNo = intent.getStringExtra("orderNo");
            payMoney = intent.getStringExtra("payMoney");
            // A missing payResult defaults to 1, so the page takes the polling path instead of
            // showing success.
            payResult = intent.getIntExtra("payResult", 1);
            groupBuyId = intent.getIntExtra("groupBuyId", 0);
            groupBuyGid = intent.getIntExtra("groupBuyGid", 0);
            groupLeftTime = intent.getIntExtra("groupLeftTime", 0);
            // May be null, in which case the share button in the group-buy dialog does nothing.
            shareValue = (ShareValue) intent.getSerializableExtra("shareValue");
        }
    }

    /**
     * The presenter, the detail request and polling are set up once in onCreate, so coming back
     * to this page does not repeat them.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mPresenter = new PayResultPresenterImpl(this);
        if (payResult == 0) {   // 0 代表成功  1  失败
            mPresenter.getOrderDetail(orderNo);
            payResultImg.setImageDrawable(getResources().getDrawable(R.drawable.pay_success2x));
            payResultTv.setText("支付成功");
            payResultTipTv.setText("您的订单已确认");
            // Posts an OrderFlushBean(-1) on the default EventBus so that any subscribers learn
            // this order's state changed.
            EventBus.getDefault().post(new OrderFlushBean(-1));

            if (groupBuyId != 0 || groupBuyGid != 0) {
                showGroupBuySuccessDialog();
            }
        } else {
            // Sends the first status request. Each answer of status 1, and each failed request,
            // schedules the next one from getOrderStatusSuccess or getOrderStatusFail.
            mPresenter.refreshOrderStatus(orderNo);
            showWaitForResultTip();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_pick_code:
                // orderDetail is assigned only in getOrderDetailSuccess; an empty pick-up code
                // makes the tap do nothing.
                if (TextUtils.isEmpty(orderDetail.getPick_up_code())) {
                    return;
                }
                startActivity(new Intent(this, QRcodeActivity.class)
                        .putExtra("content", orderDetail.getPick_up_code())
                        .putExtra("status",orderDetail.getPickUpStatus()));
                break;
            case R.id.layout_details:
                Intent intent = new Intent(mContext, UserOrderDetailsActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
                // Finishing here removes the result page, so going back from the details page does
                // not return to it.
                finish();
                break;
        }
    }

    private void showWaitForResultTip() {
        payResultTv.setText("支付结果确认中");
        // Loops until isDestroy becomes true, rebuilding the label once a second and posting the
        // update to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int cc = 0;
                while (true) {
                    cc++;
                    final StringBuilder sb = new StringBuilder();
                    sb.append("支付结果确认中");
                    // cc is incremented first, so the dots cycle through 1, 2 and 3: cc=1 gives
                    // ".", cc=2 gives "..", and cc=3 gives "..." because 3 % 3 == 0.
                    switch (cc % 3) {
                        case 0:
                            sb.append("...");
                            break;
                        case 1:
                            sb.append(".");
                            break;
                        case 2:
                            sb.append("..");
                            break;
                    }
                    // Checked before each one-second sleep, so the loop ends about one second
                    // after onDestroy at most.
                    if (isDestroy) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once a status other than 1 arrives, the success or failure text set
                            // by getOrderStatusSuccess is no longer overwritten.
                            if (status == 1 && payResultTv != null) {
                                payResultTv.setText(sb.toString());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void getOrderStatusSuccess(int OStatus) {
        // Stored first so the animation thread stops writing the label as soon as the status is
        // not 1.
        status = OStatus;
        if (OStatus == 1) {
            if (isDestroy) return;
            payResultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_wait));
            payResultTipTv.setText("");
            // Waits one second off the main thread, then asks again. The answer comes back into
            // this method, forming the polling loop.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mPresenter.refreshOrderStatus(orderNo);
                }
            }).start();
        } else if (OStatus == 2) {
            // The event is posted before the isDestroy check, so it goes out even after the page
            // is gone.
            EventBus.getDefault().post(new OrderFlushBean(-1));
            if (isDestroy) return;
            payResultImg.setImageDrawable(getResources().getDrawable(R.drawable.pay_success2x));
            payResultTv.setText("支付成功");
            payResultTipTv.setText("您的订单已确认");
            // On this path, details are fetched only after payment is confirmed. They fill the
            // order list and the pick-up code.
            mPresenter.getOrderDetail(orderNo);

            if (groupBuyId != 0 || groupBuyGid != 0) {
                showGroupBuySuccessDialog();
            }
        } else if (OStatus == 9) {
            payResultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_fail));
            payResultTv.setText("支付失败");
            payResultTipTv.setText("抱歉，无法完成付款。");
        }
    }

    @Override
    public void getOrderStatusFail() {
        if (isDestroy) return;
        payResultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_wait));
        payResultTipTv.setText("");
        // A failed request is retried after one second, just like a waiting status. Polling
        // therefore continues until status 2 or 9 arrives or the page is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mPresenter.refreshOrderStatus(orderNo);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void getOrderDetailSuccess(Order order) {
        orderDetail = order;
        // When is_combine is 0, the order itself is listed. Otherwise its child orders are listed,
        // and a combined order with no children leaves the list empty.
        List<Order> orderList = new ArrayList<>();
        // 判断是否是主订单

        if (order.getIs_combine() == 0) {
            orderList.add(order);
        } else if (order.getChild_list() != null && order.getChild_list().size() != 0) {
            orderList.addAll(order.getChild_list());
        }

        amountTv.setText(GoodsUtils.getAmountStr(order.getPayMoney(true)));

        PayResultOrderAdapter adapter = new PayResultOrderAdapter(this, orderList);
        mListView.setAdapter(adapter);

        // The order section becomes visible only once the details arrive.
        orderLayout = findViewById(R.id.layout_order);
        orderLayout.setVisibility(View.VISIBLE);

        if (order.getIs_pick_up() == 1) {   // 自提订单
            pickUpCodeLayout.setVisibility(View.VISIBLE);
            pickUpCodeTv.setText(order.getPick_up_code());
            try {
                // The QR side is 182.5 dp converted to pixels for this screen. On a
                // WriterException the code text is still shown, but the image stays empty.
                Bitmap creatQRCode = Utils.createQRCode(order.getPick_up_code(), Utils.dip2px(this, 182.5f));
                qrCodeImg.setImageBitmap(creatQRCode);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getOrderDetailFail(StatusValues statusValues) {

    }

    /**
     * Runs for the back key. It opens the order details for orderNo unless a
     * UserOrderDetailsActivity is already in the application's activity list, then closes this
     * page.
     */
    void finishPage() {
        boolean isHaveDetail = false;
        for (Activity activity : MyApplication.getInstance().getList()) {
            if (activity instanceof UserOrderDetailsActivity) {
                isHaveDetail = true;
                break;
            }
        }
        if (!isHaveDetail) {
            startActivity(new Intent(this, UserOrderDetailsActivity.class)
                    .putExtra("orderNo", orderNo));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果在回到上一页面之前要做什么处理，比如显示对话框等
            finishPage();
            // super.onKeyDown is not called for the back key, so its default handling does not run
            // on top of finishPage.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showGroupBuySuccessDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        String dialogTitle = "";
        // groupBuyGid is checked first. A non-zero gid titles the dialog "参团成功" (joined the
        // group); otherwise a non-zero id gives "发起拼团成功" (group buy started).
        if (groupBuyGid != 0) {
            dialogTitle = "参团成功";
        } else if (groupBuyId != 0) {
            dialogTitle = "发起拼团成功";
        }
        dialog.setDialogTitle(dialogTitle)
                .setBtnDialogLeftText("再去看看").setBtnDialogRightText("这就去")
                .setDialogLeftPic(getResources().getDrawable(R.mipmap.icon_group_buy_success))
                .setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
                    @Override
                    public void onBtnRightClick() {
                        // The share dialog opens only when shareValue was passed in. This button
                        // does not dismiss the group-buy dialog.
                        if (shareValue != null) {
                            CommonUtils.showShareDialogForGoods(PayResultActivity.this, "payResult", shareValue.getTitle(),
                                    shareValue.getContent(), shareValue.getImageUrl(), shareValue.getUrl());
                        }
                    }
                });
        dialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                Intent intent = new Intent(PayResultActivity.this, GroupBuyListActivity.class);
                // With CLEAR_TOP, an existing GroupBuyListActivity in the task is reused and the
                // activities above it are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        // Any dismissal, including the one from the left button, also finishes this page.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
        // Counts down from groupLeftTime and rewrites the dialog body on each tick.
        final CountdownUtils countdownUtils = new CountdownUtils(groupLeftTime);
        countdownUtils.setCountdownCallback(new CountdownUtils.CountdownCallback() {
            @Override
            public void countdown(long millisLeft, int hour, int minute, int second, int msec) {
                // Stops once the page is destroyed. The
                // content for the current tick is still written.
                if (isDestroy) {
                    countdownUtils.stopCountdown();
                }
                StringBuilder contentSb = new StringBuilder();
                contentSb.append("拼团剩余时间 ");
                // The hour field appears only when it is non-zero. For example, 0 h 5 min 3 s is
                // shown as minute, second and msec fields with no leading hour.
                if (hour != 0) {
                    contentSb.append(hour + ":");
                }
                contentSb.append(Utils.formatNumber(minute) + ":");
                contentSb.append(Utils.formatNumber(second) + ":");
                contentSb.append(Utils.formatNumber(msec) + " ");
                contentSb.append("\n").append("时间紧迫，快叫好友一起助力");
                dialog.flushContent(contentSb.toString());
            }
        });
        countdownUtils.startCountdown();
    }
}
