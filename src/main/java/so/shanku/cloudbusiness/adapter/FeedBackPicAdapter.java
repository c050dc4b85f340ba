/*
 * Binds each picture URL to a grid cell with Glide, which shows the default icon while loading and
 * on error. Each bind sets a fresh click listener that captures the cell's position, so a recycled
 * cell previews the picture it shows now.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * Pictures of a feedback or a reply, by URL. Tapping one opens the preview at that picture.
 */
public class FeedBackPicAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> dataList;

    public FeedBackPicAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // DiskCacheStrategy.SOURCE keeps the original download in Glide's disk cache rather than
        // the resized result.
        Glide.with(mContext).load(dataList.get(position)).placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgPic);
        holder.imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a copy of the whole list with the tapped index. Tapping the third of five
                // pictures opens the preview at index 2 over all five.
                Utils.previewPicture(position, new ArrayList<String>(dataList));
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView imgPic;
    }
}
