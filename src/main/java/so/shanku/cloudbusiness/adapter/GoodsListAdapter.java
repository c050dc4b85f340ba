/*
 * Fills goods rows from a list of goods values, recycling each row through a ViewHolder kept in
 * the view tag. A bind loads the main picture, sets the title, current price and sales count, and
 * shows the supplier-delivery icon for goods with a supplier id. It also shows a struck-through
 * original price when that price differs. The collection icon asks the server to add the goods to
 * the user's collection through BaseRequestModelImpl, or opens LoginActivity when no user is
 * logged in, and reports the outcome in a toast.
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

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.StatusValues;

public class GoodsListAdapter extends BaseAdapter {

    List<GoodsValues> dataList;
    LayoutInflater mLayoutInflater;
    Context context;

    /**
     * The list is held by reference, so getCount and getItem reflect the caller's list as it
     * stands at each call.
     */
    public GoodsListAdapter(Context context, List<GoodsValues> data) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        dataList = data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public GoodsValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates item_good and looks up its views; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_good, null);
            holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            holder.img_supplier_deliver = (ImageView) convertView.findViewById(R.id.img_supplier_deliver);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tvProductBuyNum = (TextView) convertView.findViewById(R.id.tv_product_buy_num);
            holder.collectImg = (ImageView) convertView.findViewById(R.id.img_collection);
            holder.oldPriceTv=(TextView)convertView.findViewById(R.id.tv_product_old_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsValues good = dataList.get(position);
        Glide.with(context).load(good.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(holder.imgProduct);
        holder.tvProductName.setText(good.getTitle());
        holder.tvProductPrice.setText(GoodsUtils.getAmountStr(good.getD_price()));
        // Any non-zero supplier id, for example 12, shows the supplier-delivery icon and 0 hides
        // it. Both cases are set so that recycled rows stay correct.
        if (good.getSupplier_id() != 0) {
            holder.img_supplier_deliver.setVisibility(View.VISIBLE);
        } else {
            holder.img_supplier_deliver.setVisibility(View.GONE);
        }
        // Equal current and original prices hide the old-price view; otherwise it shows the
        // original amount formatted by GoodsUtils.
        if (good.getD_price()==good.getPrice()){
            holder.oldPriceTv.setVisibility(View.GONE);
        }else{
            holder.oldPriceTv.setVisibility(View.VISIBLE);
            holder.oldPriceTv.setText(GoodsUtils.getAmountStr(good.getPrice()));
        }
        holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tvProductBuyNum.setText(good.getSale_amount() + "人付款");
        // The listener captures this row's goods, so the request uses the id of the goods
        // currently bound even after the row is recycled.
        holder.collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else{
                    // The id is turned into a string by concatenation before the request. Success
                    // shows a fixed toast, and failure shows the error message from StatusValues.
                    BaseRequestModelImpl.getInstance().get_AddCollection(""+good.getId(), new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            ToastUtils.toastText("收藏成功");
                        }

                        @Override
                        public void onError(StatusValues values) {
                            ToastUtils.toastText(values.getError_message());
                        }
                    });
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView imgProduct,img_supplier_deliver,collectImg;
        public TextView tvProductName, tvProductPrice, tvProductBuyNum, tvProductDes,oldPriceTv;

        public ViewHolder() {

        }

    }
}
