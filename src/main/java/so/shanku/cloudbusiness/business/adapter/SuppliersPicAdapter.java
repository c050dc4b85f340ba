/*
 * Binds a list of SuppliersCardValues to an AdapterView, one item_suppliers_pic row each: Glide
 * loads the picture from getImg and the caption comes from getName. Row views are recycled through
 * a ViewHolder kept in each view's tag. The adapter keeps the caller's list rather than a copy, so
 * changes to that list appear after notifyDataSetChanged.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.values.SuppliersCardValues;

/**
 * A supplier's licence pictures, each captioned with the document it shows. The screen previews a
 * tapped picture.
 */
public class SuppliersPicAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's own list; getCount and getView read it on every call.
     */
    private List<SuppliersCardValues> dataList;

    public SuppliersPicAdapter(Context context, List<SuppliersCardValues> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SuppliersCardValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_suppliers_pic, null);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuppliersCardValues values = dataList.get(position);
        // The default icon shows while loading and on failure, and DiskCacheStrategy.SOURCE keeps
        // the downloaded original in the disk cache.
        Glide.with(mContext).load(values.getImg()).placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgPic);
        holder.tvName.setText(values.getName());
        return convertView;
    }

    class ViewHolder {
        public ImageView imgPic;
        public TextView tvName;
    }
}
