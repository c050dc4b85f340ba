/*
 * Binds goods records to a two-column grid of square pictures, each with a title and the
 * discounted price. For each item, convert sizes the picture view from the screen width, sets the
 * supplier-delivery mark, loads the picture and text, and makes a tap open GoodsDetailsActivity
 * with the goods id.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class ShopGoodsRecycleGridAdapter extends BaseQuickAdapter<GoodsValues, BaseViewHolder> {

    private Context mContext;
    private List<GoodsValues> mList;
    

    public ShopGoodsRecycleGridAdapter(Context mContext, List<GoodsValues> mList) {
        super(R.layout.item_shop_good_v, mList);
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsValues item) {

        View imgView = helper.getView(R.id.img_product);
        // The cast requires the picture view's parent in item_shop_good_v to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();

        int width = 0;

        // 两列网格，图片为正方形
        width = (Utils.getScreenWidth(mContext) / 2 - Utils.dip2px(mContext, 16.0F));

        layoutParams.height = width;
        layoutParams.width = width;

        // Setting the params again makes the view lay out with the new size.
        imgView.setLayoutParams(layoutParams);

        // Both branches set the visibility, so a recycled holder never keeps an earlier item's
        // supplier mark.
        if (item.getSupplier_id() != 0) {
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) helper.getView(R.id.img_supplier_deliver)).setVisibility(View.GONE);
        }

        //图片
        Glide.with(mContext).load(item.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(((ImageView) helper.getView(R.id.img_product)));

        //标题
        helper.setText(R.id.tv_product_name, item.getTitle());
        //价格
        helper.setText(R.id.tv_product_price, GoodsUtils.getAmountStr(item.getD_price()));

        helper.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is turned into a string and sent as an extra under the key id.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id","" + item.getId()));

            }
        });
    }

}
