/*
 * Camera QR scanning screen that also decodes a QR code from one picked gallery image. onCreate
 * configures the shared image picker, creates the progress HUD and the ad-match presenter, wires
 * the views and asks for camera permission when it is missing. A live scan vibrates, restarts
 * recognition and hands the decoded text to AdMatchUtils. A gallery pick returns through
 * onActivityResult, is decoded on a background thread, and is then either opened in
 * WebViewActivity or shown as a toast. The AdMatchView callbacks dismiss the HUD, and most of them
 * show a result dialog whose dismissal closes this screen.
 */
package so.shanku.cloudbusiness.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.AdMatchPresenterImpl;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.AdMatchView;
import so.shanku.cloudbusiness.widget.ChooseRedPacketDialog;
import so.shanku.cloudbusiness.widget.CouponReceivedSuccessDialog;
import so.shanku.cloudbusiness.widget.RedPacketReceivedFailedDialog;
import so.shanku.cloudbusiness.widget.RedPacketReceivedSuccessDialog;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 扫码界面 功能：扫描二维码
 */
public class ScanCommonActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener, AdMatchView {

    /**
     * Passed to requestPermissions in onCreate and matched again in onRequestPermissionsResult, so
     * both places must keep using this constant.
     */
    public static final int      REQUEST_PERMISSION_CAMERA = 2;// 相机权限的请求码
    /**
     * Holds this activity so the HUD and the result dialogs get an Activity context.
     */
    private             Activity mActivity;
    private             ImageView  img_back;
    private             TextView   btn_next;
    /**
     * Typed as QRCodeView but bound to a ZXingView in initView; setting this activity as its
     * delegate is what routes decoded text into onScanQRCodeSuccess.
     */
    private QRCodeView mQRCodeView;

    private SVProgressHUD       mSVProgressHUD;
    /**
     * Built with this activity as its AdMatchView, so its outcomes return through the receive*
     * callbacks at the end of the class.
     */
    private AdMatchPresenterImpl presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_scan_common);
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_black));
        // Configures the picker object from getInstance before ImageGridActivity is opened from
        // btn_next; the limit of 1 is what lets onActivityResult read only index 0 of the returned
        // list.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);        //不允许裁剪
        imagePicker.setShowCamera(false);  //是否显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制

        mSVProgressHUD = new SVProgressHUD(this.mActivity);

        presenter = new AdMatchPresenterImpl(this);

        initView();

        // The permission answer arrives asynchronously in onRequestPermissionsResult, which
        // restarts the camera when access is granted.
        if(!checkPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }

    }

    /**
     * 检查是否已获得指定权限
     */
    public boolean checkPermission(@NonNull String permission) {
        // Returns true only when checkSelfPermission reports PERMISSION_GRANTED; any other status
        // gives false.
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, permission);
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both start the camera, show the scan frame and start recognition,
        // so scanning resumes after returning from the background or from the gallery picker;
        // onStop releases the camera again.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop so it is released while the view is still in
        // place.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view free its resources before the activity is torn down.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration gives feedback that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                // Opens the picker with an empty preselected list; request code 99 is the value
                // onActivityResult checks before decoding.
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra("IMAGES", new ArrayList<ImageItemT>());
                startActivityForResult(intent, 99);
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Recognition is started again right after each hit so the view keeps scanning, and the
        // raw text is then passed to a new AdMatchUtils built with two true flags.
        mQRCodeView.startSpot();
        new AdMatchUtils(mContext,true,true).adUrlMatch(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request is handled; an empty grantResults array, as when the request is
        // cancelled, is treated like a denial and only shows the toast.
        if(requestCode == REQUEST_PERMISSION_CAMERA) {   // 摄像头权限请求码
            if(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling onStart directly re-runs the camera start sequence now that permission
                // is held.
                this.onStart();

            } else {
                ToastUtils.toastText("权限被禁止，无法打开相机");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1004 is acted on; any other result leaves the screen as it is.
        if(resultCode == 1004)
        {
            mQRCodeView.showScanRect();
            if(data != null && requestCode == 99) {
                // 从相册选取的图片中识别二维码
                final String picturePath = ((ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items")).get(0).path;

                // syncDecodeQRCode blocks, so it runs in doInBackground, and the result is handled
                // in onPostExecute on the UI thread where toasts and startActivity are allowed.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return QRCodeDecoder.syncDecodeQRCode(picturePath);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        if(TextUtils.isEmpty(result)) {
                            Toast.makeText(ScanCommonActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            if(result.length() > 4 && result.substring(0, 4).equals("http")) {
                                startActivity(new Intent(ScanCommonActivity.this, WebViewActivity.class).putExtra("url", result));
                            } else {
                                Toast.makeText(ScanCommonActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    public void receiveRedSuccess(UserRedPacketValue values) {
        // Each receive* callback first dismisses the HUD; this one then shows the red packet
        // success dialog.
        mSVProgressHUD.dismiss();
        RedPacketReceivedSuccessDialog arrivedSuccessDialog = new RedPacketReceivedSuccessDialog(mActivity, values);
        arrivedSuccessDialog.show();
        // Finishing on dismiss means the screen closes as soon as the user closes the dialog; the
        // three dialog callbacks below follow the same pattern.
        arrivedSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void receiveRedFailed(StatusValues values) {
        mSVProgressHUD.dismiss();
        // The failure dialog is given the status values returned with the failure.
        RedPacketReceivedFailedDialog redPacketReceivedFailedDialog = new RedPacketReceivedFailedDialog(mActivity, values);
        redPacketReceivedFailedDialog.show();
        redPacketReceivedFailedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void receiveCouponSuccess(UserCouponValue values) {
        mSVProgressHUD.dismiss();
        // The coupon success dialog receives the returned coupon values.
        CouponReceivedSuccessDialog couponReceivedSuccessDialog = new CouponReceivedSuccessDialog(mActivity, values);
        couponReceivedSuccessDialog.show();
        couponReceivedSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }

    @Override
    public void receiveCouponFailed(StatusValues values) {
        mSVProgressHUD.dismiss();
        // The coupon failure dialog is the nested class inside ChooseRedPacketDialog and receives
        // the failure status.
        ChooseRedPacketDialog.CouponReceivedFailedDialog couponReceivedFailedDialog = new ChooseRedPacketDialog.CouponReceivedFailedDialog(mActivity,
                values);
        couponReceivedFailedDialog.show();
        couponReceivedFailedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }

    @Override
    public void receiveNewUserCouponSuccess( String mobile, int id, int count_length, int prefix_length) {
        // No dialog here: the HUD is dismissed and the screen closes at once; the mobile, id and
        // length arguments are not read.
        mSVProgressHUD.dismiss();
        finish();//使用新用户红包成功直接关闭
    }

    @Override
    public void receiveNewUserCouponFailed(StatusValues values) {
        mSVProgressHUD.dismiss();
        // Shows the error message from the status as a toast, then closes the screen.
        ToastUtils.toastText(values.getError_message());
        finish();
    }
}
