/*
 * Feeds a RecyclerView with score-exchange offers, optionally preceded by a single header view at
 * position 0. getItemViewType, getItemCount and onBindViewHolder each depend on whether headerView
 * is set, and list indices shift by one when it is. onCreateViewHolder wraps the header view
 * directly and inflates layoutId for every item row. Each item ViewHolder caches its child views
 * in its constructor, and fillView binds one offer, so that the button and the whole row open the
 * goods detail screen for that goods id. setLayoutId has to be called before the first item row is
 * created.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class ScoreGoodsExchangeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ScoreGoodsValue> mList;
    private Context mContext;
    /**
     * Null means no header row and no index shift.
     */
    private View headerView;
    /**
     * Layout resource for item rows. It stays 0 until setLayoutId sets it.
     */
    private int layoutId;
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int TYPE_HEADER =0;
    private int TYPE_ITEM=1;

    public ScoreGoodsExchangeRecyAdapter(Context mContext, List<ScoreGoodsValue> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * notifyItemInserted(0) reports a new row at the top, so the RecyclerView shifts the existing
     * rows down by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the headerView instance itself; nothing is inflated for it.
        if(viewType == TYPE_HEADER){
            return new HeaderHolder(headerView);
        }
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolder(view);}


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no offer data to bind.
        if(getItemViewType(position) == TYPE_HEADER){
            return;
        }
        // List index is position minus one when the header takes position 0. For example, with a
        // header position 3 binds mList.get(2).
        ScoreGoodsValue value= mList.get(headerView == null ? position : position-1);
        ViewHolder viewHolder= (ViewHolder) holder;
        viewHolder.fillView(value);
    }

    @Override
    public int getItemCount() {
        // One slot is added for the header. mList must not be null.
        return headerView == null ? mList.size() : mList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only while a header is set, gets the header type; every other
        // position is an item.
        if (position == 0 && headerView != null){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImg;
        TextView goodsNameTv, goodsLeftTv, goodsPriceTv, exchangeTv, goodsOldPriceTv;
        ProgressBar progress;
        /**
         * Kept as a field so fillView can set the whole-row click listener.
         */
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            goodsLeftTv = itemView.findViewById(R.id.tv_goods_left);
            goodsNameTv = itemView.findViewById(R.id.tv_goods_name);
            progress = itemView.findViewById(R.id.progress);
            goodsPriceTv = itemView.findViewById(R.id.tv_goods_price);
            goodsOldPriceTv = itemView.findViewById(R.id.tv_goods_old_price);
            exchangeTv = itemView.findViewById(R.id.tv_exchange);
            goodsImg = itemView.findViewById(R.id.img_goods);

        }

        public void fillView(final ScoreGoodsValue value) {
            GoodsValues goods = value.getGoods();
            // With no goods, the title, old price, picture and both click listeners are reset, so
            // a recycled row shows none of its previous goods and opens nothing.
            if (goods == null) {
                goodsNameTv.setText("");
                goodsOldPriceTv.setText("");
                // Glide.clear cancels any load still pending for this ImageView, so a late result
                // for an earlier item cannot replace the default icon set next.
                Glide.clear(goodsImg);
                goodsImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
                exchangeTv.setOnClickListener(null);
                itemView.setOnClickListener(null);
                return;
            }
            if (!TextUtils.isEmpty(goods.getMain_pic()))
                Glide.with(mContext).load(goods.getMain_pic() + "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(goodsImg);
            else
                goodsImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
            goodsNameTv.setText(goods.getTitle());
            goodsOldPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // This adapter shows getPrice as the struck-through old price.
            goodsOldPriceTv.setText(GoodsUtils.getAmountStr(value.getGoods().getPrice()));
            StringBuilder sb = new StringBuilder();
            sb.append(value.getScore() + "积分");
            // The cash part is added only when money is non-zero. For example, 300 points with
            // money 0 reads "300积分".
            if (value.getMoney() != 0) sb.append("+" + GoodsUtils.getFloatStr(value.getMoney()) + "元");
            goodsPriceTv.setText(sb.toString());
            // The remaining count is wrapped in text, so 5 left shows "仅剩5份".
            goodsLeftTv.setText("仅剩" + value.getLeftAmount() + "份");
            progress.setMax(value.getAmount());
            // Amount 100 with 5 left sets max 100 and progress 5.
            progress.setProgress(value.getLeftAmount());

            if (value.getLeftAmount() != 0) {
                exchangeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_50radius));
                exchangeTv.setText("立即换购");
            } else {
                exchangeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_50radius));
                exchangeTv.setText("已抢完");
            }
            // The button opens the detail screen whatever the remaining count. The goods id is
            // passed as a String extra named "id", so id 42 becomes "42".
            exchangeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", value.getGoods().getId() + ""));
                }
            });
            // The whole row opens the same detail screen as the button, with the same "id" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", value.getGoods().getId() + ""));
                }
            });
        }
    }

}
