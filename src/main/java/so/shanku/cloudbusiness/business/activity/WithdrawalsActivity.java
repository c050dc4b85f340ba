/*
 * Entry screen of the withdrawal flow that receives the balance as the string extra "money". The
 * header's right button opens the withdrawal history. The withdraw row passes the same "money"
 * extra to WithdrawalsYHBActivity and then finishes this screen.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;

/**
 * 提现
 */

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btnLeft;
    private TextView btnRight,tvTitle;
    private String money;
    private LinearLayout layout_tixian;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);

        // The balance string is never parsed here; it is only forwarded to the next screen
        // unchanged.
        money=getIntent().getStringExtra("money");
        initViews();
        setListener();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnRight.setText("提现记录");
        tvTitle.setText("提现");
        layout_tixian = (LinearLayout) findViewById(R.id.layout_tixian);


    }

    private void setListener(){
        btnLeft.setOnClickListener(this);
        layout_tixian.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                //提现记录
                startActivity(new Intent(WithdrawalsActivity.this,WithDrawListActivity.class));
                break;
            case R.id.layout_tixian:
                //提现到云惠宝
                startActivity(new Intent(WithdrawalsActivity.this,WithdrawalsYHBActivity.class).putExtra("money",money));
                // Finishing after the start removes this screen, so going back from the amount
                // form skips it.
                finish();
                break;
        }
    }
}
