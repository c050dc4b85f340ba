/*
 * Lists the user's red packets. Each row shows the amount, the validity date range, the packet
 * name, and a status label chosen from the status code and the start time. In selection mode,
 * valid packets show a checkbox instead of the label. The box is ticked when the packet equals
 * selectRedPacketValue, and taps are reported to the delegate. The adapter never updates
 * selectRedPacketValue itself, so the delegate must call the setter and refresh. Tapping a usable
 * label opens MainActivity and finishes the hosting context.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;

/**
 * 红包适配器
 */
public class RedPacketAdapter extends BaseAdapter {

    private List<UserRedPacketValue> mList;
    private Context mContext;

    /**
     * Set through setMode, which does not redraw; call it before setData, or refresh afterwards,
     * for rows to change.
     */
    private boolean isSelect;

    /**
     * Compared with equals against each bound packet to decide which checkbox is ticked.
     */
    private UserRedPacketValue selectRedPacketValue;

    public UserRedPacketValue getSelectRedPacketValue() {
        return selectRedPacketValue;
    }

    public void setSelectRedPacketValue(UserRedPacketValue selectRedPacketValue) {
        this.selectRedPacketValue = selectRedPacketValue;
    }

    public RedPacketAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    private RedPacketAdapterDelegate redPacketAdapterDelegate;

    public void setRedPacketAdapterDelegate(RedPacketAdapterDelegate redPacketAdapterDelegate) {
        this.redPacketAdapterDelegate = redPacketAdapterDelegate;
    }

    public void setData(List<UserRedPacketValue> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setMode(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_red_packet, null);
            holder = new ViewHolder();
            holder.amount_tv = (TextView) view.findViewById(R.id.amount_tv);
            holder.time_limit_tv = (TextView) view.findViewById(R.id.time_limit_tv);
            holder.state_tv = (TextView) view.findViewById(R.id.state_tv);
            // The label's original colors are captured once at inflation so fillView can undo the
            // red color a recycled row may still carry.
            holder.defaultStateColors = holder.state_tv.getTextColors();
            holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holder.view_cover = view.findViewById(R.id.view_cover);
            holder.rootLayout = view.findViewById(R.id.layout_root);
            holder.selectCb = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // mList is non-null here, because getCount returns 0 when it is null.
        holder.fillView(mList.get(i));
        return view;
    }

    /**
     * 按两个毫秒时间的差值显示剩余到期时间
     *
     * @param date1 开始时间的毫秒数
     * @param date2 结束时间的毫秒数
     */
    private void getTimeExpend(String date1, String date2, TextView textView) {
        // 获得两个时间的毫秒时间差异
        long date3 = Long.valueOf(date1);
        long date4 = Long.valueOf(date2);
        // Difference in milliseconds; Long.valueOf throws NumberFormatException if either string
        // is not a number.
        long diff = date4 - date3;
        long day = diff / (24 * 60 * 60 * 1000);
        // Hour is the total number of hours, not the remainder after days, so minutes only show
        // when under one hour. Example: diff 5,400,000 ms gives day 0, hour 1, min 90 − 60 = 30,
        // and the text uses the hour.
        long hour = (diff / (60 * 60 * 1000));
        long min = ((diff / (60 * 1000)) - hour * 60);

        if (day > 0) {
            textView.setText("还剩" + day + "天到期");
        } else {
            if (hour > 0) {
                textView.setText("还剩" + hour + "小时到期");
            } else {
                if (min > 0) {
                    textView.setText("还剩" + min + "分钟到期");
                } else {
                    textView.setText("还剩不足一分钟到期");
                }

            }
        }
    }

    private class ViewHolder {
        private TextView amount_tv;
        private TextView time_limit_tv;
        private TextView state_tv;
        private TextView title_tv;
        private View view_cover;
        private CheckBox selectCb;
        private ColorStateList defaultStateColors;

        public View rootLayout;

        public void fillView(final UserRedPacketValue bean) {

            // The listener is reassigned on every bind so it reports the packet now shown; it
            // reads isChecked after the click has toggled the box.
            selectCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (redPacketAdapterDelegate != null) {
                        redPacketAdapterDelegate.chooseRedPacket(bean, ViewHolder.this.selectCb.isChecked());
                    }
                }
            });


            // Recycled rows are reset to a visible, non-clickable label with default colors before
            // the status decides otherwise.
            state_tv.setVisibility(View.VISIBLE);
            amount_tv.setText(GoodsUtils.getFloatStr(bean.getMoney()));
            state_tv.setClickable(false);
            state_tv.setTextColor(defaultStateColors);
            time_limit_tv.setText(Utils.getDateStr(bean.getStartTime()) + "-" + Utils.getDateStr(bean.getEndTime()));
            title_tv.setText(bean.getRed().getName());

            if (bean.getStatus() == 1) {
                // Start time is in seconds, so it is multiplied by 1000 before comparing with the
                // millisecond clock. A status-1 packet that has not started yet shows as not yet
                // usable; a started one gets the red "use now" label.
                if (bean.getStartTime() * 1000L >= System.currentTimeMillis()) {
                    state_tv.setText("暂不\n可用");
                    view_cover.setVisibility(View.GONE);
                } else {
                    view_cover.setVisibility(View.GONE);
                    state_tv.setClickable(true);
                    state_tv.setText("立即\n使用");
                    state_tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                }
            } else if (bean.getStatus() == 9) {
                state_tv.setText("已\n过期");
                view_cover.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 3 || bean.getStatus() == 2) {
                state_tv.setText("已\n使用");
                view_cover.setVisibility(View.VISIBLE);
            } else {
                state_tv.setText("不\n可用");
                view_cover.setVisibility(View.VISIBLE);
            }

            // In selection mode, only packets whose isValid is true get a checkbox, and their
            // status label is hidden.
            if (isSelect) {
                if (bean.isValid()) {
                    state_tv.setVisibility(View.GONE);
                    if (selectRedPacketValue != null && selectRedPacketValue.equals(bean)) {
                        selectCb.setChecked(true);
                    } else {
                        selectCb.setChecked(false);
                    }
                    selectCb.setVisibility(View.VISIBLE);
                } else {
                    selectCb.setVisibility(View.GONE);
                }
            } else {
                selectCb.setVisibility(View.GONE);
            }
            state_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the start time, a dialog asks the user to wait; its left button goes
                    // to the home screen and the right one only closes it.
                    if (System.currentTimeMillis() < bean.getStartTime() * 1000L) {
                        final CommonDialog commonDialog = new CommonDialog(mContext);
                        commonDialog.setDialogTopPic(mContext.getResources().getDrawable(R.mipmap.icon_prompt))
                                .setDialogTitle("该红包还未到使用日期哦～\n不要着急")
                                .setBtnDialogLeftText("返回首页")
                                .setBtnDialogRightText("好的")
                                .show();

                        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
                            @Override
                            public void onBtnLeftClick() {
                                commonDialog.dismiss();


                                Intent intent = new Intent(mContext, MainActivity.class);
                                // The context is cast to Activity to finish it, so this adapter
                                // must be created with an Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            }
                        });

                        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
                            @Override
                            public void onBtnRightClick() {
                                commonDialog.dismiss();
                            }
                        });
                    } else {
                        // A started packet goes straight to MainActivity, and the current screen
                        // is closed.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                }
            });
            // This must come after setOnClickListener, which makes the view clickable. Only status
            // 1 stays tappable; for example, status 9 ends up not clickable.
            state_tv.setClickable(bean.getStatus() == 1);
        }
    }


    /**
     * Implemented by the host to learn which packet's checkbox was tapped and its new checked
     * state.
     */
    public interface RedPacketAdapterDelegate {
        //是否选择红包
        void chooseRedPacket(UserRedPacketValue redPacketValue, boolean isChecked);
    }

}
