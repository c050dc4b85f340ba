/*
 * Binds score goods to square product tiles through BaseQuickAdapter, showing each item's picture,
 * title and price. Each item must carry goods, because convert calls value.getGoods() without a
 * null check.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;

public class ScoreGoodsRecAdapter extends BaseQuickAdapter<ScoreGoodsValue, BaseViewHolder> {
    public ScoreGoodsRecAdapter(List<ScoreGoodsValue> list) {
        super(R.layout.sc_item_score_goods, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScoreGoodsValue value) {
        ImageView productImg = holder.getView(R.id.img_product);
        // The cast requires the image's parent in sc_item_score_goods to be a LinearLayout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImg.getLayoutParams();
        // The tile is a square of half the screen width minus 16dp. If dip2px gives 48px for 16dp,
        // a 1080px-wide screen gets 540 - 48 = 492px per side.
        params.width = params.height = Utils.getScreenWidth(mContext) / 2 - Utils.dip2px(mContext, 16);
        productImg.setLayoutParams(params);
        // An empty picture path shows the default icon instead of loading a URL that is only the
        // size suffix.
        if (!TextUtils.isEmpty(value.getGoods().getMain_pic()))
            Glide.with(mContext).load(value.getGoods().getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(productImg);
        else
            productImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
        holder.setText(R.id.tv_product_name, value.getGoods().getTitle());
        holder.setText(R.id.tv_product_price, GoodsUtils.getAmountStr(value.getGoods().getD_price()));
    }


}
