/*
 * Shows one row per order on the order detail screen: shop logo and name, a pick-up entry, the
 * goods that have a main picture, and contact and phone entries. Each bind through
 * ViewHolder.fillView resets every view and attaches new click listeners, so each listener acts on
 * that row's own order. The pick-up entry opens MapActivity with the order's shop. The chat and
 * phone entries pass the order to an optional OrderDetailAdapterDelegate and do nothing when none
 * is set.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.MapActivity;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderItem;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;

public class OrderDetailAdapter extends BaseAdapter {


    private List<Order> mList;
    private Context mContext;

    public OrderDetailAdapter(Context context, List<Order> list) {
        mContext = context;
        mList = list;
    }

    public interface OrderDetailAdapterDelegate {
        void chat(Order order); /*聊天*/

        void call(Order order); /*打电话*/
    }

    private OrderDetailAdapterDelegate orderDetailAdapterDelegate;

    public OrderDetailAdapterDelegate getOrderDetailAdapterDelegate() {
        return orderDetailAdapterDelegate;
    }

    public void setOrderDetailAdapterDelegate(OrderDetailAdapterDelegate orderDetailAdapterDelegate) {
        this.orderDetailAdapterDelegate = orderDetailAdapterDelegate;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which read mList directly, are not
        // reached for it.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates a row only when there is none to recycle; the holder's constructor looks up the
        // child views once and is kept in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.fillView(mList.get(i));
        return view;
    }

    public class ViewHolder {

        public ImageView shopImg;
        public TextView shopNameTv;
        public View pickUpLayout;
        public LinearLayout goodsLayout;
        public View contactLayout;
        public View telLayout;

        public ViewHolder(View view) {
            shopImg = (ImageView) view.findViewById(R.id.img_shop);
            shopNameTv = (TextView) view.findViewById(R.id.tv_shop_name);
            pickUpLayout = view.findViewById(R.id.layout_pick_up);
            goodsLayout = (LinearLayout) view.findViewById(R.id.layout_goods_container);
            contactLayout = view.findViewById(R.id.layout_contact_seller);
            telLayout = view.findViewById(R.id.layout_tel_phone);
        }

        public void fillView(final Order order) {
            String logoUrl = "";
            ShopListBean shopListBean = order.getShop();
            if (shopListBean != null) {
                logoUrl = shopListBean.getLogo();
            }

            // A non-empty logo URL is loaded through Glide with img_shop shown if loading fails;
            // otherwise img_shop is set directly so a recycled row drops its old logo.
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(mContext).load(logoUrl).asBitmap().error(R.mipmap.img_shop).into(shopImg);
            } else {
                shopImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_shop));
            }
            // A missing shop or an empty name both leave the name blank instead of showing the
            // previous row's text.
            if (shopListBean != null && !TextUtils.isEmpty(shopListBean.getName())) {
                shopNameTv.setText(shopListBean.getName());
            } else {
                shopNameTv.setText("");
            }
            // The pick-up entry is shown only when is_pick_up is exactly 1; any other value hides
            // it with GONE.
            if (order.getIs_pick_up() == 1) {
                pickUpLayout.setVisibility(View.VISIBLE);
            } else {
                pickUpLayout.setVisibility(View.GONE);
            }
            // The listener is attached even when the entry is hidden; a GONE view gets no clicks,
            // so it only matters for pick-up orders.
            pickUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    // MapActivity gets a one-element list holding this order's shop under the key
                    // "shoplist"; the cast works because ArrayList is Serializable.
                    List<ShopListBean> data = new ArrayList<>();
                    data.add(order.getShop());
                    intent.putExtra("shoplist", (Serializable) data);
                    mContext.startActivity(intent);
                }
            });
            // Clears goods views left from the order this recycled row showed before.
            goodsLayout.removeAllViews();
            //显示有主图的 OrderItem
            for (OrderItem orderItem : order.getItem_list()) {
                // Items with no product or an empty main picture are skipped, so an order of three
                // items where one has no picture shows two goods views.
                if (orderItem.getOrderProduct() != null && !TextUtils.isEmpty(orderItem.getOrderProduct().getMain_pic())) {
                    OrderGoodsItemView itemView = new OrderGoodsItemView(mContext);
                    itemView.fillData(orderItem);
                    goodsLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }

            /*联系卖家*/
            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate is looked up when the click happens, so one set after binding
                    // still receives it; with none set the tap is ignored.
                    if (orderDetailAdapterDelegate != null) {
                        orderDetailAdapterDelegate.chat(order);
                    }
                }
            });

            telLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderDetailAdapterDelegate != null) {
                        orderDetailAdapterDelegate.call(order);
                    }
                }
            });
        }
    }
}
