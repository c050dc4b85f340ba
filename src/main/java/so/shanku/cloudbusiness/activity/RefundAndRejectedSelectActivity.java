/*
 * Shows the after-sale choice screen with three options: chat with the seller, apply to return
 * goods, or apply for a refund. It reads "order_no" and "sid" from the launching Intent, then
 * finds the views and attaches this activity as the click listener, in that order. Both apply
 * options open AfterSalesChooseGoodsActivity with the same order number. They differ only in the
 * "type" extra, which is 2 for a return and 1 for a refund.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;

/**
 * 类描述：售后 退货退款/联系卖家 <br>
 */
public class RefundAndRejectedSelectActivity extends BaseActivity implements View.OnClickListener{
    private ImageView btnLeft;// 返回按钮
    private TextView btnRight;// 右侧按钮
    private TextView tvTitle;

    private LinearLayout layoutContactSeller;// 联系卖家
    private LinearLayout layoutApplyReject;// 申请退货
    private LinearLayout layoutApplyRefund;// 申请退款
    /**
     * Forwarded to AfterSalesChooseGoodsActivity under "orderPayMoney" by both apply branches.
     */
    private float orderPayMoney;// 支付金额
    private String orderNo;//订单编号
    /**
     * Shop id from the "sid" extra, 0 when absent; it is passed on to ChatActivity.
     */
    private int sid;//店铺id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_after_sale);
        getIntentData();
        initViews();
        setListener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            // getStringExtra yields null when "order_no" is missing, and that null is forwarded as
            // it is to the apply screens.
            orderNo = intent.getStringExtra("order_no");
            sid = intent.getIntExtra("sid" ,0);
        }
    }

    /**
     * 类描述：初始化界面控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("反馈");
        // The right-hand button is given its text but then hidden, and no listener is attached to
        // it here.
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("退换售后");

        layoutContactSeller = (LinearLayout) findViewById(R.id.layout_contact_seller);
        layoutApplyReject = (LinearLayout) findViewById(R.id.layout_apply_rejected);
        layoutApplyRefund = (LinearLayout) findViewById(R.id.layout_apply_refund);
    }

    /**
     * 类描述：设置监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);

        layoutContactSeller.setOnClickListener(this);
        layoutApplyReject.setOnClickListener(this);
        layoutApplyRefund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:// 返回
                finish();
                break;
            case R.id.layout_contact_seller:// 联系卖家
                // The chat screen opens and this screen finishes, so going back from the chat
                // skips this choice screen. The two apply branches below do not finish and stay on
                // the back stack.
                startActivity(new Intent(this ,ChatActivity.class).putExtra("sid" ,sid));
                finish();
                break;
            case R.id.layout_apply_rejected:// 申请退货
                Intent intentApplyReject = new Intent(this ,AfterSalesChooseGoodsActivity.class);
                // Type 2 marks a return request; the refund branch sends 1 with otherwise
                // identical extras.
                intentApplyReject.putExtra("type" ,2);
                intentApplyReject.putExtra("order_no" ,orderNo);
                intentApplyReject.putExtra("orderPayMoney" ,orderPayMoney);
                startActivity(intentApplyReject);
                break;
            case R.id.layout_apply_refund:// 申请退款
                Intent intentApplyRefund = new Intent(this ,AfterSalesChooseGoodsActivity.class);
                intentApplyRefund.putExtra("type" ,1);
                intentApplyRefund.putExtra("order_no" ,orderNo);
                intentApplyRefund.putExtra("orderPayMoney" ,orderPayMoney);
                startActivity(intentApplyRefund);
                break;
        }
    }


}
