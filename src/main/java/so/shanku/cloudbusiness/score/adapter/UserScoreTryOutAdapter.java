/*
 * Binds each of the user's score-trial applications into an sc_item_user_score_try_out row: goods
 * picture and title from the nested trial, applicant count, application time, and a status area
 * chosen by the application status. Status 1 shows a waiting label, 9 a failed icon with a result
 * button, and 2 a success icon with an order panel whose two buttons depend on the order status.
 * Each order button carries an integer tag, and its listener maps that tag to a
 * UserScoreTryOutDelegate call, so the switch that sets tags and the listeners must agree. While
 * no delegate is set, taps do nothing.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.score.value.UserScoreTryOutValue;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class UserScoreTryOutAdapter extends CommonAdapter<UserScoreTryOutValue> {

    /**
     * Actions a row can request; the host screen implements them and passes the implementation to
     * setDelegate.
     */
    public interface UserScoreTryOutDelegate{
        void confirmReceived(UserScoreTryOutValue value);
        void deleteOrder(UserScoreTryOutValue value);
        void goToPay(UserScoreTryOutValue value);
        void goToComment(UserScoreTryOutValue value);
        void showOrderDetail(UserScoreTryOutValue value);
        void showDelivery(UserScoreTryOutValue value);
        void showTryOutResult(UserScoreTryOutValue value);
    }

    private UserScoreTryOutDelegate delegate;

    public UserScoreTryOutAdapter(Context context, List<UserScoreTryOutValue> datas) {
        super(context, R.layout.sc_item_user_score_try_out, datas);
    }

    public void setDelegate(UserScoreTryOutDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void convert(ViewHolder holder, UserScoreTryOutValue value, int i){

        // The nested trial and its goods must be non-null, because their fields are read without
        // checks.
        ScoreTryOutValue score_tryout = value.getScore_tryout();
        GoodsValues goods = score_tryout.getGoods();

        ImageView imgGoods = holder.getView(R.id.img_goods);
        // Clears a picture left from a recycled row before Glide's load finishes.
        imgGoods.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
        Glide.with(mContext).load(goods.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into(imgGoods);

        holder.setText(R.id.tv_goods_name, goods.getTitle());
        holder.setText(R.id.tv_apply_number, score_tryout.getUserAmount() + "人已申请");
        // The application time is formatted by Utils.getDateTime from the record's create time.
        holder.setText(R.id.tv_apply_time, Utils.getDateTime(value.getCreate_time()));

        View layoutOrderStatus = holder.getView(R.id.layout_order_status);
        TextView tvOrderRight = holder.getView(R.id.tv_order_right);
        TextView tvOrderLeft = holder.getView(R.id.tv_order_left);
        TextView tvOrderStatus = holder.getView(R.id.tv_order_status);

        TextView tvTryOutStatus = holder.getView(R.id.tv_try_out_status);
        ImageView imgTryOutStatus = holder.getView(R.id.img_try_out_status);

        // Each branch sets the visibility of the label, the icon and the order panel, so a
        // recycled row drops the previous status's layout. A status other than 1, 9 or 2 changes
        // none of them.
        if(value.getStatus() == 1){
            tvTryOutStatus.setVisibility(View.VISIBLE);
            tvTryOutStatus.setText("等待结果");
            // Drops a result listener that a recycled status-9 row may have left.
            tvTryOutStatus.setOnClickListener(null);

            imgTryOutStatus.setVisibility(View.GONE);

            layoutOrderStatus.setVisibility(View.GONE);
        } else if(value.getStatus() == 9){
            layoutOrderStatus.setVisibility(View.GONE);

            tvTryOutStatus.setText("查看结果");
            tvTryOutStatus.setVisibility(View.VISIBLE);

            imgTryOutStatus.setVisibility(View.VISIBLE);
            imgTryOutStatus.setImageDrawable(mContext.getResources()
                    .getDrawable(R.mipmap.sc_icon_try_out_failed));

            tvTryOutStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate != null){
                        delegate.showTryOutResult(value);
                    }
                }
            });
        } else if(value.getStatus() == 2){

            imgTryOutStatus.setVisibility(View.VISIBLE);
            imgTryOutStatus.setImageDrawable(mContext.getResources()
                    .getDrawable(R.mipmap.sc_icon_try_out_success));
            tvTryOutStatus.setVisibility(View.GONE);

            layoutOrderStatus.setVisibility(View.VISIBLE);

            // For status 2 the order must be non-null, since its status text and code are read
            // directly.
            tvOrderStatus.setText(value.getOrder().getStatusStr());
            // Both buttons start hidden, and each case shows only the buttons it needs. Order
            // statuses outside 1 to 7 leave the panel with just the status text.
            tvOrderLeft.setVisibility(View.GONE);
            tvOrderRight.setVisibility(View.GONE);
            // On the left, tag 1 means order detail, 2 delivery, 3 comment and 4 delete; on the
            // right, tag 1 means pay and 2 confirm receipt. For order status 5, the left button
            // gets tag 2 and calls showDelivery, and the right gets tag 2 and calls
            // confirmReceived.
            switch (value.getOrder().getStatus()){
                case 1:
                    tvOrderLeft.setVisibility(View.VISIBLE);
                    tvOrderLeft.setText("查看订单");
                    tvOrderLeft.setTag(1);
                    tvOrderRight.setVisibility(View.VISIBLE);
                    tvOrderRight.setText("去支付");
                    tvOrderRight.setTag(1);
                    break;
                case 2:
                case 3:
                case 4:
                    tvOrderLeft.setVisibility(View.VISIBLE);
                    tvOrderLeft.setText("查看订单");
                    tvOrderLeft.setTag(1);
                    break;
                case 5:
                    tvOrderLeft.setVisibility(View.VISIBLE);
                    tvOrderLeft.setText("查看物流");
                    tvOrderLeft.setTag(2);
                    tvOrderRight.setVisibility(View.VISIBLE);
                    tvOrderRight.setText("确认收货");
                    tvOrderRight.setTag(2);
                    break;
                case 6:
                    tvOrderLeft.setVisibility(View.VISIBLE);
                    tvOrderLeft.setText("去评价");
                    tvOrderLeft.setTag(3);
                    break;
                case 7:
                    tvOrderLeft.setText("删除订单");
                    tvOrderLeft.setVisibility(View.VISIBLE);
                    tvOrderLeft.setTag(4);
                    break;
            }

            // Reads the view's tag at click time instead of the order status at bind time, so the
            // action follows whatever tag the switch last set. The tag is parsed from its string
            // form, and a value with no matching case does nothing.
            tvOrderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate == null) return ;

                    if (v.getTag() != null) {
                        switch (Integer.parseInt(v.getTag().toString())){
                            case 1:
                                delegate.showOrderDetail(value);
                                break;
                            case 2:
                                delegate.showDelivery(value);
                                break;
                            case 3:
                                delegate.goToComment(value);
                                break;
                            case 4:
                                delegate.deleteOrder(value);
                                break;
                        }
                    }
                }
            });

            // Handles only tags 1 and 2, the only values the switch gives the right button.
            tvOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delegate == null) return ;

                    if (v.getTag() != null) {
                        switch (Integer.parseInt(v.getTag().toString())){
                            case 1:
                                delegate.goToPay(value);
                                break;
                            case 2:
                                delegate.confirmReceived(value);
                                break;
                        }
                    }
                }
            });
        }
    }
}
