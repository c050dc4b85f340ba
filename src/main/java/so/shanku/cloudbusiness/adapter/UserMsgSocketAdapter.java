/*
 * Binds chat-message rows to a classic ListView. Each row is a map whose "shop" entry supplies the
 * title and logo, and whose "msg" entry supplies the latest text and time. getView reuses rows
 * through a ViewHolder kept in the view tag, so each binding step overwrites every field and no
 * data from a recycled row is left showing. setDataList only swaps the reference and sends no
 * change notification, so the list redraws only when the adapter is refreshed.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.values.StoreInfo;

public class UserMsgSocketAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    Context context;
    /**
     * Held by reference rather than copied, so getCount and getView always read the caller's
     * current list contents.
     */
    ArrayList<HashMap<String, Object>> dataList;

    public UserMsgSocketAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    public void setDataList(ArrayList<HashMap<String, Object>> dataList){
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its slot rather than its message when
        // the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four child lookups happen only when the ListView has no view to
        // recycle; later binds reuse the lookups cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_user_msg, null);
            holder.tilte = (TextView)convertView.findViewById(R.id.tv_msg_title);
            holder.content = (TextView)convertView.findViewById(R.id.tv_msg_content);
            holder.time = (TextView)convertView.findViewById(R.id.tv_msg_time);
            holder.logo = (ImageView)convertView.findViewById(R.id.img_msg_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String,Object> userMap = dataList.get(position);
        // Both casts assume the map was built with these keys and types. The "shop" value must be
        // non-null because its name is read without a check.
        StoreInfo userInfo = (StoreInfo) userMap.get("shop");
        MessageValues msg = (MessageValues) userMap.get("msg");
        holder.tilte.setText(userInfo.getName());
        String photo = userInfo.getLogo();
        // For an empty or null logo URL, any Glide request still targeting this reused ImageView
        // is cleared first, so a late load from an earlier row cannot overwrite the default icon.
        if(!TextUtils.isEmpty(photo)){
            Glide.with(context).load(photo).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.logo);
        } else {
            Glide.clear(holder.logo);
            holder.logo.setImageResource(R.mipmap.icon_logo);
        }
        // A missing message blanks both fields so that text from the recycled row does not remain.
        if(msg != null) {
            holder.content.setText(msg.getContent());
            String newDate = Utils.stringToDate(msg.getCreate_time());
            holder.time.setText(newDate);
        } else {
            holder.content.setText("");
            holder.time.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tilte;
        public TextView content;
        public TextView time;
        public ImageView logo;
    }
}
