/*
 * Binds advertisement entries to square product cards in a BaseQuickAdapter list. Each entry's
 * goods supply the title, description, image, current price and, when it differs, a struck-through
 * original price. Tapping a card opens GoodsDetailsActivity for those goods, while entries whose
 * goods are null get a blank card with the default image and no click handler.
 */
package so.shanku.cloudbusiness.score.adapter;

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
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;

public class AdGoodsAdapter extends BaseQuickAdapter<IndexAdValues, BaseViewHolder> {
    /**
     * The context argument is not stored; convert relies on the base adapter's own mContext
     * instead.
     */
    public AdGoodsAdapter(Context context, List<IndexAdValues> list) {
        super(R.layout.sc_item_ad_goods, list);

    }


    @Override
    protected void convert(BaseViewHolder helper, IndexAdValues item) {

        final GoodsValues activityGoodsValues = item.getGoods();

        // Entries without goods are cleared and return here, so nothing below runs for them.
        if (activityGoodsValues == null) {
            helper.setText(R.id.tv_product_name, "");
            helper.setText(R.id.tv_product_content, "");
            helper.setText(R.id.tv_product_price, "");
            helper.getView(R.id.tv_product_old_price).setVisibility(View.GONE);
            // Clearing the Glide target cancels any load still pending from an earlier bind of
            // this recycled view, so that load cannot overwrite the default image set next.
            Glide.clear((View) helper.getView(R.id.img_product));
            ((ImageView) helper.getView(R.id.img_product)).setImageResource(R.mipmap.icon_load_default);
            helper.getView(R.id.layout_root).setOnClickListener(null);
            return;
        }

        View rootView = helper.getView(R.id.layout_img);

        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // Sizes cards for two per row: half the screen width less 16dp. For example, a 1080px
        // screen with dip2px returning 48 gives 540 - 48 = 492px, and the height copies that value
        // for a square image area.
        rootParams.width = Utils.getScreenWidth(mContext) / 2 - Utils.dip2px(mContext, 16);
        rootParams.height = rootParams.width;

        rootView.setLayoutParams(rootParams);

        helper.setText(R.id.tv_product_name, activityGoodsValues.getTitle());
        helper.setText(R.id.tv_product_content, activityGoodsValues.getDesc());

        Glide.with(mContext)
                .load(activityGoodsValues.getMain_pic() + "_400x400")
                .asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into((ImageView) helper.getView(R.id.img_product));

        helper.setText(R.id.tv_product_price, GoodsUtils.getAmountStr(activityGoodsValues.getD_price()));

        // The old price shows only when the string forms of price and d_price differ, so equal
        // values such as 99.0 and 99.0 hide it.
        if (!TextUtils.isEmpty(activityGoodsValues.getPrice() + "") && !TextUtils.equals(activityGoodsValues.getD_price() + "", activityGoodsValues.getPrice() + ""))
            helper.getView(R.id.tv_product_old_price).setVisibility(View.VISIBLE);
        else
            helper.getView(R.id.tv_product_old_price).setVisibility(View.GONE);

        helper.setText(R.id.tv_product_old_price, GoodsUtils.getAmountStr(activityGoodsValues.getPrice()));
        ((TextView) helper.getView(R.id.tv_product_old_price)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is replaced on every bind, so a recycled card opens the goods of its
        // current entry; the id is passed as a string extra.
        helper.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("id", activityGoodsValues.getId() + ""));


            }
        });

    }


}
