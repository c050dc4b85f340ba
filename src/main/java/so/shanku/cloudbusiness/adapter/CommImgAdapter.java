/*
 * Shows an array of image URLs or paths as square, round-cornered, center-cropped images. The side
 * length comes from setImgWidth, or from a quarter of the screen width when no width was set.
 * Corner radius is applied only when a row is first inflated. Call setRound before the list builds
 * its rows, because recycled rows keep the radius they were built with.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import so.shanku.cloudbusiness.R;

public class CommImgAdapter extends BaseAdapter {
    private Activity mContext;
    private ViewHolder viewHolder;
    private String[] list;
    /**
     * Corner radius in pixels. It defaults to 6 and is read only when a row is inflated.
     */
    private Float round = Float.valueOf(6);
    private DisplayMetrics dm;
    /**
     * Zero means no width was set, and getView falls back to a quarter of the screen width.
     */
    private int defaultWidth = 0;
    public CommImgAdapter(Activity mContext, String[] list) {
        this.mContext = mContext;
        this.list = list;
        dm = new DisplayMetrics();
        // Reads the screen metrics once, and getView uses them for the fallback size.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
    public void setRound(int i){
        this.round = Float.valueOf(i);
    }
    public void setImgWidth(int width){
        this.defaultWidth = width;
    }
    @Override
    public int getCount() {
        return this.list.length;
    }

    @Override
    public Object getItem(int i) {
        return this.list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_onlyimg, null);
            viewHolder.imageitem = (RoundedImageView) convertView.findViewById(R.id.img_select);
            viewHolder.imageitem.setBorderWidth(0f);
            viewHolder.imageitem.setCornerRadius(round);
            viewHolder.imageitem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast requires the image's parent in item_onlyimg to be a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageitem.getLayoutParams();
        layoutParams.setMargins(10, 0, 10, 0);
        if( defaultWidth != 0  ){
            layoutParams.width = defaultWidth;
            layoutParams.height =defaultWidth;
        }else{
            // For example, a 1080-pixel-wide screen gives a 270 by 270 pixel image.
            layoutParams.width = dm.widthPixels/4;
            layoutParams.height = dm.widthPixels/4;
        }
        viewHolder.imageitem.setLayoutParams(layoutParams);
        String filePath = list[i];
        // When the path is empty, any pending load is cleared and the drawable removed, so a
        // recycled row does not show the previous item's image.
        if (!TextUtils.isEmpty(filePath)) {
            Glide.with(mContext)
                    .load(filePath)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into( viewHolder.imageitem);
        } else {
            Glide.clear(viewHolder.imageitem);
            viewHolder.imageitem.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        private RoundedImageView imageitem;
    }
}
