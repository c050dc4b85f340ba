/*
 * Binds each order to a row of shop name, amount to pay, order number and goods count, recycling
 * rows through a view holder. The goods count is not stored; it is summed from the order's items
 * on every bind.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderItem;

/**
 * The orders a payment covered (one, or the child orders of a combined payment): shop, amount,
 * order number and how many goods.
 */
public class PayResultOrderAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Order> dataList;

    public PayResultOrderAdapter(Activity context, List<Order> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Order getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_pay_result_order, null);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tvOrderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tvGoodsAmount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order = dataList.get(position);
        // An order without a shop shows an empty name instead of throwing.
        holder.tvShopName.setText(order.getShop() == null ? "" : order.getShop().getName());
        // The amount comes from getPayMoney(true), formatted by GoodsUtils.getAmountStr.
        holder.tvOrderMoney.setText(GoodsUtils.getAmountStr(order.getPayMoney(true)));
        holder.tvOrderNo.setText("订单号：" + order.getNo());
        // Sums each item's quantity rather than counting items. Items with amounts 2 and 3 give
        // "共5件商品", and an order with no item list gives 0.
        int goodsAmount = 0;
        if (order.getItem_list() != null) {
            for (OrderItem item : order.getItem_list()) {
                goodsAmount += item.getAmount();
            }
        }
        holder.tvGoodsAmount.setText("共" + goodsAmount + "件商品");
        return convertView;
    }

    class ViewHolder {
        public TextView tvShopName;
        public TextView tvOrderMoney;
        public TextView tvOrderNo;
        public TextView tvGoodsAmount;
    }
}
