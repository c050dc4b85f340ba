package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.GroupBuyGroupValue;

/**
 * Group-buy groups, each with a live countdown. A nonzero maxCount caps the row count at that
 * value, never beyond the list size; zero shows every item.
 */
public class GroupBuyGroupAdapter extends CommonAdapter<GroupBuyGroupValue> {

    private int maxCount;

    private Context context;
    private List<GroupBuyGroupValue> groupBuyGroupValues;
    private boolean isPageFinished = false;

    private Delegate delegate;
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public GroupBuyGroupAdapter(Context context, List<GroupBuyGroupValue> datas,int maxCount) {
        super(context, R.layout.item_group_buy_group, datas);
        this.maxCount = maxCount;
    }

    /**
     * Setting true makes every running countdown thread leave its loop at the next check.
     */
    public void setPageFinished(boolean pageFinished) {
        isPageFinished = pageFinished;
    }

    @Override
    protected void convert(ViewHolder holder, final GroupBuyGroupValue item, final int position) {

        ImageView avatar = holder.getView(R.id.img_avatar);
        // A missing user or empty logo sets the default avatar directly without Glide.
        if (item.getUser()==null|| TextUtils.isEmpty(item.getUser().getUser_logo()))
            avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defult_userimg2x));
        else
            Glide.with(mContext).load(item.getUser().getUser_logo()).asBitmap().placeholder(R.drawable.defult_userimg2x).error(R.drawable.defult_userimg2x).centerCrop().into(avatar);

        TextView tv_name = holder.getView(R.id.tv_name);
        if (item.getUser()==null||TextUtils.isEmpty(item.getUser().getUser_nick_name())){
            tv_name.setText("");
        }else{
            tv_name.setText(item.getUser().getUser_nick_name());
        }

        TextView left_amount = holder.getView(R.id.tv_left_amount);
        left_amount.setText(Html.fromHtml("还差<font color='#FF0A0A'>"+item.getLeft_user_amount()+"</font>人拼成"));

        holder.getView(R.id.tv_go_group_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDelegate must have been called before the join button is tapped.
                delegate.goToGroup(item);
            }
        });

        // the tag marks which item this view is currently bound to
        final TextView leftTimeTv = holder.getView(R.id.tv_left_time);
        leftTimeTv.setTag(item.getId());
        // a fresh token under a keyed tag marks this particular bind
        final Object bindToken = new Object();
        leftTimeTv.setTag(R.id.tv_left_time, bindToken);
        leftTimeTv.setText("");

        // One thread starts per bind. It stops when the page is finished, when the view's tag no
        // longer equals this item's id or the view has been bound again, or when time runs out.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tag is parsed with Integer.parseInt, so ids must fit in an int.
                while (!isPageFinished&&leftTimeTv.getTag(R.id.tv_left_time)==bindToken&&leftTimeTv.getTag()!=null&& Integer.parseInt(leftTimeTv.getTag().toString())==item.getId()) {
                    // Remaining seconds are create_time + left_time - now, all in seconds. For
                    // example, 1000 + 3600 - 2000 = 2600.
                    final int leftTime = (int) (item.getCreate_time() + item.getLeft_time() - System.currentTimeMillis() / 1000);
                    // Splits into days, hours, minutes and seconds. 2600 gives 0 days, 0 hours, 43
                    // minutes and 20 seconds, which builds "00:43:20". Days are left out when zero;
                    // hours, minutes and seconds always show two digits, joined by colons.
                    final long temp1 = leftTime / 24 / 60 / 60;
                    final long temp2 = leftTime - temp1 * 24 * 60 * 60;
                    final long temp3 = temp2 / 60 / 60;
                    final long temp4 = temp2 - temp3 * 60 * 60;
                    final long temp5 = temp4 / 60;
                    final long temp6 = temp4 - temp5 * 60;

                    final StringBuilder stringBuilder = new StringBuilder();
                    if (temp1!=0){
                        stringBuilder.append(temp1+":");
                    }
                    if (temp3 < 10)
                        stringBuilder.append("0" + temp3+":");
                    else
                        stringBuilder.append(temp3+":");
                    if (temp5 < 10)
                        stringBuilder.append("0" + temp5+":");
                    else
                        stringBuilder.append(temp5+":");
                    if (temp6 < 10)
                        stringBuilder.append("0" + temp6);
                    else
                        stringBuilder.append(temp6);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, so mContext must be an Activity. Zero or
                            // below shows the ended text instead of the countdown.
                            if (leftTime<=0){
                                leftTimeTv.setText("已结束");
                            }else {
                                leftTimeTv.setText("剩余：" + stringBuilder.toString());
                            }
                        }
                    });

                    // The thread ends after posting the ended text once.
                    if (leftTime <= 0){
                        break;
                    }

                    // Ticks once per second. An interrupt is only logged and the loop goes on.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }).start();
    }

    public interface Delegate{
        void goToGroup(GroupBuyGroupValue rowsBean);
    }

    @Override
    public int getItemCount() {
        // The row count is maxCount whenever it is nonzero, limited to the list size.
        if (maxCount!=0)
            return Math.min(maxCount, super.getItemCount());
        else
            return super.getItemCount();
    }
}
