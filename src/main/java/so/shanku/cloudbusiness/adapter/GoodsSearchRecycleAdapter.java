/*
 * Binds each search-result GoodsValues into the list row item_good, filling the supplier badge,
 * title, main picture through Glide, discount price, struck-through list price when it differs,
 * and sales count. The collection icon sends logged-out users to login. Otherwise it sends an
 * add-to-collection request whose callback toasts the server's error message or a success text.
 * Tapping the row opens the details page with the id as a String.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 搜索商品适配器(列表)
 */

public class GoodsSearchRecycleAdapter extends BaseQuickAdapter<GoodsValues,BaseViewHolder> {

    private Context mContext;

    private List<GoodsValues> mList;

    public GoodsSearchRecycleAdapter(Context mContext, List<GoodsValues> mList) {
        super(R.layout.item_good,mList);
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsValues goodsValues) {

        // Set both ways because holders are reused across items.
        if (goodsValues.getSupplier_id()!=0){
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_product_name,goodsValues.getTitle());

        // The size suffix is appended to the main picture URL; the default icon shows while
        // loading and on failure.
        Glide.with(mContext).load(goodsValues.getMain_pic()+"_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into((ImageView) helper.getView(R.id.img_product));


        String temp = GoodsUtils.getAmountStr(goodsValues.getD_price());
        helper.setText(R.id.tv_product_price,temp);

        // The struck-through price hides only when both prices compare exactly equal with ==.
        if (goodsValues.getD_price() == goodsValues.getPrice()){
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.GONE);
        } else {
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.VISIBLE);
        }
        // Text and strikethrough are applied on every bind, even when hidden, so a reused view
        // always carries the current item's price.
        helper.setText(R.id.tv_product_old_price,GoodsUtils.getAmountStr(goodsValues.getPrice()));

        ((TextView)helper.getView(R.id.tv_product_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        helper.setText(R.id.tv_product_buy_num,goodsValues.getSale_amount()+"人付款");

        helper.getView(R.id.img_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                // The id is sent as a string; the toast comes from the callback, with the
                // StatusValues error message on failure and a fixed success text otherwise.
                BaseRequestModelImpl.getInstance().get_AddCollection("" + goodsValues.getId(), new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues e) {
                        ToastUtils.toastText(e.getError_message());
                    }

                    @Override
                    public void onSuccess(JSONObject httpResult) {
                        ToastUtils.toastText("收藏成功");
                    }
                });
            }
        });

        helper.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf makes the id extra a String, matching the grid search adapter.
                mContext.startActivity(new Intent(mContext,GoodsDetailsActivity.class).putExtra("id",String.valueOf(goodsValues.getId())));
            }
        });
    }
}
