package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;

/**
 * Pictures picked for a feedback, each with a delete mark, plus the add cell: the entry whose name
 * is "-1", kept last by the screen while fewer than 4 pictures are picked. The screen owns the
 * list; a delete mark only tells the delegate which position to remove.
 */
public class FeedBackGridviewAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    protected ArrayList<ImageItemT> dataList;
    private FeedBackGridviewAdapterDelegate delegate;

    public FeedBackGridviewAdapter(Activity context, ArrayList<ImageItemT> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setFeedBackGridviewAdapterDelegate(FeedBackGridviewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ImageItemT getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_pic_grid, null);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItemT item = dataList.get(position);
        if ("-1".equals(item.name)) {
            // The add cell: its click is handled by the grid's item listener in the screen.
            Glide.clear(holder.imgPic);
            holder.imgPic.setImageResource(R.mipmap.img_add_pic);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        } else {
            Glide.with(mContext).load(item.path).placeholder(R.mipmap.icon_load_default)
                    .error(R.mipmap.icon_load_default).into(holder.imgPic);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.deletePic(position);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView imgPic;
        public TextView tvDelete;
    }

    public interface FeedBackGridviewAdapterDelegate {
        void deletePic(int position);
    }
}
