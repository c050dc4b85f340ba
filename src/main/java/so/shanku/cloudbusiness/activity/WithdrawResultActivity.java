/*
 * Shows the phone number passed as the "phoneNumber" extra after a withdrawal succeeds, and closes
 * when the OK view is tapped.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseRequestActivity;

public class WithdrawResultActivity extends BaseRequestActivity {
    private TextView phone_number_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone_number_tv = (TextView) findViewById(R.id.phone_number_tv);
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text.
        phone_number_tv.setText(getIntent().getStringExtra("phoneNumber"));

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_withdraw_result;
    }
}
