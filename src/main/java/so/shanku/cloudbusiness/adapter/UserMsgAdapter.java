/*
 * Supplies the message center's system-message row from a UserMessageValues list, each row showing
 * a title, a date and an unread mark. Views are cached in a tag holder and every field is reset on
 * each bind, so a recycled row carries nothing over.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.UserMessageValues;

/**
 * The "系统消息" entry of the message center: the newest system message's title, time and an
 * unread mark. The screen puts only that message in the list; a tap opens all system messages.
 */
public class UserMsgAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<UserMessageValues> dataList;

    public UserMsgAdapter(Activity context, List<UserMessageValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public UserMessageValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_user_msg_system, null);
            // Despite its name, this view receives the message title in getView, not the content.
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.imgUnread = convertView.findViewById(R.id.img_msg_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserMessageValues values = dataList.get(position);
        holder.tvContent.setText(values.getTitle());
        // Uses Utils.getDateStr, while the full system-message list uses Utils.getDateTime. A
        // create_time of 0 leaves the text empty instead of hiding the view.
        holder.tvTime.setText(values.getCreate_time() == 0 ? "" : Utils.getDateStr(values.getCreate_time()));
        // Status 1 shows the mark; any other value hides it with GONE.
        holder.imgUnread.setVisibility(values.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView tvContent;
        public TextView tvTime;
        public View imgUnread;
    }
}
