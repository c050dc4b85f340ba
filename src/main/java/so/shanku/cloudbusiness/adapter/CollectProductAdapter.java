/*
 * Lists favourited products; each row shows the main picture, title, current price, a
 * struck-through original price and a share button. Every product's fields come from its
 * CollectProductValues. The share button passes the app name, title, main picture and share URL to
 * CommonUtils.showShare.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.CollectProduct;

public class CollectProductAdapter extends BaseAdapter {

    private int selectedPosition = -1;

    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<CollectProduct> dataList;

    public CollectProductAdapter(Context context, List<CollectProduct> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CollectProduct getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflates the row once and stores its views in the tag, so recycled rows skip
            // findViewById.
            convertView = mLayoutInflater.inflate(R.layout.item_collect_product, null);
            viewHolder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            viewHolder.productOldPrice = (TextView) convertView.findViewById(R.id.tv_product_old_price);
            viewHolder.imgShare = (ImageView) convertView.findViewById(R.id.img_share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CollectProduct collectProduct = dataList.get(position);
        // asBitmap decodes the picture as a still bitmap. The default icon shows while it loads
        // and when the load fails.
        Glide.with(context)
                .load(collectProduct.getCollectProductValues().getMain_pic())
                .asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into(viewHolder.imgProduct);

        viewHolder.productName.setText(collectProduct.getCollectProductValues().getTitle());
        viewHolder.productPrice.setText(GoodsUtils.getAmountStr(collectProduct.getCollectProductValues().getD_price()));

        // The original price is shown only when its formatted string is non-empty and differs from
        // the formatted current price. A price of 100 against a current price of 80 shows it,
        // while equal prices hide it. Both outcomes set visibility, so a recycled row never keeps
        // a stale state.
        if (!TextUtils.isEmpty(GoodsUtils.getAmountStr(collectProduct.getCollectProductValues().getPrice())) && !TextUtils.equals(GoodsUtils.getAmountStr(collectProduct.getCollectProductValues().getPrice()), GoodsUtils.getAmountStr(collectProduct.getCollectProductValues().getD_price()))) {
            viewHolder.productOldPrice.setVisibility(View.VISIBLE);
        }else {
            viewHolder.productOldPrice.setVisibility(View.GONE);
        }
        // Text and strike-through are applied on every bind, even when the view is hidden.
        // setFlags replaces all paint flags, so anti-aliasing is set again together with the
        // strike line.
        viewHolder.productOldPrice.setText(GoodsUtils.getAmountStr(collectProduct.getCollectProductValues().getPrice()));
        viewHolder.productOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // A fresh listener on each bind captures this position's product, so a recycled share
        // button shares the product now shown.
        viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showShare(context, context.getResources().getString(R.string.app_name), collectProduct.getCollectProductValues().getTitle(), collectProduct.getCollectProductValues().getMain_pic(), collectProduct.getCollectProductValues().getShare_url());
            }
        });

        return convertView;
    }


    class ViewHolder {
        public ImageView imgProduct;
        public TextView productName;
        public TextView productPrice;
        public TextView productOldPrice;
        public ImageView imgShare;
    }
}
