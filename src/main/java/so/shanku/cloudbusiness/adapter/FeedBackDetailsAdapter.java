/*
 * Binds a list of feedback entries to rows that show a coloured speaker label before the content,
 * a formatted date and an optional picture grid. getView inflates item_feed_back_details once per
 * recycled row, caches its child views in a ViewHolder stored in the view tag, and then rebinds
 * that row from the list entry at the requested position. The adapter reads the caller's list
 * directly, so the count and the items follow whatever that list holds.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.widget.NotScrollGridView;

public class FeedBackDetailsAdapter extends BaseAdapter {
    private List<FeedBackValues> dataList;
    private LayoutInflater mLayoutInflater;
    private int startedNum;
    private Context mContext;

    /**
     * Keeps a reference to the caller's list rather than a copy, and keeps the context for loading
     * drawables and for building each row's picture adapter.
     */
    public FeedBackDetailsAdapter(Context context, List<FeedBackValues> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.dataList = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public void setStartedDataNum(int startedNum) {
        this.startedNum = startedNum;
    }

    @Override
    public FeedBackValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not tied to a particular entry once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.item_feed_back_details, null);
            holder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mGridView = (NotScrollGridView) convertView.findViewById(R.id.gv_comment_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedBackValues values = dataList.get(position);
        // Only user_type 1 gets the white background and the platform label; any other value,
        // including 0, gets the grey background and the member label. Both branches set the
        // background because a recycled row may still carry the other style.
        if (values.getUser_type() == 1) {//平台回复
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_null_white));
            holder.tvContent.setText(Html.fromHtml("<font color=#FF3535>平台回复：</font>" + values.getContent()));
        } else { //会员用户
            holder.item_root.setBackground(mContext.getResources().getDrawable(R.drawable.bg_null_graye6));
            holder.tvContent.setText(Html.fromHtml("<font color=#303F9F>我：</font>" + values.getContent()));
        }
        holder.tvDate.setText(TextUtil.formatDate(values.getCreate_time()));
        // A new FeedBackPicAdapter is built on each bind. A null or empty image list hides the
        // grid, so a recycled row does not keep showing the previous entry's pictures.
        if (values.getImageList() != null && values.getImageList().size() > 0) {
            FeedBackPicAdapter adapter = new FeedBackPicAdapter(mContext, values.getImageList());
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setVisibility(View.VISIBLE);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private LinearLayout item_root;
        /**
         * 反馈日期
         */
        public TextView tvDate;
        /**
         * 反馈内容
         */
        public TextView tvContent;

        /**
         * 图片
         */
        public NotScrollGridView mGridView;


    }
}
