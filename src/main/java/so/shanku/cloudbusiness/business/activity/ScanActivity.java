/*
 * Adds a product in two steps: the camera view scans a barcode, then an image picker is opened for
 * the product's main photo. The scanned code is held in code across the picker round trip. A
 * successful result posts AddGoodsListActivity.UpdateData with the code and the first image's path
 * and closes the page; any other outcome clears the code and goes back to scanning. The camera
 * follows onResume and onStop, and the camera permission is requested on creation if it is
 * missing.
 */
package so.shanku.cloudbusiness.business.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.utils.ToastUtils;

/**
 * 扫码添加商品：先扫商品条形码，再拍商品主图，然后把两者作为 AddGoodsListActivity.UpdateData 发出并关闭。
 * 相机、权限和界面由 ScanActivity2 共用
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 2;// 相机权限的请求码
    /**
     * Request code for the picker; results with any other code are ignored in onActivityResult.
     */
    private static final int REQUEST_TAKE_PICTURE = 100;
    private QRCodeView mQRCodeView;
    protected TextView tv_tip;
    /**
     * 已扫到的条码，拍照返回后和图片一起发出
     */
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_scan);
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_black));
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("扫码添加商品");
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setText("将商品条形码放入框内，即可自动扫描");
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);

        // Asked only when not yet granted; if the user grants it, onRequestPermissionsResult
        // starts the camera.
        if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, including coming back from the picker, so scanning
        // starts again after a photo is not taken.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Released in onStop, matching the start in onResume, so the camera is not held while
        // another page such as the picker is in front.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        // Kept until the picker returns, then sent together with the photo path.
        code = result;
        tv_tip.setText("条码：" + result + "，请拍摄商品主图");
        // 拍商品主图
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The picker is configured through getInstance() before each launch: a single image, no
        // cropping and no camera tile.
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);        //不允许裁剪
        imagePicker.setShowCamera(false);  //是否显示拍照按钮
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true);
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // An empty result array, which Android gives when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mQRCodeView.startCamera();
            } else {
                ToastUtils.toastText("权限被禁止，无法打开相机");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) {
            return;
        }
        // Only result code 1004 with data counts as a picked photo; anything else, such as backing
        // out of the picker, goes to the else branch.
        if (resultCode == 1004 && data != null) {
            ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
            // Only the first picked image is used. The event is posted before finish() so that the
            // add-goods page gets the code and the path as this page closes.
            EventBus.getDefault().post(new AddGoodsListActivity.UpdateData(code, images.get(0).path));
            finish();
        } else {
            // 没有拍照，重新扫码
            code = null;
            tv_tip.setText("将商品条形码放入框内，即可自动扫描");
            ToastUtils.toastText("请拍摄商品主图");
        }
    }
}
