/*
 * Supplies the full system-message list: each row takes its time line, title, content and unread
 * mark from one UserMessageValues. Rows are recycled, so every view whose visibility depends on
 * the message is set explicitly on each bind rather than left over from its last use.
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
 * System messages in full: time, title, content, and an unread mark for status 1.
 */
public class SystemMessageAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<UserMessageValues> dataList;

    public SystemMessageAdapter(Activity context, List<UserMessageValues> dataList) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_system_message, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_msg_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
            holder.imgUnread = convertView.findViewById(R.id.img_msg_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read once and used for all four views below.
        UserMessageValues values = dataList.get(position);
        // A create_time of 0 means no time, and the time line is hidden.
        if (values.getCreate_time() == 0) {
            holder.tvTime.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled row may have hidden this line for an earlier
            // message that had no time.
            holder.tvTime.setVisibility(View.VISIBLE);
            // Utils.getDateTime turns the stored create_time into the text shown.
            holder.tvTime.setText(Utils.getDateTime(values.getCreate_time()));
        }
        holder.tvTitle.setText(values.getTitle());
        holder.tvContent.setText(values.getContent());
        // Only status 1 shows the mark. Any other value hides it with GONE, which frees its space;
        // for example, status 1 gives VISIBLE and status 2 gives GONE.
        holder.imgUnread.setVisibility(values.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvContent;
        public View imgUnread;
    }
}
