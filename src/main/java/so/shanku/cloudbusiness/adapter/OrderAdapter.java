/*
 * Binds a list of orders to rows that show each order's shop blocks, goods count, amount to pay
 * and a status-dependent row of action buttons. getView reuses inflated rows through ViewHolder,
 * whose fillView rebuilds the shop blocks and buttons from scratch on every bind. A plain order
 * (is_combine 0) is drawn as one shop block, while a combined order is drawn as one block per
 * child order. Tapping a row opens UserOrderDetailsActivity with the order number. Tapping a
 * button sends it, by its tag, to the OrderAdapterDelegate given through setOrderDelegate.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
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
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderItem;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so edits the caller makes to this list show once
     * notifyDataSetChanged is called.
     */
    private List<Order> dataList;
    private LayoutInflater mLayoutInflater;
    /**
     * Receives every button action; the click handler in addButton calls it without a null check,
     * so it must be set before a button can be tapped.
     */
    private OrderAdapterDelegate mDelegate;

    public OrderAdapter(Context context, List<Order> dataList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Order getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids follow list order rather than the order
        // itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and its child views looked up only when no recycled view is passed in;
        // otherwise the holder cached in the view's tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_order, null);
            viewHolder.tvTotalMoney = (TextView) view.findViewById(R.id.tv_total_money);
            viewHolder.childLayout = (LinearLayout) view.findViewById(R.id.layout_child_order);
            viewHolder.pickUpCodeTv = (TextView) view.findViewById(R.id.tv_pick_up_code);
            viewHolder.btnLayout = (LinearLayout) view.findViewById(R.id.layout_button);
            viewHolder.amountTv = (TextView) view.findViewById(R.id.tv_goods_amount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Order order = dataList.get(i);
        viewHolder.fillView(order);

        // The listener is replaced on each bind so it captures this position's order; a recycled
        // row would otherwise open the order it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, UserOrderDetailsActivity.class).putExtra("orderNo", order.getNo()));
            }
        });

        return view;
    }

    public void setOrderDelegate(OrderAdapterDelegate delegate) {
        this.mDelegate = delegate;
    }

    class ViewHolder {
        public TextView tvTotalMoney;
        public LinearLayout childLayout;
        private TextView pickUpCodeTv;
        private TextView amountTv;
        /**
         * Running item count for the order being bound, summed across all of its shop blocks and
         * reset at the start of fillView.
         */
        private int goodsTotal;


        private LinearLayout btnLayout;

        public void fillView(final Order order) {
            // The holder is reused across positions, so blocks from the previous order must go
            // first or they would pile up under the new ones.
            childLayout.removeAllViews();
            goodsTotal = 0;
            // A combined order shows no block of its own, only its children's; a null or empty
            // child list adds no blocks at all.
            if (order.getIs_combine() == 0) {
                fillChildOrder(order);
            } else {
                if (order.getChild_list() != null && order.getChild_list().size() != 0){
                    for (Order childOrder : order.getChild_list()) {
                        fillChildOrder(childOrder);
                    }
                }
            }

            // The total always comes from the top-level order's getPayMoney(true), even when the
            // blocks come from child orders.
            tvTotalMoney.setText(GoodsUtils.getAmountStr(order.getPayMoney(true)));
            // Only pick-up orders with status 2 to 4 set a code, so it is cleared here to avoid
            // showing a recycled row's code.
            pickUpCodeTv.setText("");
            btnLayout.removeAllViews();
            // Buttons are appended left to right in call order, each as (order, action id, label,
            // style). A status outside 1 to 9 adds no buttons. For example, status 5 with
            // canRefund 1 gives actions 4, 5 and 6.
            switch (order.getStatus()){
                case 1:
                    //未支付
                    addButton(order,0,"取消订单",0);
                    addButton(order,1,"付款",2);
                    break;
                case 2:
                case 3:
                case 4:
                    // Pick-up orders show their code and get action 3; other orders get action 2
                    // instead.
                    if (order.getIs_pick_up() == 1) {
                        pickUpCodeTv.setText("取货码：" + order.getPick_up_code());
                        addButton(order,3,"查看券码",1);
                    }else{
                        addButton(order,2,"提醒发货",1);
                    }
                    break;
                case 5:
                    // The after-sales button (action 4) is added only when getCanRefund() is
                    // exactly 1.
                    if (order.getCanRefund() == 1) {
                        addButton(order, 4, "申请售后", 0);
                    }
                    addButton(order,5,"查看物流",0);
                    addButton(order,6,"确认收货",1);
                    break;
                case 6:
                    if (order.getCanRefund() == 1) {
                        addButton(order, 4, "申请售后", 0);
                    }
                    addButton(order,7,"去评价",1);
                    break;
                case 7:
                case 9:
                    // This button uses action id 0, so it calls cancelOrder on the delegate, the
                    // same call as the status 1 cancel button.
                    addButton(order,0,"删除订单",0);
                    addButton(order,8,"再次购买",1);
                    break;
                case 8:
                    addButton(order,9,"查看详情",1);
                    break;
            }
        }

        /**
         * Appends one shop block for this order to childLayout. The row's goods count adds up item
         * amounts across all blocks, so items with amounts 2 and 3 show "共5件商品".
         */
        private void fillChildOrder(final Order order) {
            // Sums the amount of each item in this block; an order with items of amount 1 and 4
            // adds 5.
            int goodsAmount = 0;
            for (int i = 0; i < order.getItem_list().size(); i++) {
                goodsAmount += order.getItem_list().get(i).getAmount();
            }
            goodsTotal += goodsAmount;
            // The text is rewritten after every block, so once the last block is added it shows
            // the total for the whole row.
            amountTv.setText("共" + goodsTotal + "件商品");

            // Each block is a fresh inflation, so nothing inside it carries over from an earlier
            // bind.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_child_order, null);
            ImageView shopImg = (ImageView) itemView.findViewById(R.id.img_shop);
            TextView shopNameTv = (TextView) itemView.findViewById(R.id.tv_shop_name);
            TextView orderStatusTv = (TextView) itemView.findViewById(R.id.tv_order_status);
            LinearLayout goodsContainerLayout = (LinearLayout) itemView.findViewById(R.id.layout_goods_container);
            String logoUrl = "";
            ShopListBean shopListBean = order.getShop();
            if (shopListBean != null) {
                logoUrl = shopListBean.getLogo();
            }

            // With a logo URL, Glide loads it and falls back to the img_shop image if loading
            // fails. Without one, the placeholder is set directly, which also clears any image a
            // recycled view still showed.
            if (!TextUtils.isEmpty(logoUrl)) {
                Glide.with(context).load(logoUrl).asBitmap().error(R.mipmap.img_shop).into(shopImg);
            } else {
                shopImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.img_shop));
            }
            shopNameTv.setText(shopListBean != null ? shopListBean.getName() : "");
            orderStatusTv.setText(order.getStatus_str());

            goodsContainerLayout.removeAllViews();

            //遍历ItemList 显示 OrderItem
            for (OrderItem orderItem : order.getItem_list()) {
                // Adds one goods view per item in the block, each stretched to the block's width.
                OrderGoodsItemView itemGoodsView = new OrderGoodsItemView(context);
                itemGoodsView.fillData(orderItem);
                goodsContainerLayout.addView(itemGoodsView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            childLayout.addView(itemView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        /**
         * The id is the action code that the click handler reads back from the tag; style picks
         * the look: 0 grey with black text, 1 red with red text, 2 red background with white text.
         */
        public void addButton(Order order, int id, String name, int style){
            TextView button = new TextView(context);
            // The id is stored as a boxed Integer; the handler below turns it back into an int
            // through toString and parseInt.
            button.setTag(id);
            button.setText(name);

            switch (style){
                case 0:
                    button.setBackground(context.getResources().getDrawable(R.drawable.bg_null_grey));
                    button.setTextColor(context.getResources().getColor(R.color.textcolor_black));
                    break;
                case 1:
                    button.setBackground(context.getResources().getDrawable(R.drawable.bg_null_red));
                    button.setTextColor(context.getResources().getColor(R.color.textcolor_red));
                    break;
                case 2:
                    button.setBackground(context.getResources().getDrawable(R.drawable.bg_red_2radius));
                    button.setTextColor(context.getResources().getColor(R.color.textcolor_white));
                    break;
            }
            button.setGravity(Gravity.CENTER);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button without a tag does nothing.
                    if (view.getTag() == null){
                        return;
                    }
                    // Action codes 0 to 9 each map to one delegate call; code 8 goes to buyAgain
                    // and code 9 to goToOrderDetails.
                    switch (Integer.parseInt(view.getTag().toString())){
                        case 0:
                            mDelegate.cancelOrder(order);
                            break;
                        case 1:
                            mDelegate.goToPay(order);
                            break;
                        case 2:
                            mDelegate.remindShipment(order);
                            break;
                        case 3:
                            mDelegate.showPickUpCode(order);
                            break;
                        case 4:
                            mDelegate.applyRefund(order);
                            break;
                        case 5:
                            mDelegate.checkLogistics(order);
                            break;
                        case 6:
                            mDelegate.confirmReceived(order);
                            break;
                        case 7:
                            mDelegate.goToComment(order);
                            break;
                        case 8:
                            mDelegate.buyAgain(order);
                            break;
                        case 9:
                            mDelegate.goToOrderDetails(order);
                            break;
                    }
                }
            });


            //内部按键设置
            int pad_horizontal = Utils.dip2px(context, 5);
            int pad_vertical = Utils.dip2px(context, 3);
            button.setPadding(pad_horizontal,pad_vertical,pad_horizontal,pad_vertical);

            // Each button is a fixed 80dp wide with a 24dp right margin, converted to pixels for
            // the current screen density by Utils.dip2px.
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Utils.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
            //外部边距设置
            lp.rightMargin = Utils.dip2px(context,24);
            btnLayout.addView(button,lp);
        }
    }

    /**
     * One callback per button action; each receives the order whose row held the tapped button, or
     * the child order is not passed, only the row's order.
     */
    public interface OrderAdapterDelegate {
        void cancelOrder(Order order);//取消订单

        void goToPay(Order order);//支付

        void remindShipment(Order order);//提醒发货

        void showPickUpCode(Order order);//查看取货

        void applyRefund(Order order);//申请退款

        void checkLogistics(Order order);//查看物流

        void confirmReceived(Order order);//确认收货

        void goToComment(Order order);//去评价

        void goToOrderDetails(Order order);//查看详情

        void buyAgain(Order order);
    }
}
