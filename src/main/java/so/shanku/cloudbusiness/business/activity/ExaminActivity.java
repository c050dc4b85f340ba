/*
 * Shows the outcome of a partner application from the "isok" and "reason" extras. The layout as
 * inflated is the pending state. Only a rejection rewrites the title, icon and text and reveals
 * the reapply button, which opens AuthenticationActivity and closes this page.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;

/**
 * 合伙人申请审核页：默认显示审核中；isok 为 false 时显示审核未通过和原因 reason，可重新申请
 */
public class ExaminActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examin);
        findViewById(R.id.img_back).setOnClickListener(this);
        // A missing extra defaults to true, so opening the page without extras shows the pending
        // state.
        boolean isok = getIntent().getBooleanExtra("isok", true);
        if (!isok) {
            ((TextView) findViewById(R.id.tv_title)).setText("审核未通过");
            ((ImageView) findViewById(R.id.img_status)).setImageResource(R.mipmap.img_supplier_fail);
            ((TextView) findViewById(R.id.tv_status)).setText("很遗憾，您的申请未通过审核");
            String reason = getIntent().getStringExtra("reason");
            ((TextView) findViewById(R.id.tv_reason)).setText(TextUtils.isEmpty(reason) ? "" : "原因：" + reason);
            View reapply = findViewById(R.id.tv_reapply);
            // The reapply button gets its listener only in the rejected case, so its click branch
            // can fire only then.
            reapply.setVisibility(View.VISIBLE);
            reapply.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_reapply:
                startActivity(new Intent(mContext, AuthenticationActivity.class));
                finish();
                break;
        }
    }
}
