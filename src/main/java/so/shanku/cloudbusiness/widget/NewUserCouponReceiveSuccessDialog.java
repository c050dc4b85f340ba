/*
 * Shows a full-width promotional image for a new-user coupon. Tapping it opens the coupon list
 * when logged in, or the login screen otherwise. The layout is built and set in the constructor,
 * so the dialog is ready to show right after construction.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.UserCouponListActivity;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 新人专享抵用券领取成功弹框
 */
public class NewUserCouponReceiveSuccessDialog extends Dialog{

    private Context mContext;
    private View view;
    private String picUrl;
    private int picWidth;
    private int picHeight;

    public NewUserCouponReceiveSuccessDialog(Context context, String picUrl, int picWidth, int picHeight) {
        super(context, R.style.Translucent_NoTitle);
        this.mContext = context;
        this.picUrl = picUrl;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        init();
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_libao, null);
        ImageView img_Close = (ImageView) view.findViewById(R.id.dialog_imgclose);
        ImageView imgLibao = (ImageView) view.findViewById(R.id.dialog_rel_libao);
        // The height keeps the image's aspect ratio at screen width. For a 750x1000 image on a
        // 1080-wide screen, 1000/750 × 1080 = 1440. If picWidth is 0, the float division gives
        // Infinity, or NaN when picHeight is also 0, and the int cast turns these into
        // Integer.MAX_VALUE or 0.
        float wh = (float) picHeight / picWidth;
        int height = (int) (Utils.getScreenWidth(mContext) * wh);
        imgLibao.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getScreenWidth(mContext), height));
        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (!TextUtils.isEmpty(picUrl)) {
            // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data rather than
            // the resized result.
            Glide.with(mContext).load(picUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgLibao);
        }
        imgLibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, UserCouponListActivity.class));
                    dismiss();
                } else {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, LoginActivity.class).putExtra("isLibao", true), 100);
                    dismiss();
                }
            }
        });
        // Taps outside the dialog no longer close it. Closing is left to the close icon, or to the
        // back key while the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

}
