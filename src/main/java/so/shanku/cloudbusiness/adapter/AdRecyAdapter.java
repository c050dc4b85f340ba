/*
 * Binds advertisement entries into RecyclerView items laid out from R.layout.sc_item_pic, sizing
 * each item before loading its picture. Width is always two fifths of the screen. Height follows
 * the height-to-width ratio of the entry's location, or 0.23 of the width when the location is
 * missing or has a zero side. Images load through Glide with a rounded-corner transform (radius
 * 5), and a default icon serves as both placeholder and error image.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.widget.GlideRoundTransform;

public class AdRecyAdapter extends CommonAdapter<IndexAdValues> {

    public AdRecyAdapter(Context context, List<IndexAdValues> datas) {
        super(context, R.layout.sc_item_pic, datas);
    }

    @Override
    protected void convert(ViewHolder holder, IndexAdValues bean, int position) {
        LinearLayout picLayout = (LinearLayout) holder.getView(R.id.layout_pic);

        ImageView img = (ImageView) holder.getView(R.id.img);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) picLayout.getLayoutParams();
        // Two fifths of the screen width, truncated to int: if getScreenWidth returns 1080, the
        // item is 432 wide.
        layoutParams.width = (int) ((Utils.getScreenWidth(mContext) * 2.0f) / 5);

        if (bean.getLocation() != null) {
            // A zero side gives no usable ratio, so the fixed 0.23 ratio is used instead: a
            // 432-wide item becomes 99 high.
            if (bean.getLocation().getHeight() == 0 || bean.getLocation().getWidth() == 0){
                layoutParams.height = (int) ( layoutParams.width * 0.23 );
            }else {
                // The float division keeps the fraction: a location 900 wide and 300 high on a
                // 432-wide item gives 432 * (300 / 900) = 144.
                layoutParams.height = (int) (layoutParams.width * (bean.getLocation().getHeight() / (float) bean.getLocation().getWidth()));
            }
        }else {
            layoutParams.height = (int) ( layoutParams.width * 0.23 );
        }

        picLayout.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(bean.getImg())) {
            Glide.with(mContext)
                    .load(bean.getImg())
                    .transform(new GlideRoundTransform(mContext,5))
                    .placeholder(R.mipmap.icon_load_default)
                    .error(R.mipmap.icon_load_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            // Cancels any Glide load still pending for this recycled ImageView, so an earlier
            // picture cannot arrive after the default icon is set.
            Glide.clear(img);
            img.setImageResource(R.mipmap.icon_load_default);
        }
    }
}
