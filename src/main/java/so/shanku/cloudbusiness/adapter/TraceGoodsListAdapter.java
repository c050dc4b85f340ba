/*
 * Binds goods linked to a trace video into RecyclerView rows: main picture, title, price, and a
 * buy button that opens GoodsDetailsActivity for that item.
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

public class TraceGoodsListAdapter extends CommonAdapter<GoodsTraceVideoValue.LinkedGoodsListBean> {


    public TraceGoodsListAdapter(Context context, List<GoodsTraceVideoValue.LinkedGoodsListBean> datas) {
        super(context, R.layout.adapter_trace_goods_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoodsTraceVideoValue.LinkedGoodsListBean bean, int position) {
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and the default icon
        // shows while loading and on error.
        Glide.with(mContext)
                .load(bean.getMain_pic())
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(((ImageView)holder.getView(R.id.imageview)));

        TextView title_tv = (TextView)holder.getView(R.id.title_tv);
        TextView price_tv = (TextView)holder.getView(R.id.price_tv);
        TextView buy_tv = (TextView)holder.getView(R.id.buy_tv);

        title_tv.setText(bean.getTitle());
        // A price of 12.5 is shown as "¥ 12.5".
        price_tv.setText("¥ "+bean.getPrice());
        // A listener is made on every bind, so a recycled row's buy button points at the current
        // item's id.
        buy_tv.setOnClickListener(new BuyClick(String.valueOf(bean.getId())));

    }

    /**
     * The id is held as a String, so GoodsDetailsActivity receives "id" as a string extra rather
     * than a number.
     */
    class BuyClick implements View.OnClickListener {
        private  String id = "";
        public BuyClick(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mContext.startActivity(
                    new Intent(mContext, GoodsDetailsActivity.class)
                            .putExtra("id",id)
            );

        }
    }
}
