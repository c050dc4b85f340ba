/*
 * Shows a modal dialog announcing a received coupon, built from dialog_red and filled from a
 * UserCouponValue. The amount and a congratulation line come from getMoney(). Four controls close
 * the dialog: close, share, "去使用" and "【我的优惠券】". The last two also navigate, and the share control
 * first calls CommonUtils.showShare. Tapping outside does not close it. The "去使用" button picks its
 * target from the coupon's goods-id list, and on one path it treats the context as an Activity, so
 * the dialog must be created with an Activity context.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.UserCouponListActivity;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.UserCouponValue;

/**
 * 优惠券领取成功弹窗
 */
public class CouponReceivedSuccessDialog extends Dialog {

    private Context mContext;
    private UserCouponValue couponValue;
    /**
     * The value is kept for the click listeners and must not be null, because initView reads it
     * immediately.
     */
    public CouponReceivedSuccessDialog(Context context, UserCouponValue value) {
        super(context, R.style.Translucent_NoTitle);
        mContext=context;
        couponValue=value;
        initView();
    }

    private void initView() {
        View view_dialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView dialog_text_num = (TextView) view_dialog.findViewById(R.id.dialog_text_num);
        final TextView dialog_text_num_des= (TextView) view_dialog.findViewById(R.id.dialog_text_num_des);
        final TextView tv_red_name = (TextView) view_dialog.findViewById(R.id.tv_red_name);
        TextView text_share= (TextView) view_dialog.findViewById(R.id.text_share);
        TextView text_go= (TextView) view_dialog.findViewById(R.id.text_go);
        ImageView dialog_imgclose= (ImageView) view_dialog.findViewById(R.id.dialog_imgclose);
        TextView my_red_Packet_tv= (TextView) view_dialog.findViewById(R.id.my_red_Packet_tv);

        dialog_imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The large number shows getMoney() in its default string form, while the sentence below
        // formats it through GoodsUtils.getFloatStr.
        dialog_text_num.setText(""+couponValue.getMoney());//金额
        tv_red_name.setText("恭喜您获得"+ GoodsUtils.getFloatStr(couponValue.getMoney())+"元优惠券一张");

        text_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showShare(mContext,mContext.getResources().getString(R.string.app_name),"云商姐姐","","");
                dismiss();
            }
        });

        text_go.setText("去使用");
        text_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null or empty id list sends the user to MainActivity in a new task and
                // finishes the current Activity, which needs mContext to be an Activity.
                if(couponValue.getCoupon().getGid_list()==null||couponValue.getCoupon().getGid_list().size()==0){
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                }else{
                   // More than one id opens a goods list filtered by the coupon id ("cid"). For
                   // example, ids [7, 9] lead to that list.
                   if(couponValue.getCoupon().getGid_list().size()>1){
                       mContext.startActivity(new Intent(mContext, GoodsListForCouponActivity.class)
                               .putExtra("cid",couponValue.getCoupon().getId()));
                    }else if(couponValue.getCoupon().getGid_list().size()==1){
                       // Exactly one id opens that product directly, with the id passed as a
                       // string: [42] gives extra "id" = "42".
                       mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                               .putExtra("id",couponValue.getCoupon().getGid_list().get(0)+""));
                    }
                }
            }
        });

        my_red_Packet_tv.setText("【我的优惠券】");
        my_red_Packet_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(mContext, UserCouponListActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Outside taps are ignored, so the buttons or the back key are the ways out.
        setCanceledOnTouchOutside(false);
        setContentView(view_dialog);
    }

}
