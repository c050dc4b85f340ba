/*
 * Shows goods trace videos as cards, each with a rounded cover image and a name. The play icon of
 * each card opens the goods details page for that video's goods id, with the isTrace flag set. A
 * PlayClick listener is created on each bind and carries the id as a String.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.values.GoodsTraceVideoValue;
import so.shanku.cloudbusiness.widget.GlideRoundTransform;

public class GoodsTraceVideoAdapter extends CommonAdapter<GoodsTraceVideoValue.VideoBean> {

    public GoodsTraceVideoAdapter(Context context, List<GoodsTraceVideoValue.VideoBean> datas) {
        super(context, R.layout.adapter_goods_trace_video, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoodsTraceVideoValue.VideoBean item, int position) {
        ImageView imageview  = holder.getView(R.id.imageview);

        // Corners are rounded with radius 5 through GlideRoundTransform; the default icon covers
        // loading and failure.
        Glide.with(mContext).load(item.getCover_image())
                .transform(new GlideRoundTransform(mContext, 5))
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) //缓存原数据
                .into(imageview);
        TextView commodity_name_tv = holder.getView(R.id.commodity_name_tv);
        ImageView play_iv = holder.getView(R.id.play_iv);
        commodity_name_tv.setText(item.getName());
        // A new listener is made on each bind, so a reused view never keeps the previous item's
        // gid.
        play_iv.setOnClickListener(new PlayClick(String.valueOf(item.getGid())));
    }

    /**
     * Holds one gid as text so the click handler needs no access to the item list.
     */
    class PlayClick implements View.OnClickListener {

        private String id;
        public PlayClick(String id){
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Puts isTrace true alongside the gid under the "id" key.
            mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("isTrace", true).putExtra("id",id));
        }
    }
}
