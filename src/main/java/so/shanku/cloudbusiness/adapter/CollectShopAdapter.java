/*
 * Shows the user's saved shops as list rows, each with a logo, name, read-only star rating and a
 * share button. getView reuses recycled rows through a ViewHolder stored in the row's tag. Every
 * field is rebound from the CollectShop at that position, so a recycled row never keeps another
 * shop's data. The share button passes the app name and the shop's name, logo and share URL to
 * CommonUtils.showShare.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.values.CollectShop;
import so.shanku.cloudbusiness.view.RatingBar;

public class CollectShopAdapter extends BaseAdapter {

    private Context context;
    private List<CollectShop> dataList;
    private LayoutInflater mLayoutInflater;
    private int selectedPosition = -1;// 选中的位置

    public CollectShopAdapter(Context context, List<CollectShop> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CollectShop getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the list has no row to recycle, so one is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_collect_shop, null);
            viewHolder.imgShop = (ImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            viewHolder.shopMajor= (TextView) convertView.findViewById(R.id.tv_shop_major);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            viewHolder.imgShare = (ImageView) convertView.findViewById(R.id.img_share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the anonymous click listener below can capture it.
        final CollectShop shopCollect = dataList.get(position);
        Glide.with(context).load(shopCollect.getShopCollectValues().getLogo()).asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into(viewHolder.imgShop);
        viewHolder.shopName.setText(shopCollect.getShopCollectValues().getName());
        // The stars only display the score, so they are disabled to keep taps from changing them.
        viewHolder.ratingBar.setEnabled(false);
        viewHolder.ratingBar.setStar(shopCollect.getShopCollectValues().getScore());
        // A new listener is set on every bind, so a recycled row shares the shop now shown and not
        // the one it first held.
        viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showShare(context,context.getResources().getString(R.string.app_name),
                        shopCollect.getShopCollectValues().getName(),shopCollect.getShopCollectValues().getLogo()
                ,shopCollect.getShopCollectValues().getShare_url());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so they are not looked up again on every bind.
     */
    class ViewHolder {
        public ImageView imgShop;
        public TextView shopName;
        public TextView shopMajor;
        public RatingBar ratingBar;
        public ImageView imgShare;
    }

}
