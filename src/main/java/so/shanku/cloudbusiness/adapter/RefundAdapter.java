/*
 * Binds a list of refund records to list rows, each showing the shop logo and name, the refund
 * status text, one goods row per refunded item, the summed item count and the refund money.
 * getView reuses rows through a ViewHolder stored as the row's tag, so every bind first clears or
 * hides whatever an earlier record left in the row. Depending on the record's status, one
 * right-hand button is shown, and its clicks go to the delegate set through
 * setRefundAfterSaleListAdapterDelegate. With no delegate set, the clicks do nothing.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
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
import so.shanku.cloudbusiness.values.RefundItem;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;

public class RefundAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    /**
     * The list is held by reference, not copied, so getCount and getView read any later changes to
     * it once the list view refreshes.
     */
    List<RefundValues> dataList;
    Context context;
    /**
     * Receives the button clicks. It may stay null, and every click handler checks for that before
     * calling it.
     */
    private RefundAdapter.RefundAfterSaleListAdapterDelegate mDelegate;

    public RefundAdapter(Context context, List<RefundValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public RefundValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundAdapter.ViewHolder holder;
        // A new row is inflated and its child views are looked up once. Recycled rows skip this
        // and take the cached holder from the tag.
        if (convertView == null) {
            holder = new RefundAdapter.ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_refund_after_sale_list, null);

            holder.imgShop = (ImageView) convertView.findViewById(R.id.img_shop);
            holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);

            holder.btnLeft = (TextView) convertView.findViewById(R.id.btn_left);
            holder.btnRight = (TextView) convertView.findViewById(R.id.btn_right);
            holder.refundStatusTv = (TextView) convertView.findViewById(R.id.tv_refund_status);
            holder.goodsContainerLayout = (LinearLayout) convertView.findViewById(R.id.layout_goods_container);

            holder.goodsAmountTv = (TextView) convertView.findViewById(R.id.tv_goods_amount);
            holder.refundMoneyTv = (TextView) convertView.findViewById(R.id.tv_refund_money);
            holder.btnLayout = convertView.findViewById(R.id.layout_bottom_btn);

            convertView.setTag(holder);

        } else {
            holder = (RefundAdapter.ViewHolder) convertView.getTag();
        }
        //存数据
        final RefundValues refundValues = dataList.get(position);

        holder.refundStatusTv.setText(refundValues.getStatus_str());

        // A recycled row still holds the goods views of the record it showed before, so they are
        // removed before this record's items are added.
        holder.goodsContainerLayout.removeAllViews();

        int goodsNumber = 0;

        // A null or empty item list adds no goods rows and leaves the count at zero. For example,
        // items with amounts 2 and 3 give goodsNumber 5 and the text 共5件商品.
        if (refundValues.getRefundItem() != null && refundValues.getRefundItem().size() != 0) {
            for (RefundItem item : refundValues.getRefundItem()) {
                goodsNumber += item.getAmount();

                OrderGoodsItemView goodsItemView = new OrderGoodsItemView(context);
                goodsItemView.fillData(item);
                holder.goodsContainerLayout.addView(goodsItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        holder.goodsAmountTv.setText("共" + goodsNumber + "件商品");
        holder.refundMoneyTv.setText(GoodsUtils.getAmountStr(refundValues.getMoney()));

        // The left button is hidden on every bind and no branch below shows it again.
        holder.btnLeft.setVisibility(View.GONE);

        // The shop logo is loaded as a bitmap, with the shop image shown while loading and if the
        // load fails.
        Glide.with(context)
                .load(refundValues.getShop().getLogo())
                .asBitmap()
                .placeholder(R.mipmap.img_shop)
                .error(R.mipmap.img_shop).into(holder.imgShop);

        holder.tvShopName.setText(refundValues.getShop().getName());
        // The right button and its bar are hidden before the status checks so that a recycled row
        // never keeps a button from an earlier status. Each branch below turns back on only what
        // the current status needs.
        holder.btnRight.setVisibility(View.GONE);
        holder.btnLayout.setVisibility(View.GONE);
        holder.btnLayout.setVisibility(View.GONE);

        // Status 1 shows a withdraw button whose click goes to cancelRefund.
        if (refundValues.getStatus() == 1) {
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("撤回申请");
            // The listener is replaced on every bind and captures the final refundValues, so a
            // click on a recycled row acts on the record it now shows.
            holder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.cancelRefund(refundValues);
                    }
                }
            });
        } else if (refundValues.getStatus() == 2) {
            // Status 2 shows a button for entering return delivery info, and its click goes to
            // completeDeliveryInfo.
            holder.btnLayout.setVisibility(View.VISIBLE);
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("填写物流信息");
            holder.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.completeDeliveryInfo(refundValues);
                    }
                }
            });
        } else if (refundValues.getStatus() == 9) {
            // Status 9 shows the re-apply button unless an inspection exists with a nonzero id and
            // status 2. An inspection with id 5 and status 2 hides it, while status 1 or id 0
            // shows it. Any status other than 1, 2 or 9 leaves the bar hidden.
            if (refundValues.getInspect() == null || refundValues.getInspect().getId() == 0 || refundValues.getInspect().getStatus() != 2) {
                holder.btnLayout.setVisibility(View.VISIBLE);
                holder.btnRight.setVisibility(View.VISIBLE);
                holder.btnRight.setText("再次申请");
                holder.btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            mDelegate.reApplyRefund(refundValues);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * This can be set or replaced at any time, because click handlers read the field when they
     * fire, not when the row was bound.
     */
    public void setRefundAfterSaleListAdapterDelegate(RefundAdapter.RefundAfterSaleListAdapterDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        public ImageView imgShop;
        public TextView tvShopName, btnLeft, btnRight;
        public TextView refundStatusTv, goodsAmountTv, refundMoneyTv;
        public LinearLayout goodsContainerLayout;
        public View btnLayout;
    }

    /**
     * Holds the callbacks for row actions. getView here calls cancelRefund, completeDeliveryInfo
     * and reApplyRefund, each with the row's record.
     */
    public interface RefundAfterSaleListAdapterDelegate {
        void showRefundDetail(RefundValues refundValues);

        void requireInspect(RefundValues refundValues);

        void contactMerchant(RefundValues refundValues);

        void contactPlatform(RefundValues refundValues);

        void reApplyRefund(RefundValues refundValues);

        void completeDeliveryInfo(RefundValues refundValues);

        void cancelRefund(RefundValues refundValues);
    }
}
