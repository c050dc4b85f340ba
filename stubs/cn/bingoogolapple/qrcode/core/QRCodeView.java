/*
 * Plain stand-in for the camera scanner of bga-qrcode 1.2 (a device: there is no camera here).
 * It shows a dark preview area with the scan frame; starting the camera reports to the delegate
 * that the camera could not be opened, and nothing is ever scanned.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    private final View mScanBox;
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#222222"));
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        mScanBox = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.WHITE);
        mScanBox.setBackground(frame);
        mScanBox.setVisibility(GONE);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(mScanBox, params);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
    }

    public void startSpot() {
    }

    public void showScanRect() {
        mScanBox.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        mDelegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
