/*
 * Binds message-center rows. Status 1 shows the unread dot, a zero creation time hides the
 * timestamp, and title and content are shown as given. A tap on the row passes the message to the
 * delegate if one is set. Each visibility is set in both branches, so recycled rows do not keep
 * the previous message's state.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.UserMessageValues;

public class UserMsgCenterRecycleAdapter extends BaseQuickAdapter<UserMessageValues, BaseViewHolder> {

    private Context mContext;
    private UserMsgCenterRecycleAdapterDelegate delegate;
    private List<UserMessageValues> list;

    public void setUserMsgCenterRecycleAdapterDelegate(UserMsgCenterRecycleAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public UserMsgCenterRecycleAdapter(Context context, List<UserMessageValues> list) {
        super(R.layout.item_user_msg_center,list);
        mContext = context;
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserMessageValues item) {

        LinearLayout layoutRoot = (LinearLayout) holder.getView(R.id.layout_root);
        ImageView imgRead = ((ImageView) holder.getView(R.id.img_msg_unread));
        TextView tvTime = (TextView) holder.getView(R.id.tv_msg_time);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_msg_title);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_msg_content);

        //是否已读
        if(item.getStatus() == 1){ //未读
            imgRead.setVisibility(View.VISIBLE);
        }else{ //已读
            imgRead.setVisibility(View.GONE);
        }
        //时间
        if(item.getCreate_time() == 0 ){
            tvTime.setVisibility(View.GONE);
        }else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(Utils.getDateTime(item.getCreate_time()));
        }
        //标题
        tvTitle.setText(item.getTitle());
        //内容
        tvDesc.setText(item.getContent());
        // The listener is replaced on each bind so it always refers to the row's current message;
        // without a delegate the tap does nothing.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.goToDetails(item);
                }
            }
        });

    }

    /**
     * Implemented by the host to open a message's details.
     */
    public interface UserMsgCenterRecycleAdapterDelegate{
        void goToDetails(UserMessageValues msg);
    }
}
