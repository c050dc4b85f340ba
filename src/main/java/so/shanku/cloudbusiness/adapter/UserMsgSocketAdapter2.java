/*
 * Binds the same map-based chat rows for a RecyclerView through BaseQuickAdapter. The library
 * creates and recycles holders and calls convert for each row it shows. Title, logo, content and
 * time are filled the same way as in the ListView adapter. A tap anywhere on the row root is
 * passed, with that row's map, to an optional delegate set through the setter.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.values.StoreInfo;

public class UserMsgSocketAdapter2 extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {

    private Context mContext;
    private ArrayList<HashMap<String, Object>> dataList;
    /**
     * May stay null. The click handler checks it at tap time, so a delegate set after rows are
     * bound still receives their clicks.
     */
    private UserMsgSocketAdapter2Delegate delegate;

    public UserMsgSocketAdapter2(Context mContext, ArrayList<HashMap<String, Object>> dataList) {
        // The superclass receives this same list instance and uses it for item lookup and
        // counting.
        super(R.layout.item_user_msg, dataList);

        this.mContext = mContext;
        this.dataList = dataList;
    }

    public void setUserMsgSocketAdapter2Delegate(UserMsgSocketAdapter2Delegate delegate){
        this.delegate = delegate;
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> userMap) {

        LinearLayout layoutRoot = holder.getView(R.id.layout_root);
        TextView tilte = holder.getView(R.id.tv_msg_title);
        TextView content = holder.getView(R.id.tv_msg_content);
        TextView time = holder.getView(R.id.tv_msg_time);
        ImageView logo = holder.getView(R.id.img_msg_logo);
        // "shop" must be non-null because its name is read unconditionally. A missing "msg" leaves
        // the content and time text empty.
        StoreInfo userInfo = (StoreInfo) userMap.get("shop");
        MessageValues msg = (MessageValues) userMap.get("msg");
        tilte.setText(userInfo.getName());
        String photo = userInfo.getLogo();
        // When the logo is empty, any Glide load still aimed at the reused view is cancelled
        // before the default icon is set.
        if(!TextUtils.isEmpty(photo)){
            Glide.with(mContext).load(photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(logo);
        } else {
            Glide.clear(logo);
            logo.setImageResource(R.mipmap.icon_logo);
        }
        if(msg != null) {
            content.setText(msg.getContent());
            String newDate = Utils.stringToDate(msg.getCreate_time());
            time.setText(newDate);
        } else {
            content.setText("");
            time.setText("");
        }

        // A new listener replaces the old one on every bind, so the captured userMap always
        // matches the row currently shown.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.goToChatActivity(userMap);
                }
            }
        });
    }

    /**
     * Callback for a tapped row. It receives the same map that was bound, with its "shop" and
     * "msg" entries.
     */
    public interface UserMsgSocketAdapter2Delegate{
        void goToChatActivity(HashMap<String, Object> userMap);
    }

}
