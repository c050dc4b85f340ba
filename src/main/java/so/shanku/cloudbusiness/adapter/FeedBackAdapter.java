/*
 * Binds each feedback entry to a row through a view holder, which is built when the row is first
 * inflated and reused when the row is recycled. The list is held by reference, so the owner's
 * changes show after notifyDataSetChanged. getItem returns the entry itself for the tap handler.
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
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.values.FeedBackValues;

/**
 * The user's own feedback, newest page first as the server sends it: date, text and a mark when
 * the platform has replied since. A tapped row opens HelpAndFeedBackDetailsActivity.
 */
public class FeedBackAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<FeedBackValues> dataList;

    public FeedBackAdapter(Activity context, List<FeedBackValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public FeedBackValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_feed_back, null);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvNewReply = (TextView) convertView.findViewById(R.id.tv_new_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedBackValues values = dataList.get(position);
        // The date text comes from TextUtil.formatDate applied to the entry's create_time.
        holder.tvDate.setText(TextUtil.formatDate(values.getCreate_time()));
        holder.tvContent.setText(values.getContent());
        // Set on every bind, in both directions: a recycled row that showed the mark for an
        // earlier entry must hide it when this entry has no new reply.
        holder.tvNewReply.setVisibility(values.isHasNewReply() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView tvDate;
        public TextView tvContent;
        public TextView tvNewReply;
    }
}
