/*
 * Binds group-buy entries to the rows of a BaseQuickAdapter list, one row per GroupBuyValue. For
 * each row, convert reads the nested GoodsValues and fills the image, title, description, sold
 * count and price-per-group text. It also wires a tap on the row root so that it opens
 * GoodsDetailsActivity for that goods. The context passed in is used both for Glide loading and
 * for starting the activity.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import so.shanku.cloudbusiness.values.GroupBuyValue;

/**
 * Single-layout adapter: BaseQuickAdapter creates the holders from R.layout.item_group_buy and
 * calls convert for each visible item.
 */
public class GroupBuyRecyAdapter extends BaseQuickAdapter<GroupBuyValue, BaseViewHolder> {
    /**
     * Kept separately from the base class so the click listener can start an activity and Glide
     * can be bound to this context.
     */
    private Context mContext;

    public GroupBuyRecyAdapter(Context context, List<GroupBuyValue> data) {
        super(R.layout.item_group_buy, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupBuyValue item) {
        TextView tv_goods_name = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tv_goods_price_count = (TextView) holder.getView(R.id.tv_goods_price_count);
        TextView tv =  (TextView)holder.getView(R.id.tv_right);
        TextView tv_left =(TextView) holder.getView(R.id.tv_left);
        TextView tv_goods_content = (TextView) holder.getView(R.id.tv_goods_content);
        // Declared final because the anonymous click listener below reads it after convert
        // returns.
        final GoodsValues g = item.getGoods();
        // The "_400x400" suffix is appended to the main picture URL to request a sized variant.
        // The same default icon covers both the loading and the error state.
        Glide.with(mContext).load(g.getMain_pic() + "_400x400").asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into((ImageView) holder.getView(R.id.img_goods));
        // The description is set here and again in the branch below, which also decides whether
        // the view is shown.
        holder.setText(R.id.tv_goods_content, g.getDesc());
        // Mode 1 and mode 2 prefix the title with a coloured bracketed label through
        // Html.fromHtml: orange for mode 1, red for mode 2. Any other mode shows the plain title.
        if (item.getMode() == 1) {
            tv_goods_name.setText(Html.fromHtml("<font color=#FF9900>【普通团】</font> " + g.getTitle()));
        } else if (item.getMode() == 2) {
            tv_goods_name.setText(Html.fromHtml("<font color=#FF0A0A>【免单团】</font> " + g.getTitle()));
        } else {
            tv_goods_name.setText(g.getTitle());
        }
        // Rows are recycled, so both branches set the visibility explicitly. An empty or null
        // description hides the view instead of leaving it blank.
        if (!TextUtils.isEmpty(g.getDesc())) {
            tv_goods_content.setText(g.getDesc());
            tv_goods_content.setVisibility(View.VISIBLE);
        } else {
            tv_goods_content.setText(g.getDesc());
            tv_goods_content.setVisibility(View.GONE);
        }
        tv_goods_price_count.setText("已拼" + item.getSale_amount() + "件");
        tv_left.setText("去拼团");
        // Built as group size, then the label, then the formatted low price, then the currency.
        // For example, a complete_user_amount of 3 gives "3人团：" followed by GoodsUtils.getFloatStr
        // of the low price and "元".
        tv.setText((item.getComplete_user_amount() + "人团：" + GoodsUtils.getFloatStr(item.getLowPrice()) + "元"));

        // A new listener is attached on every bind, replacing the one from the item this recycled
        // view last showed.
        holder.getView(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is passed as a String extra, built by concatenating it onto an empty
                // string, so the detail screen must read it with the "id" key as a string.
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("id", "" + g.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
