/*
 * Lists coupons that can be bought with points, each row showing the discount, spending threshold,
 * stock left, points price and a live countdown to the offer's end. Binding a row also starts a
 * countdown thread that posts days, hours, minutes and seconds to the UI thread. After that, the
 * exchange button is set by checks in order: ended offer, empty stock, user allowance used up, and
 * otherwise active with taps sent to the delegate's exchange.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreCouponValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsCouponValue;

public class ScoreCouponExchangeAdapter extends CommonAdapter<ScoreCouponValue> {

    private ScoreCouponDelegate delegate;

    /**
     * Volatile because countdown threads read this flag while the UI thread sets it; once it is
     * true, every running loop ends at its next check.
     */
    private volatile boolean isFinishPage = false;

    public ScoreCouponExchangeAdapter(Context context, List<ScoreCouponValue> datas) {
        super(context, R.layout.sc_item_score_coupon, datas);
    }

    public void setDelegate(ScoreCouponDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void convert(ViewHolder holder, final ScoreCouponValue value, final int position) {
        final GoodsCouponValue couponValue = value.getCoupon();

        // Coupons with a non-empty goods id list are limited to certain goods, and their row calls
        // the delegate's itemClick with the coupon id and position. Other coupons apply store-wide
        // and their rows are not clickable.
        if (couponValue.getGid_list() != null && couponValue.getGid_list().size() != 0) {
            holder.setText(R.id.restrict_tv, "限类 >");
            holder.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.itemClick(couponValue.getId(), position);
                }
            });
        } else {
            holder.setText(R.id.restrict_tv, "全场 >");
            holder.getView(R.id.item_ll).setOnClickListener(null);
        }


        holder.setText(R.id.tv_coupon_money, GoodsUtils.getFloatStr(couponValue.getDiscount_money()));
        StringBuilder stringBuilder = new StringBuilder();
        // A begin_money of 0 means no minimum spend; any other value is formatted into the
        // minimum-spend text.
        if (couponValue.getBegin_money() == 0)
            stringBuilder.append("无门槛使用");
        else
            stringBuilder.append("满" + GoodsUtils.getFloatStr(couponValue.getBegin_money()) + "元可用");

        holder.setText(R.id.tv_coupon_condition, stringBuilder.toString());
        holder.setText(R.id.tv_left, "还剩" + value.getLeftAmount() + "张");
        holder.setText(R.id.tv_score_num, value.getScore() + "");
        final View coverView = holder.getView(R.id.view_cover);

        final TextView getTv = (TextView) holder.getView(R.id.tv_score_get);
        final TextView dayLeftTv = (TextView) holder.getView(R.id.tv_left_day);
        final TextView hourLeftTv = (TextView) holder.getView(R.id.tv_left_hour);
        final TextView secondLeftTv = (TextView) holder.getView(R.id.tv_left_second);
        final TextView minuteLeftTv = (TextView) holder.getView(R.id.tv_left_minute);
        //计算剩余天数
        final Object bindToken = new Object();
        dayLeftTv.setTag(bindToken);
        // The day view's tag holds a token for this bind. Each bind starts a thread that ticks every
        // second and ends once a later bind replaces the tag or setFinishPage(true) is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isFinishPage) {
                    // end_time is in seconds, so the clock is divided down to match. For 93784
                    // seconds left: day 1, hour (93784-86400)/3600 = 2, minute (7384-7200)/60 = 3,
                    // seconds 184-180 = 4.
                    final long time = (value.getEnd_time()) - (System.currentTimeMillis() / 1000);
                    final long day = time / (24 * 60 * 60);
                    final long hour = (time - day * 24 * 60 * 60) / 3600;
                    final long minute = (time - day * 24 * 60 * 60 - hour * 3600) / 60;
                    final long s = time - day * 24 * 60 * 60 - hour * 3600 - minute * 60;
                    if (dayLeftTv.getTag() == bindToken) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dayLeftTv.getTag() == bindToken) {

                                    // A negative remainder means the offer has ended: the row is
                                    // covered, the button deselected with no listener and every
                                    // field set to zero, and the loop keeps posting this each
                                    // second.
                                    if (time < 0) {
                                        coverView.setVisibility(View.VISIBLE);
                                        getTv.setSelected(false);
                                        getTv.setText("已结束");
                                        getTv.setOnClickListener(null);
                                        dayLeftTv.setText("0");
                                        hourLeftTv.setText("0");
                                        secondLeftTv.setText("0");
                                        minuteLeftTv.setText("0");
                                    } else {
                                        dayLeftTv.setText(day + "天");
                                        hourLeftTv.setText(hour + "");
                                        secondLeftTv.setText(s + "");
                                        minuteLeftTv.setText(minute + "");


                                    }
                                }

                            }
                        });
                    } else {
                        // the view was rebound
                        break;
                    }
                    // An interrupted sleep is only logged; the loop continues and stops only
                    // through the token or the finish flag.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        // This check runs once at bind time, so a row that expires while on screen is switched to
        // its ended state only by the countdown thread.
        if (System.currentTimeMillis()/1000>value.getEnd_time()) {
            getTv.setSelected(false);
            coverView.setVisibility(View.VISIBLE);
            getTv.setText("已兑换");

            getTv.setOnClickListener(null);
            return;
        }

        // Zero remaining stock deselects the button and drops its listener, whatever the user's
        // own allowance.
        if (value.getLeftAmount() == 0) {
            getTv.setOnClickListener(null);
            getTv.setSelected(false);
            coverView.setVisibility(View.VISIBLE);
            getTv.setText("已抢完");
            return;
        }

        if (value.getUserLeftAmount() == 0) {
            getTv.setSelected(false);
            coverView.setVisibility(View.VISIBLE);
            getTv.setText("已兑换");
            getTv.setOnClickListener(null);
            return;
        }


        getTv.setText("马上抢");
        getTv.setSelected(true);
        coverView.setVisibility(View.GONE);
        getTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.exchange(value);
                }
            }
        });

    }

    /**
     * While the flag stays true, threads started by later binds exit at once, because the loop
     * tests it before any tick.
     */
    public void setFinishPage(boolean finishPage) {
        isFinishPage = finishPage;
    }

    public static interface ScoreCouponDelegate {
        public void exchange(ScoreCouponValue value);

        void itemClick(int coupon_id, int position);
    }
}
