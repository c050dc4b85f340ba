/*
 * Binds each activity goods item into a square grid cell of item_good_grid. Each bind sizes the
 * image box from the screen width, and shows or hides the flag image, flag text, supplier badge
 * and struck-through old price. It also loads the main picture with Glide. Two click handlers are
 * set on every bind: the collection icon sends a logged-out user to login and otherwise adds the
 * goods to the cart, and the root opens the details page with the goods id.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GoodsRecycleGridAdapter extends BaseQuickAdapter<ActivityGoodsValues,BaseViewHolder> {

    /**
     * Used for Glide loads, screen-size lookups and starting activities from the click handlers.
     */
    private Context mContext;
    private List<ActivityGoodsValues> mList;

    public GoodsRecycleGridAdapter(Context mContext, List<ActivityGoodsValues> mList) {
        super(R.layout.item_good_grid,mList);
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityGoodsValues goodsValues) {

        View img_product = helper.getView(R.id.layout_img);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_product.getLayoutParams();
        // Width and height get the same value, so the cell is square; with a 1080-pixel screen and
        // dip2px returning 48, 1080 / 2 - 48 gives 492. It is set on each bind, which also
        // overwrites any size left on a reused view.
        params.height = params.width = (Utils.getScreenWidth(mContext) / 2 - Utils.dip2px(mContext, 16));
        img_product.setLayoutParams(params);

        // Every flag and badge branch sets visibility both ways, since a reused holder would
        // otherwise keep the state of the item it last showed.
        if (!TextUtils.isEmpty(goodsValues.getFlag_img())){
            ((ImageView) helper.getView(R.id.img_act_type)).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(goodsValues.getFlag_img()).asBitmap().into((ImageView) helper.getView(R.id.img_act_type));
        } else {
            ((ImageView) helper.getView(R.id.img_act_type)).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(goodsValues.getFlag_txt())){
            helper.setText(R.id.tv_act_type,goodsValues.getFlag_txt());
            helper.getView(R.id.tv_act_type).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_act_type).setVisibility(View.GONE);
        }

        if (goodsValues.getSupplier_id()!=0){
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_product_name,goodsValues.getTitle());

        Glide.with(mContext).load(goodsValues.getMain_pic()+"_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into((ImageView) helper.getView(R.id.img_product));


        String temp = GoodsUtils.getAmountStr(goodsValues.getD_price());
        helper.setText(R.id.tv_product_price,temp);

        // The old price shows only when the text forms of the discount price and the list price
        // differ; its text is set below whether it is shown or not.
        if (!TextUtils.isEmpty(goodsValues.getPrice()+"")&&!TextUtils.equals(goodsValues.getD_price()+"", goodsValues.getPrice()+"")){
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_product_old_price,GoodsUtils.getAmountStr(goodsValues.getPrice()));

        ((TextView)helper.getView(R.id.tv_product_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        helper.setText(R.id.tv_product_buy_num,goodsValues.getSale_amount()+"人付款");

        helper.getView(R.id.img_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login and the cart call is skipped; unlike the search
                // adapters, this icon adds to the cart rather than to the collection.
                if (!Utils.isLogin()){
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                    return;
                }
                GoodsUtils.addToCart(mContext,goodsValues.getId());
            }
        });

        helper.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id as getId returns it, whereas the search adapters put it as a
                // String under the same key.
                mContext.startActivity(new Intent(mContext,GoodsDetailsActivity.class).putExtra("id",goodsValues.getId()));
            }
        });
    }
}
