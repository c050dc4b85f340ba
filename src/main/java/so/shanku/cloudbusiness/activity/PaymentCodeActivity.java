/*
 * Shows a payment code as text, QR code and barcode. The code is fetched from the presenter on
 * open, when the refresh button is tapped, and every 60 seconds by a Timer. Each fetch shows a
 * progress HUD. The success callback draws both images on a worker thread and dismisses the HUD on
 * the main thread; the failure callback shows the error in a toast and dismisses it. The timer is
 * cancelled in onDestroy.
 */
package so.shanku.cloudbusiness.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;

import java.util.Timer;
import java.util.TimerTask;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.PaymentCodePresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.PaymentCodeView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class PaymentCodeActivity extends BaseActivity implements View.OnClickListener, PaymentCodeView {

    private PaymentCodePresenterImpl presenter;

    private ImageView qrCodeImg;

    private ImageView barCodeImg;
    private TextView codeTv;
    /**
     * Drives the periodic fetch; it is created in initData and cancelled in onDestroy.
     */
    private Timer timer;
    private SVProgressHUD progressHUD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("付款码");
        findViewById(R.id.img_back).setOnClickListener(this);

        barCodeImg = (ImageView) findViewById(R.id.img_bar_code);
        qrCodeImg = (ImageView) findViewById(R.id.img_qr_code);

        codeTv = (TextView) findViewById(R.id.tv_code);

        findViewById(R.id.layout_refresh).setOnClickListener(this);
    }

    private void initData() {
        presenter = new PaymentCodePresenterImpl(this);
        progressHUD = new SVProgressHUD(this);

        getPaymentCode();

        // The timer's first run has zero delay, so together with the direct call above, two
        // requests go out at startup.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getPaymentCode();
            }
        }, 0, 60000);
    }

    private void getPaymentCode() {
        // getPaymentCode also runs on the Timer's thread, so showing the HUD is posted to the main
        // thread. The presenter call itself runs on whichever thread called this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressHUD.show();
            }
        });
        presenter.getPaymentCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_refresh:
                getPaymentCode();
                break;
        }
    }

    @Override
    public void getPaymentCodeSuccess(final String code, int codeType) {
        codeTv.setText(code);
        // Bitmap encoding runs off the main thread; the image views and the HUD are touched only
        // inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The QR code is 160 dp square and the barcode 235 × 65 dp, each converted to
                    // pixels for this screen.
                    final Bitmap qrBitmap = Utils.createQRCode(code, Utils.dip2px(mContext, 160));
                    final Bitmap barBitmap = Utils.createBarcode(code, Utils.dip2px(mContext, 235), Utils.dip2px(mContext, 65));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeImg.setImageBitmap(qrBitmap);
                            barCodeImg.setImageBitmap(barBitmap);
                            progressHUD.dismiss();
                        }
                    });
                } catch (WriterException e) {
                    // If encoding fails, the text code set above stays visible while the images
                    // keep their previous content.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void getPaymentCodeFailed(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
        progressHUD.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops scheduled fetches once the page is closed.
            timer.cancel();
            timer = null;
        }
    }
}
