/*
 * Fills goods rows from a list of ad entries, each of which may wrap a goods object. getView
 * recycles rows through a ViewHolder kept in the view tag. It then either blanks the row when the
 * entry has no goods, or binds the flag image and text, main picture, title, description, current
 * price, struck-through original price and sales count. The collection icon's click handler sends
 * a logged-out user to LoginActivity and otherwise adds the goods to the cart.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.IndexAdValues;

public class GoodsActiveAdapter extends BaseAdapter {

    private List<IndexAdValues> dataList;
    private Context mContext;
    LayoutInflater mLayoutInflater;

    public GoodsActiveAdapter(Context context, List<IndexAdValues> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public IndexAdValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its child views looked up; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_good_list, null);
            holder.imgActType = (ImageView) convertView.findViewById(R.id.img_act_type);
            holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvProductDes = (TextView) convertView.findViewById(R.id.tv_product_content);
            holder.tvActType = (TextView) convertView.findViewById(R.id.tv_act_type);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tvProductOldPrice = (TextView) convertView.findViewById(R.id.tv_product_old_price);
            holder.tvProductBuyNum = (TextView) convertView.findViewById(R.id.tv_product_buy_num);
            holder.collectImg = (ImageView) convertView.findViewById(R.id.img_collection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IndexAdValues values = dataList.get(position);
        // An entry with no goods clears the row's fields and is returned without binding any goods.
        if (values.getGoods() == null) {
            // Clearing Glide on both image views stops a load started for the row's previous entry
            // from landing here after the row is blanked.
            Glide.clear(holder.imgActType);
            Glide.clear(holder.imgProduct);
            holder.imgActType.setVisibility(View.GONE);
            holder.tvActType.setVisibility(View.GONE);
            holder.imgProduct.setImageResource(R.mipmap.icon_load_default);
            holder.tvProductName.setText("");
            holder.tvProductDes.setText("");
            holder.tvProductPrice.setText("");
            holder.tvProductOldPrice.setVisibility(View.GONE);
            holder.tvProductBuyNum.setText("");
            // Removing the listener keeps a recycled, blanked row from acting on the previous
            // entry's goods when clicked.
            holder.collectImg.setOnClickListener(null);
            return convertView;
        }
        // Each flag view is shown only when its value is non-null, and is hidden otherwise so that
        // recycled rows lose old flags.
        if (values.getGoods().getFlag_img() != null) {
            holder.imgActType.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(values.getGoods().getFlag_img()).asBitmap().into(holder.imgActType);
        } else {
            holder.imgActType.setVisibility(View.GONE);
        }
        if (values.getGoods().getFlag_txt() != null) {
            holder.tvActType.setVisibility(View.VISIBLE);
            holder.tvActType.setText(values.getGoods().getFlag_txt());
        } else {
            holder.tvActType.setVisibility(View.GONE);
        }
        // The main picture URL gets the _400x400 suffix appended, and the default icon shows while
        // the picture loads and if loading fails.
        Glide.with(mContext).load(values.getGoods().getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(holder.imgProduct);
        holder.tvProductName.setText(values.getGoods().getTitle());
        holder.tvProductDes.setText(values.getGoods().getDesc());
        holder.tvProductPrice.setText(GoodsUtils.getAmountStr(values.getGoods().getD_price()));
        // The strike-through paint flag is set on every bind, before the visibility check, so the
        // original price is always drawn crossed out when it shows.
        holder.tvProductOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price shows only when it differs from d_price. For example, d_price 80 and
        // price 100 show 100 struck through beside 80, while equal values hide the view.
        if (values.getGoods().getD_price() == values.getGoods().getPrice()) {
            holder.tvProductOldPrice.setVisibility(View.GONE);
        } else {
            holder.tvProductOldPrice.setVisibility(View.VISIBLE);
            holder.tvProductOldPrice.setText(GoodsUtils.getAmountStr(values.getGoods().getPrice()));
        }
        holder.tvProductBuyNum.setText(values.getGoods().getSale_amount() + "人付款");
        // A new listener is attached on each bind and captures this position's entry, so a
        // recycled row always acts on the goods it currently shows. Login is checked at click
        // time, not at bind time.
        holder.collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    GoodsUtils.addToCart(mContext, values.getGoods().getId() + "");
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView imgProduct, imgActType, collectImg;
        public TextView tvProductName, tvProductPrice, tvProductOldPrice, tvProductBuyNum, tvProductDes, tvActType;

        public ViewHolder() {

        }

    }
}
