/*
 * Binds each GoodsValues to one row of a product list through CommonAdapter's convert callback.
 * The flag image and flag text are shown only when non-empty. The main picture, title, description
 * and a "¥"-prefixed price are always filled in. Tapping the row opens GoodsDetailsActivity,
 * passing the product id as the string extra "id".
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.values.GoodsValues;

/**
 * 商品列表 适配器
 */


public class ProductListAdapter extends CommonAdapter<GoodsValues> {

    public ProductListAdapter(Context context, List<GoodsValues> data) {
        super(context, R.layout.adapter_product_list, data);
    }

    @Override
    protected void convert(ViewHolder holder, final GoodsValues goods, int i) {

        // Visibility is set in both branches because rows are recycled; otherwise a flag from an
        // earlier product would stay on screen.
        if (!TextUtils.isEmpty(goods.getFlag_img())) {
            holder.getView(R.id.flag_iv).setVisibility(View.VISIBLE);
            // DiskCacheStrategy.SOURCE makes Glide cache the original download on disk.
            Glide.with(mContext).load(goods.getFlag_img()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) holder.getView(R.id.flag_iv));
        } else {
            holder.getView(R.id.flag_iv).setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(goods.getFlag_txt())) {
            holder.getView(R.id.flag_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.flag_tv, goods.getFlag_txt());
        } else {
            holder.getView(R.id.flag_tv).setVisibility(View.GONE);

        }

        Glide.with(mContext).load(goods.getMain_pic()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) holder.getView(R.id.imageview));        //商品图片
        holder.setText(R.id.title_tv, goods.getTitle());                                        //商品标题
        holder.setText(R.id.describe_tv, goods.getDesc());                                      //商品描述
        // The price is shown as String.valueOf of the raw value after the "¥" sign, with no
        // formatting.
        holder.setText(R.id.price_tv, "¥" + String.valueOf(goods.getPrice()));             //商品价格
        holder.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is converted to a string, so the details screen must read the "id" extra
                // as a String.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", String.valueOf(goods.getId())));
            }
        });
    }

    /**
     * 条目回调接口
     */
    interface ItemListener {
        void onItemListener();
    }


}
