/*
 * Binds goods records to RecyclerView items through a BaseQuickAdapter. Each item shows the
 * picture, title, description and discounted price, plus the struck-through original price when
 * the two differ. BaseQuickAdapter calls convert once for each bound item, and tapping the item
 * opens GoodsDetailsActivity with the goods id as a string extra.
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
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class ShopGoodsRecycleAdapter extends BaseQuickAdapter<GoodsValues, BaseViewHolder> {

    private Context mContext;
    private List<GoodsValues> mList;

    public ShopGoodsRecycleAdapter(Context mContext, List<GoodsValues> mList) {
        super(R.layout.item_shop_good, mList);
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsValues item) {

        // A nonzero supplier id shows the supplier-delivery mark. The else branch resets it, so a
        // recycled holder never keeps an earlier item's mark.
        if (item.getSupplier_id() != 0) {
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.GONE);
        }

        //图片
        Glide.with(mContext).load(item.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(((ImageView) helper.getView(R.id.img_product)));

        //标题
        helper.setText(R.id.tv_product_name, item.getTitle());
        //介绍
        helper.setText(R.id.tv_product_des, item.getDesc());
        //价格
        helper.setText(R.id.tv_product_price, GoodsUtils.getAmountStr(item.getD_price()));

        // The old price is shown only when the text forms of d_price and price differ. For
        // example, 99 against 129 shows it, and equal values hide it.
        if (!TextUtils.isEmpty("" + item.getPrice()) && !TextUtils.equals("" + item.getD_price(), "" + item.getPrice())) {
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.tv_product_old_price)).setVisibility(View.GONE);
        }

        // The old price text is set even while it is hidden, so it is already filled in whenever
        // it becomes visible.
        helper.setText(R.id.tv_product_old_price,GoodsUtils.getAmountStr(item.getPrice()));

        ((TextView) helper.getView(R.id.tv_product_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The listener is set again on every bind and captures the final item, so a tap opens the
        // item now shown.
        helper.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is turned into a string and sent under the key id.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id","" + item.getId()));
            }
        });
    }

}
