/*
 * Binds activity goods to item_good_list rows through BaseQuickAdapter, which supplies the holder
 * and calls convert for each item. convert sets the supplier-delivery icon, the optional flag
 * image and flag text, the main picture, the current and original prices and the sales count. It
 * then wires the collection icon to add the goods to the cart, or to open LoginActivity when
 * logged out, and wires the whole row to open GoodsDetailsActivity with the goods id.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.ActivityGoodsValues;

public class GoodsRecycleAdapter extends BaseQuickAdapter<ActivityGoodsValues, BaseViewHolder> {

    private List<ActivityGoodsValues> mList;
    private Context mContext;

    public GoodsRecycleAdapter(Context context, List<ActivityGoodsValues> data) {
        // The base class receives the layout and the list; the context is kept separately for
        // Glide and for starting activities.
        super(R.layout.item_good_list, data);
        this.mContext = context;
        this.mList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityGoodsValues item) {

        if (item.getSupplier_id()!=0){
            ((ImageView)helper.getView(R.id.img_supplier_deliver)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)helper.getView(R.id.img_supplier_deliver)).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_product_name, item.getTitle());
        // The flag image and the flag text are each shown only when TextUtils.isEmpty is false,
        // which excludes both null and empty strings.
        if (!TextUtils.isEmpty(item.getFlag_img())) {
            ((ImageView) helper.getView(R.id.img_act_type)).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getFlag_img()).asBitmap().into((ImageView) helper.getView(R.id.img_act_type));
        } else {
            ((ImageView) helper.getView(R.id.img_act_type)).setVisibility(View.GONE);
        }if (!TextUtils.isEmpty(item.getFlag_txt())) {
            helper.setText(R.id.tv_act_type,item.getFlag_txt());
            helper.getView(R.id.tv_act_type).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_act_type).setVisibility(View.GONE);
        }
        Glide.with(mContext).load(item.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into((ImageView) helper.getView(R.id.img_product));
        helper.setText(R.id.tv_product_price, GoodsUtils.getAmountStr(item.getD_price()));
        // The prices are compared as their string forms. The old price shows only when those
        // strings differ, for example 80 against 100, and hides when they match.
        if (!TextUtils.isEmpty(item.getPrice()+"")&&
                !TextUtils.equals(item.getD_price()+"",item.getPrice()+"")){
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.VISIBLE);
        }else{
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.GONE);
        }
        // The old price text and its strike-through flag are set whether or not the view is
        // visible.
        helper.setText(R.id.tv_product_old_price,GoodsUtils.getAmountStr(item.getPrice()));
        ((TextView) helper.getView(R.id.tv_product_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.setText(R.id.tv_product_buy_num, item.getSale_amount() + "人付款");
        helper.getView(R.id.img_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    GoodsUtils.addToCart(mContext, item.getId());
                }
            }
        });
        // Tapping anywhere on layout_root opens the details screen and passes the goods id under
        // the extra key id.
        helper.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", item.getId()));
            }
        });
    }
}
