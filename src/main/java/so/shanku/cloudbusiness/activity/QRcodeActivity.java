/*
 * Shows the pickup code as text and as a QR bitmap and closes itself when told over EventBus.
 * registerEventBus() is called so that onEventMainThread can receive QRCodeFlushBean. That handler
 * asks order screens to refresh and ends the activity; the back button also ends it.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.QRCodeFlushBean;

/**
 * 提货码：extras "content"（提货码）显示为二维码和文字，"status" 为订单状态文字。
 * 门店核销提货码后（推送 CHECK_PICK_UP，收到 QRCodeFlushBean）刷新订单并关闭本页。
 */
public class QRcodeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ((TextView) findViewById(R.id.tv_title)).setText("提货码");
        findViewById(R.id.img_back).setOnClickListener(this);

        String content = getIntent().getStringExtra("content");
        String status = getIntent().getStringExtra("status");
        ((TextView) findViewById(R.id.tv_code)).setText(content);
        ((TextView) findViewById(R.id.tv_status)).setText(status);
        // Null or empty content shows no QR image, and a failed encoding is only logged, so the
        // text views still show the code and status.
        if (!TextUtils.isEmpty(content)) {
            try {
                ((ImageView) findViewById(R.id.img_qr_code)).setImageBitmap(
                        Utils.createQRCode(content, Utils.dip2px(this, 200)));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        registerEventBus();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it, so finish()
     * runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QRCodeFlushBean bean) {
        // The refresh event is posted before the page closes.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
