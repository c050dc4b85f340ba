/*
 * Shows one coupon offered for points: its face value, spending threshold, validity period, point
 * price, remaining stock, the goods it applies to, and a live countdown to its end time. The
 * constructor stores the coupon and point data. onCreate looks up the views in initView and then
 * fills them in setParameters, which also starts a background thread that redraws the countdown
 * every second. The grab button calls the CouponListener only while the user still has quota, and
 * dismiss sets the flag that ends the countdown thread.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ProductListAdapter;
import so.shanku.cloudbusiness.score.value.ScoreCouponValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.values.GoodsCouponValue;

/**
 * 功能: 优惠券弹窗
 */
public class DiscountCouponDialog extends Dialog implements View.OnClickListener{

    /**
     * Must be an Activity, because the countdown thread casts it to post text updates onto the UI
     * thread.
     */
    private Context mContext;
    /**
     * Set only by dismiss. The countdown loop checks it once per pass, so the thread ends within
     * about a second after the dialog closes.
     */
    private boolean isFinishPage=false;


    private TextView Integral_tv;
    private LinearLayout next_ll;
    private RecyclerView recycler_view;
    private TextView time_tv;
    private TextView residue_tv;
    private TextView count_down_tv;
    private TextView condition_tv;
    private TextView title_tv;
    private TextView close_tv;

    private GoodsCouponValue mData;
    private TextView getCouponTv;
    private CouponListener listener;
    private ScoreCouponValue scoreCouponValue;
    /**
     * Copied from scoreCouponValue in initView. Zero marks the coupon as already redeemed and
     * stops the grab button from calling the listener.
     */
    private int userLeftAmount;
    private int integral;

    public DiscountCouponDialog(@NonNull Context context, GoodsCouponValue goodsCouponValue, ScoreCouponValue scoreCouponValue,CouponListener couponListener) {
        super(context, R.style.dialog_style);
        mContext = context;
        mData = goodsCouponValue;
        listener=couponListener;
        this.scoreCouponValue=scoreCouponValue;
        // scoreCouponValue must be non-null here, since its score is read at once for the points
        // label.
        integral=scoreCouponValue.getScore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount_coupon);
        // initView must run first because setParameters writes into the views it looks up.
        initView();
        setParameters();
    }

    private void initView() {
        Integral_tv = (TextView) findViewById(R.id.Integral_tv);
        next_ll = (LinearLayout) findViewById(R.id.next_ll);
        next_ll.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        time_tv = (TextView) findViewById(R.id.time_tv);
        residue_tv = (TextView) findViewById(R.id.residue_tv);
        count_down_tv = (TextView) findViewById(R.id.count_down_tv);
        condition_tv = (TextView) findViewById(R.id.condition_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        close_tv = (TextView) findViewById(R.id.close_tv);
        close_tv.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        ProductListAdapter adapter=new ProductListAdapter(mContext,mData.getValidGoodsList());
        recycler_view.setAdapter(adapter);
        getCouponTv = (TextView) findViewById(R.id.tv_coupon_get);
        userLeftAmount = scoreCouponValue.getUserLeftAmount();
        // A zero quota greys the button and labels it as already redeemed; any other value shows
        // the yellow grab style.
        if(userLeftAmount==0){
            getCouponTv.setText("已兑换");
            next_ll.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_5radius));
        }else{
            getCouponTv.setText("马上抢");
            next_ll.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_lightyellow));
        }
    }

    private void setParameters() {
        // The int cast drops any fractional part of the discount, so 9.9 would show as 9.
        title_tv.setText((int)mData.getDiscount_money()+"元优惠券");
        if (mData.getBegin_money()==0){
            condition_tv.setText("无门槛使用");
        }else{
            condition_tv.setText("满"+GoodsUtils.getFloatStr(mData.getBegin_money())+"元可用");
        }

        // Type 1 means a relative period counted from when the coupon is claimed; any other type
        // shows the fixed start and end dates.
        if (mData.getValid_time_type()==1){
            time_tv.setText("领取后"+mData.getValid_day()+"天内");
        }else{
            time_tv.setText(TextUtil.formatDate2(mData.getValid_start_time())+" 至 "+ TextUtil.formatDate2(mData.getValid_end_time()));
        }
        Integral_tv.setText(""+integral);
        residue_tv.setText(""+scoreCouponValue.getLeftAmount());

        // Countdown to the end time, refreshed once per second until the dialog is dismissed
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(!isFinishPage){
                    // The end time is compared in whole seconds, so the milliseconds are divided
                    // away first.
                    long currentTimeMillis = System.currentTimeMillis()/1000;
                    long time = scoreCouponValue.getEnd_time()-currentTimeMillis;

                    // Splits the remaining seconds into days, hours, minutes and seconds. For
                    // 90061 s this gives 1 day with 3661 left, then 1 hour with 61 left, then 1
                    // minute and 1 second, shown as 1天:1:1:1.
                    long days = time / (24 * 3600);
                    long dayRemainder = time - days * 24 * 3600;
                    long hours = dayRemainder / 3600;
                    long hourRemainder = dayRemainder - hours * 3600;
                    long minutes = hourRemainder / 60;
                    long seconds = hourRemainder - minutes * 60;

                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once the end time has passed the remainder is negative, so a fixed
                            // zero display replaces the split values.
                            if (time<0){
                                count_down_tv.setText("0:0:0:0");
                            }else{
                                count_down_tv.setText(days+"天:"+hours+":"+minutes+":"+seconds);
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_ll:
                // With no quota left the tap is ignored, the dialog stays open and the listener is
                // not called.
                if (userLeftAmount!=0){
                    listener.NexListener();
                }
                break;
            case R.id.close_tv:
                dismiss();
                break;
        }

    }

    @Override
    public void dismiss() {
        // Raising the flag before the base dismiss stops the countdown loop on its next check.
        isFinishPage = true;
        super.dismiss();
    }

    public interface CouponListener{
        void NexListener();
    }
}
