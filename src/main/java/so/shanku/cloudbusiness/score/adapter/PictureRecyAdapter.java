/*
 * Shows picture URLs as small rounded thumbnails, each sized from the width passed at
 * construction. Tapping one opens SeeImgActivity with the full URL list and the tapped index.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.SeeImgActivity;
import so.shanku.cloudbusiness.widget.GlideRoundTransform;

public class PictureRecyAdapter extends CommonAdapter<String> {
    private int width;

    public PictureRecyAdapter(Context context, List<String> datas, int width) {
        super(context, R.layout.sc_item_pic, datas);
        this.width = width;
    }

    @Override
    protected void convert(ViewHolder holder, String data, final int position) {
        LinearLayout layout = holder.getView(R.id.layout_pic);
        ImageView imageView = holder.getView(R.id.img);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layout.getLayoutParams();
        // Each thumbnail is a square one fifth of the given width, so a width of 1000px yields 200
        // x 200.
        params.width = width / 5;
        params.height = params.width;
        layout.setLayoutParams(params);
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so a later load of the
        // same URL can be served from the cache.
        Glide.with(mContext)
                .load(data)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 5)})
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SeeImgActivity.class);
                // The URL array is rebuilt from the adapter's current data at tap time, while the
                // index is the position captured when this row was bound.
                String[] url = new String[getDatas().size()];

                for (int i = 0; i < getDatas().size(); i++) {
                    url[i] = getDatas().get(i);
                }
                intent.putExtra("imgurl", url);
                intent.putExtra("index", position);
                mContext.startActivity(intent);

            }
        });

    }
}
