/*
 * Confirms a completed payment, showing the float "money" extra in three labels: the amount, a
 * merchant-payment line and a deduction line. Leaving through either the back icon or the back key
 * also finishes any PaymentCodeActivity in the application's activity list, so the user does not
 * return to the payment code.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;

public class PaymentSuccessActivity extends BaseActivity {

    private TextView amountTv;
    private float paymentAmount;
    private TextView amountDescTv;
    private TextView reduceTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        getIntentData();
        initView();
        initData();
    }

    private void initData() {
        // The same amount fills all three labels; the deduction label adds a "-" prefix and each
        // label adds the "元" unit.
        amountTv.setText(GoodsUtils.getFloatStr(paymentAmount) + "元");
        amountDescTv.setText("商家付款：" + GoodsUtils.getFloatStr(paymentAmount) + "元");
        reduceTv.setText("-" + GoodsUtils.getFloatStr(paymentAmount) + "元");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent, so the labels then show a zero amount.
            paymentAmount = intent.getFloatExtra("money", 0);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("支付成功");
        amountTv = (TextView) findViewById(R.id.tv_payment_amount);
        reduceTv = (TextView) findViewById(R.id.tv_reduce_amount);
        amountDescTv = (TextView) findViewById(R.id.tv_payment_desc);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks the application's activity list and finishes each PaymentCodeActivity
                // found before closing this page.
                for (int i = 0; i < MyApplication.getInstance().getList().size(); i++) {
                    Activity activity = MyApplication.getInstance().getList().get(i);
                    if (activity instanceof PaymentCodeActivity) {
                        activity.finish();
                    }
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts finishing this page; any payment code pages are then finished
        // in the loop below.
        super.onBackPressed();
        for (int i = 0; i < MyApplication.getInstance().getList().size(); i++) {
            Activity activity = MyApplication.getInstance().getList().get(i);
            if (activity instanceof PaymentCodeActivity) {
                activity.finish();
            }
        }
        finish();
    }
}
