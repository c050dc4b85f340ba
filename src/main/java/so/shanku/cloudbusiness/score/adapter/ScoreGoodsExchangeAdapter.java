/*
 * Binds a list of score-exchange offers to rows of a ListView-style BaseAdapter. Each row is
 * inflated once and its child views are cached in a ViewHolder stored as the view's tag. getView
 * either builds a fresh row or reuses a recycled one, then hands the list item at that position to
 * the holder's fillView. fillView writes the picture, title, struck-through original price,
 * points-plus-cash price, remaining count, progress bar and exchange button state. The context and
 * list reference are kept from construction, and the list is read again on every call.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class ScoreGoodsExchangeAdapter extends BaseAdapter {
    private List<ScoreGoodsValue> mList;
    private Context mContext;

    public ScoreGoodsExchangeAdapter(Context mContext, List<ScoreGoodsValue> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed here; row content comes only from mList inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and each child
        // is looked up once. Otherwise the holder saved in the tag is reused, which avoids
        // repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sc_item_score_goods_exchange, null);
            holder = new ViewHolder();
            holder.goodsNameTv = view.findViewById(R.id.tv_goods_name);
            holder.goodsLeftTv = view.findViewById(R.id.tv_goods_left);
            holder.progress = view.findViewById(R.id.progress);
            holder.goodsPriceTv = view.findViewById(R.id.tv_goods_price);
            holder.goodsOldPriceTv = view.findViewById(R.id.tv_goods_old_price);
            holder.exchangeTv = view.findViewById(R.id.tv_exchange);
            holder.goodsImg = view.findViewById(R.id.img_goods);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getCount bounds i to the list size, so get(i) stays in range whenever the list is
        // non-null.
        holder.fillView(mList.get(i));
        return view;
    }

    /**
     * Caches one row's child views. It is an inner, non-static class so fillView can reach the
     * adapter's mContext.
     */
    public class ViewHolder {
        public ImageView goodsImg;
        public TextView goodsNameTv, goodsLeftTv, goodsPriceTv, exchangeTv, goodsOldPriceTv;
        public ProgressBar progress;

        public void fillView(final ScoreGoodsValue value) {
            GoodsValues goods = value.getGoods();
            // With no goods the picture, title and original price are cleared, so a recycled row
            // does not keep the previous item's content.
            // An empty picture path shows the default icon rather than requesting a URL made only
            // of the size suffix.
            if (goods != null && !TextUtils.isEmpty(goods.getMain_pic()))
                Glide.with(mContext).load(goods.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(goodsImg);
            else {
                Glide.clear(goodsImg);
                goodsImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
            }
            goodsNameTv.setText(goods == null ? "" : goods.getTitle());
            // setPaintFlags replaces the view's whole flag set with strike-through alone, marking
            // this as the old price.
            goodsOldPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsOldPriceTv.setText(goods == null ? "" : GoodsUtils.getAmountStr(goods.getD_price()));
            StringBuilder sb = new StringBuilder();
            // The price reads as points, with the cash part appended only when money is non-zero.
            // For example, score 500 with money 0 gives "500积分". A non-zero money adds "+", the
            // getFloatStr text and "元".
            sb.append(value.getScore() + "积分");
            if (value.getMoney() != 0) sb.append("+" + GoodsUtils.getFloatStr(value.getMoney()) + "元");
            goodsPriceTv.setText(sb.toString());
            goodsLeftTv.setText(value.getLeftAmount() + "");
            // The bar shows how many have been taken. Amount 100 with 30 left sets max 100 and
            // progress 70.
            progress.setMax(value.getAmount());
            progress.setProgress(value.getAmount() - value.getLeftAmount());
            // Any non-zero remaining count gives the red exchange-now button; exactly zero gives
            // the gray sold-out look.
            if (value.getLeftAmount() != 0) {
                exchangeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_50radius));
                exchangeTv.setText("立即换购");
            } else {
                exchangeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_50radius));
                exchangeTv.setText("已抢完");
            }
            // A new listener is attached on every bind, so a recycled button always refers to the
            // current value. It returns at once when nothing is left.
            exchangeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (value.getLeftAmount() == 0) {
                        return;
                    }
                }
            });
        }
    }
}
