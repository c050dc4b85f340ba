/*
 * Reuses ScanActivity's scanner screen with its own title and tip text; on the first decoded code
 * it vibrates, finishes with RESULT_OK and puts the scanned text under the "code" extra.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;

/**
 * 扫码提交：扫描快递单号，以 "code" 返回给 MyGoodsListFragment（扫描界面同 ScanActivity）
 */
public class ScanActivity2 extends ScanActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("扫码提交");
        tv_tip.setText("将快递单号条形码放入框内，即可自动扫描");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz signals that a code was read.
        vibrator.vibrate(200);
        setResult(RESULT_OK, new Intent().putExtra("code", result));
        finish();
    }
}
