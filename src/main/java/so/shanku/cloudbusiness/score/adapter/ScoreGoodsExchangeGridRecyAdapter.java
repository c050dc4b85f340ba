/*
 * Binds score-exchange offers to grid cells through BaseQuickAdapter. The base class inflates the
 * layout given to the constructor and calls convert once per item, passing a holder that looks up
 * child views. convert fills one cell's picture, title, original price, points-plus-cash price,
 * remaining count, progress and exchange button. The mContext used here is supplied by the base
 * class.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class ScoreGoodsExchangeGridRecyAdapter extends BaseQuickAdapter<ScoreGoodsValue, BaseViewHolder> {

    public ScoreGoodsExchangeGridRecyAdapter(List<ScoreGoodsValue> list) {
        super(R.layout.sc_item_goods_exchange_grid, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ScoreGoodsValue value) {
        TextView goodsNameTv = holder.getView(R.id.tv_goods_name);
        TextView goodsLeftTv = holder.getView(R.id.tv_goods_left);
        ProgressBar progress = holder.getView(R.id.progress);
        TextView goodsPriceTv = holder.getView(R.id.tv_goods_price);
        TextView goodsOldPriceTv = holder.getView(R.id.tv_goods_old_price);
        TextView exchangeTv = holder.getView(R.id.tv_exchange);
        ImageView goodsImg = holder.getView(R.id.img_goods);
        GoodsValues goods = value.getGoods();
        // With no goods the goods fields fall back to the default image and empty text.
        if (goods != null && !TextUtils.isEmpty(goods.getMain_pic()))
            Glide.with(mContext).load(goods.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(goodsImg);
        else
            goodsImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
        goodsNameTv.setText(goods != null ? goods.getTitle() : "");
        // setPaintFlags replaces all paint flags with strike-through only, so the old price is
        // drawn crossed out.
        goodsOldPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsOldPriceTv.setText(goods != null ? GoodsUtils.getAmountStr(goods.getD_price()) : "");
        // The cash part is always appended, even when money is zero. For example, score 500 with
        // money 0 gives "500积分+", then getFloatStr of 0, then "元".
        goodsPriceTv.setText(value.getScore() + "积分+" + GoodsUtils.getFloatStr(value.getMoney()) + "元");
        goodsLeftTv.setText(value.getLeftAmount() + "");
        // Progress here is the remaining count: amount 100 with 30 left sets max 100 and progress
        // 30.
        progress.setMax(value.getAmount());
        progress.setProgress(value.getLeftAmount());

        // Only a remaining count of exactly zero switches to the gray sold-out text. Every other
        // value, including a negative one, shows the red exchange state.
        if (value.getLeftAmount() != 0) {
            exchangeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_50radius));
            exchangeTv.setText("立即换购");
        } else {
            exchangeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_50radius));
            exchangeTv.setText("已抢完");
        }
        // The listener is replaced on each bind so it captures this cell's value, and it returns
        // at once when nothing is left.
        exchangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (value.getLeftAmount() == 0) return;

            }
        });
    }
}
