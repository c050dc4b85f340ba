/*
 * Shows orders in a list. Each row has the shop logo and name, the order's goods rows, an optional
 * score line, the total goods count and the paid amount with any delivery fee. getView inflates or
 * recycles a row and has its ViewHolder fill it from the order at that position. Each order keeps
 * its own fold flag. Tapping the fold bar flips that flag on the order and calls
 * notifyDataSetChanged, so the list rebinds and a folded order shows only its first goods row.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderItem;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;

public class RefundOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<Order> mList;
    private OrderDetailAdapterDelegate orderDetailAdapterDelegate;

    public RefundOrderAdapter(Context mContext, List<Order> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public OrderDetailAdapterDelegate getOrderDetailAdapterDelegate() {
        return orderDetailAdapterDelegate;
    }

    public void setOrderDetailAdapterDelegate(OrderDetailAdapterDelegate orderDetailAdapterDelegate) {
        this.orderDetailAdapterDelegate = orderDetailAdapterDelegate;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows. getItem and getView use the
        // list directly once there are rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent. Its new holder looks up the child views once
            // and is stored as the tag so recycled rows can reuse it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_order, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RefundOrderAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.fillView(mList.get(i));
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout goodsLayout;
        public LinearLayout scoreLayout;
        public TextView scoreTv;
        public TextView moneyTv;
        public TextView goodsAmountTv;
        public ImageView shopImg;
        public TextView shopNameTv;
        public TextView orderStatusTv;
        private ImageView foldImg;
        private TextView foldTv;
        private View foldLayout;

        /**
         * Caches every child view of an item_refund_order row, so fillView only has to set values.
         */
        public ViewHolder(View v) {

            shopImg = (ImageView) v.findViewById(R.id.img_shop);
            shopNameTv = (TextView) v.findViewById(R.id.tv_shop_name);
            orderStatusTv = (TextView) v.findViewById(R.id.tv_order_status);
            goodsLayout = (LinearLayout) v.findViewById(R.id.layout_goods);
            scoreLayout = (LinearLayout) v.findViewById(R.id.layout_refund_score);
            scoreTv = (TextView) v.findViewById(R.id.tv_refund_score);
            moneyTv = (TextView) v.findViewById(R.id.tv_money);
            foldImg = (ImageView) v.findViewById(R.id.img_fold);
            foldTv = (TextView) v.findViewById(R.id.tv_fold);
            foldLayout = v.findViewById(R.id.layout_fold);
            goodsAmountTv = (TextView) v.findViewById(R.id.tv_goods_amount);
        }

        public void fillView(final Order order) {
            // A missing shop gives an empty logo and the default image. The shop name lookup below
            // gives an empty name for it.
            final String mLogo = order.getShop() != null ? order.getShop().getLogo() : "";

            // A non-empty logo URL is loaded with the shop image as the fallback on error. An
            // empty one sets the shop image directly, which also replaces any bitmap a recycled
            // row still holds.
            if (!TextUtils.isEmpty(mLogo)) {
                Glide.with(mContext).load(mLogo).asBitmap().error(R.mipmap.img_shop).into(shopImg);
            } else {
                shopImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_shop));
            }

            if (order.getShop() != null && !TextUtils.isEmpty(order.getShop().getName())) {
                shopNameTv.setText(order.getShop().getName());
            } else {
                shopNameTv.setText("");
            }

            // Goods rows from an earlier bind are cleared before this order's rows are added.
            goodsLayout.removeAllViews();
            int goodsAmount = 0;

            //如果是折叠的，只取一个商品
            for (int index = 0; index < order.getItem_list().size(); index++) {
                OrderItem item = (OrderItem) order.getItem_list().get(index);
                // When the order is folded, only index 0 gets a view, but the count still adds up
                // every item. For example, three items with goods amounts 1, 2 and 2 show one row
                // and the text 共 5 件商品.
                if (order.isFold() && index > 0) {

                } else {
                    OrderGoodsItemView goodsItemView = new OrderGoodsItemView(mContext);
                    // Prices in these goods rows are drawn in the red text color.
                    goodsItemView.setPriceTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                    goodsItemView.fillData(item);
                    goodsLayout.addView(goodsItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                goodsAmount += item.getGoodsAmount();
            }

            // A score of 0 hides the score line. Any other value shows it as plain text.
            if (order.getScore() != 0) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreTv.setText("" + order.getScore());
            } else {
                scoreLayout.setVisibility(View.GONE);
            }

            goodsAmountTv.setText("共 " + goodsAmount + " 件商品");

            // The fold bar's label and icon name the action a tap would take: 展开, meaning expand,
            // while folded, and 收起, meaning collapse, while expanded.
            if (order.isFold()) {
                foldTv.setText("展开");
                foldImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unfold_gray));
            } else {
                foldTv.setText("收起");
                foldImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_fold_gray));
            }

            // The flag is flipped on the order itself, so the fold state stays with the data
            // across row recycling. notifyDataSetChanged then makes the visible rows rebind with
            // the new state.
            foldLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    order.setFold(!order.isFold());
                    notifyDataSetChanged();
                }
            });

            // Builds the money text from getPayMoney(true) and appends the delivery fee in
            // brackets only when that fee is nonzero.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(GoodsUtils.getAmountStr(order.getPayMoney(true)));
            if (order.getDeliver_fee() != 0) {
                stringBuilder.append("(含运费：" + GoodsUtils.getAmountStr(order.getDeliver_fee()) + ")");
            }
            moneyTv.setText(stringBuilder.toString());

        }

    }

    public interface OrderDetailAdapterDelegate {
        void call(Order order);

        void chat(Order order);
    }
}
