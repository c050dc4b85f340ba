/*
 * Renders the user's group-buy entries. Each bind fills the goods summary, sets up two action
 * buttons whose meaning is stored in their view tags, and sets a status line that may run a live
 * countdown. The button logic and the status logic check the same conditions in the same order:
 * unpaid order first, then an open group, then an ended group buy, then any other order. This
 * keeps both parts of a row in agreement. Countdowns are tied to the status view through a
 * timestamp tag and stop once the view is rebound or the page is marked finished. Button actions
 * go to the Delegate, which must be set before any button is tapped.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.utils.CountdownUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.GroupBuyUserValue;
import so.shanku.cloudbusiness.values.GroupBuyValue;
import so.shanku.cloudbusiness.values.UserGroupBuyValue;

/**
 * 用户拼团适配器
 */

public class UserGroupBuyAdapter extends BaseQuickAdapter<UserGroupBuyValue, BaseViewHolder> {
    private Delegate delegate;
    /**
     * When true, every row shows a red success label and starts no countdown.
     */
    private boolean isGroupBuySuccess; //拼团成功标识，为true时直接显示拼团成功
    /**
     * Read by each countdown callback on every tick, so setting it true stops all running
     * countdowns at their next tick.
     */
    private boolean isPageFinished = false; //页面销毁，用于通知适配器停止倒计时

    public UserGroupBuyAdapter(List<UserGroupBuyValue> list) {
        super(R.layout.item_user_group_buy, list);
    }

    public boolean isGroupBuySuccess() {
        return isGroupBuySuccess;
    }

    public void setGroupBuySuccess(boolean groupBuySuccess) {
        isGroupBuySuccess = groupBuySuccess;
    }

    /**
     * 设置页面是否销毁，通知适配器停止更新
     *
     * @param pageFinished 页面是否已销毁
     */
    public void setPageFinished(boolean pageFinished) {
        isPageFinished = pageFinished;
    }

    @Override
    protected void convert(BaseViewHolder holder, UserGroupBuyValue item) {
        // Reads getGroup_buy() without a null check, so every item needs a group with its group
        // buy set.
        fillGroupBuyView(holder, item.getGroup_buy_group().getGroup_buy());//填充拼团商品信息
        fillBtnView(holder, item);  //填充按钮信息
        fillStatusView(holder, item); //填充状态信息
    }


    private void fillGroupBuyView(BaseViewHolder holder, GroupBuyValue gbv) {
        TextView titleTv = holder.getView(R.id.tv_goods_name);
        TextView priceCountTv = holder.getView(R.id.tv_goods_price_count);
        TextView contentTv = holder.getView(R.id.tv_goods_content);

        GoodsValues gv = gbv.getGoods();
        // Loads the main picture with a fixed size suffix appended to its URL, showing the default
        // icon while loading and on error.
        Glide.with(mContext).load(gv.getMain_pic() + "_400x400").asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into((ImageView) holder.getView(R.id.img_goods));

        holder.setText(R.id.tv_goods_content, gv.getDesc());

        // Titles in mode 1 and mode 2 get a colored bracketed label parsed as HTML; any other mode
        // shows the plain title.
        if (gbv.getMode() == 1) {
            titleTv.setText(Html.fromHtml("<font color=#FF9900>【普通团】</font> " + gv.getTitle()));
        } else if (gbv.getMode() == 2) {
            titleTv.setText(Html.fromHtml("<font color=#FF0A0A>【免单团】</font> " + gv.getTitle()));
        } else {
            titleTv.setText(gv.getTitle());
        }

        if (!TextUtils.isEmpty(gv.getDesc())) {
            contentTv.setText(gv.getDesc());
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setText(gv.getDesc());
            contentTv.setVisibility(View.GONE);
        }

        priceCountTv.setText(GoodsUtils.getAmountStr(gbv.getPrice()) + " | " + "已拼" + gbv.getSale_amount() + "件");
    }

    private void fillBtnView(BaseViewHolder holder, final UserGroupBuyValue item) {
        final TextView rightTv = holder.getView(R.id.tv_right);
        final TextView leftTv = holder.getView(R.id.tv_left);
        // One listener serves both buttons, and the tag set below picks the action, so changing a
        // button's role means changing only its tag.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按钮的类型由Tag标注
                if (v.getTag() == null) {
                    return;
                }
                // Tags are stored as Integer and read back through toString and parseInt; 0 and
                // any unmapped value fall through to no action.
                switch (Integer.parseInt(v.getTag().toString())) {
                    case 1://立即付款
                        delegate.goToPay(item);
                        break;
                    case 2:  //我的团友
                        // The wait count is the members needed minus those already listed; for
                        // example, 5 needed with 3 listed passes 2.
                        delegate.groupBuyUserList(item.getGroup_buy_group().getGroup_buy_user_list(),
                                (item.getGroup_buy_group().getGroup_buy().getComplete_user_amount() -
                                        item.getGroup_buy_group().getGroup_buy_user_list().size()));
                        break;
                    case 3: //邀请好友
                        delegate.inviteFriends(item);
                        break;
                    case 4:  //查看拼团详情
                        delegate.showGroupBuyDetail(item);
                        break;
                    case 5:  //查看订单信息
                        // Order details are requested only when the item has an order.
                        if (item.getOrder() != null) {
                            delegate.showOrderDetail(item);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Reset to 0 on every bind, so a recycled button that matches no branch below does nothing
        // when tapped.
        rightTv.setTag(0);
        leftTv.setTag(0);
        rightTv.setOnClickListener(listener);
        leftTv.setOnClickListener(listener);

        // An unpaid order takes priority over group status, so an unpaid item in an open group
        // still shows the pay button.
        if (item.getOrder() != null && item.getOrder().getStatus() == 1) {  //等待付款   左右按钮同时显示
            rightTv.setText("立即付款");
            rightTv.setTag(1);
            leftTv.setText("我的团友");
            leftTv.setTag(2);

        } else if (item.getGroup_buy_group() != null && item.getGroup_buy_group().getStatus() == 2) {  //拼团中，邀请好友
            leftTv.setText("我的团友");
            leftTv.setTag(2);
            rightTv.setText("邀请好友");
            rightTv.setTag(3);

        } else if (item.getGroup_buy_group() != null && item.getGroup_buy_group().getGroup_buy() != null
                && item.getGroup_buy_group().getGroup_buy().getStatus() == 9) {  //拼团结束，区分成功或失败

            if (item.getGroup_buy_group().getStatus() == 3) {  //拼团成功  需要显示左右按钮
                rightTv.setText("查看订单");
                rightTv.setTag(5);
                leftTv.setText("我的团友");
                leftTv.setTag(2);
            } else {                                     //拼团失败  需要显示左右按钮
                leftTv.setText("我的团友");
                leftTv.setTag(2);
                rightTv.setText("查看拼团详情");
                rightTv.setTag(4);
            }
        } else if (item.getOrder() != null && item.getOrder().getStatus() != 1) { //查看订单
            leftTv.setText("我的团友");
            leftTv.setTag(2);
            rightTv.setText("查看订单");
            rightTv.setTag(5);
        }

    }

    private void fillStatusView(BaseViewHolder holder, final UserGroupBuyValue item) {

        // Tapping the row opens order details by order number, and does nothing for items without
        // an order.
        holder.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getOrder() == null) {
                    return;
                }
                Intent intent = new Intent(mContext, UserOrderDetailsActivity.class).putExtra("orderNo", "" + item.getOrder().getNo());
                mContext.startActivity(intent);
            }
        });

        ImageView freeImg = ((ImageView) holder.getView(R.id.img_group_buy_free));
        //免单团标志隐藏出现与否
        if (item.getIs_free_charge() == 1) {
            freeImg.setVisibility(View.VISIBLE);
        } else {
            freeImg.setVisibility(View.GONE);
        }

        final TextView statusTv = (TextView) holder.getView(R.id.tv_group_buy_result);
        // Cleared first so a countdown left from this view's previous bind stops on its next tick,
        // even if this bind starts none.
        statusTv.setTag(null);
        if (isGroupBuySuccess) {
            statusTv.setText("拼团成功");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
            return;
        } else {
            statusTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
            statusTv.setText("");
        }

        // Identifies this bind. Each countdown compares it with the view's current tag and stops
        // when they differ, which keeps a timer from a recycled row from writing into another
        // item's view.
        final long tag = System.currentTimeMillis();
        //开始判断状态
        if (item.getOrder() != null && item.getOrder().getStatus() == 1) { //未付款状态
            statusTv.setTag(tag);
            //开启倒计时
            long diff = item.getCreate_time() + item.getGroup_buy_group().getGroup_buy().getOrder_wait_pay_minute() * 60 - System.currentTimeMillis() / 1000;

            // An expired deadline shows the ended text without starting a countdown.
            if (diff <= 0) {
                statusTv.setText("拼团已结束");
                return;
            }

            final CountdownUtils countdownUtils = new CountdownUtils(diff);
            countdownUtils.setCountdownCallback(new CountdownUtils.CountdownCallback() {
                @Override
                public void countdown(long l, int day, int hours, int minutes, int seconds) {

                    if (isPageFinished) {
                        countdownUtils.stopCountdown();
                        return;
                    }

                    // Stops when the view has been rebound to another item or to a state without a
                    // countdown.
                    if (statusTv.getTag() == null || Long.parseLong(statusTv.getTag().toString()) != tag) {
                        countdownUtils.stopCountdown();
                        return;
                    }
                    if (l < 0) {
                        statusTv.setText("拼团已结束");
                        return;
                    }

                    StringBuilder sb = new StringBuilder();
                    // Days are prefixed only when non-zero, then hours, minutes and seconds are
                    // joined with colons inside a red span.
                    if (day != 0) {
                        sb.append(day + "天");
                    }
                    Spanned text = Html.fromHtml("<font color='#FF0A0A'>" + sb.append(Utils.formatNumber(hours) + ":")
                            .append(Utils.formatNumber(minutes) + ":")
                            .append(Utils.formatNumber(seconds)).toString() + "</font>" + " 后未支付将自动取消该笔订单");

                    statusTv.setText(text);
                }
            });
            countdownUtils.startCountdown();
        } else if (item.getGroup_buy_group() != null && item.getGroup_buy_group().getStatus() == 2) { //拼团中
            statusTv.setTag(tag);
            // Counted like the payment deadline, but from the group's creation time with the
            // completion limit in hours times 3600. For example, created at 5000 with 24 hours and
            // now 10000 leaves 5000 + 86400 - 10000 = 81400 seconds.
            long diff = item.getGroup_buy_group().getCreate_time() + item.getGroup_buy_group().getGroup_buy().getComplete_time_hour() * 3600 - System.currentTimeMillis() / 1000;

            if (diff <= 0) {
                statusTv.setText("拼团已结束");
                return;
            }

            final CountdownUtils countdownUtils = new CountdownUtils(diff);
            countdownUtils.setCountdownCallback(new CountdownUtils.CountdownCallback() {
                @Override
                public void countdown(long l, int day, int hours, int minutes, int seconds) {
                    if (isPageFinished) {
                        countdownUtils.stopCountdown();
                        return;
                    }

                    if (statusTv.getTag() == null || Long.parseLong(statusTv.getTag().toString()) != tag) {
                        countdownUtils.stopCountdown();
                        return;
                    }

                    if (l < 0) {
                        statusTv.setText("拼团已结束");
                        return;
                    }

                    StringBuilder sb = new StringBuilder();
                    if (day != 0) {
                        sb.append(day + "天");
                    }
                    Spanned text = Html.fromHtml("拼团剩余时间 <font color='#FF0A0A'>" + sb.append(Utils.formatNumber(hours) + ":")
                            .append(Utils.formatNumber(minutes) + ":")
                            .append(Utils.formatNumber(seconds)).toString() + "</font>");
                    statusTv.setText(text);
                }
            });
            countdownUtils.startCountdown();
        } else if (item.getGroup_buy_group() != null && item.getGroup_buy_group().getGroup_buy() != null
                && item.getGroup_buy_group().getGroup_buy().getStatus() == 9) { //拼团过，成功或失败

            // Group status 3 shows success, with a note about the free amount for free-charge
            // items; any other group status shows the failure text.
            if (item.getGroup_buy_group().getStatus() == 3) {
                if (item.getIs_free_charge() == 0) {
                    statusTv.setText(Html.fromHtml("<font color='#FF0A0A'>拼团成功</font>"));
                } else {
                    statusTv.setText(Html.fromHtml("<font color='#FF0A0A'>拼团成功</font>" + " 获得免单金额"));
                }
            } else {
                statusTv.setText(Html.fromHtml("拼团失败" + "<font color='#666666'>" + "未在规定时间达到有效人数" + "</font>"));
            }
        } else if (item.getOrder() != null && item.getOrder().getStatus() != 1) { //按订单状态显示
            // Order statuses 7, 0 and 9 show in black and all others in red, always with the
            // order's own status text.
            if (item.getOrder().getStatus() == 7 || item.getOrder().getStatus() == 0 || item.getOrder().getStatus() == 9) {
                statusTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
            } else {
                statusTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
            }
            statusTv.setText(item.getOrder().getStatus_str());
        }
    }


    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the button actions chosen by the tags set in fillBtnView.
     */
    public interface Delegate {
        void goToPay(UserGroupBuyValue item);

        void groupBuyUserList(List<GroupBuyUserValue> items, int waitCount);

        void inviteFriends(UserGroupBuyValue item);

        void showGroupBuyDetail(UserGroupBuyValue item);

        void showOrderDetail(UserGroupBuyValue item);
    }

}
