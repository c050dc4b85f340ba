/*
 * Binds each good in a delivery package to a row: a picture loaded by Glide as a bitmap, the
 * title, the formatted price and the quantity. Rows are recycled through a view holder, and a null
 * list counts as empty.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.OrderDeliveryGood;

/**
 * Goods sent in one package: picture, title, price and quantity.
 */
public class OrderDeliveryProductAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderDeliveryGood> dataList;

    public OrderDeliveryProductAdapter(Activity context, List<OrderDeliveryGood> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // Kept by reference and may be null. getCount then reports no rows, so getView is never
        // asked for one.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A package without an item_list shows no goods.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public OrderDeliveryGood getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_order_delivery_product, null);
            holder.imgGoods = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderDeliveryGood good = dataList.get(position);
        // asBitmap loads the picture as a still image. The default icon shows while it loads and
        // stays if the load fails.
        Glide.with(mContext).load(good.getMain_pic()).asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into(holder.imgGoods);
        holder.tvTitle.setText(good.getTitle());
        // The price text comes from GoodsUtils.getAmountStr.
        holder.tvPrice.setText(GoodsUtils.getAmountStr(good.getPrice()));
        // The quantity is prefixed with "x": an amount of 2 shows as "x2".
        holder.tvAmount.setText("x" + good.getAmount());
        return convertView;
    }

    class ViewHolder {
        public ImageView imgGoods;
        public TextView tvTitle;
        public TextView tvPrice;
        public TextView tvAmount;
    }
}
