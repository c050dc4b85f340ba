/*
 * Renders prizes in a RecyclerView, choosing one of three row layouts from each prize's gift type:
 * points, coupon or goods. getItemViewType maps the gift type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the PrizeValue to that holder's fillView.
 * Goods and coupon rows turn button taps into calls on the PrizeAdapterDelegate; without one,
 * those taps do nothing.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.PrizeValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.UserCouponValue;

public class PrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PrizeValue> datas;
    /**
     * These constants serve as RecyclerView view types and equal the gift type values 1, 2 and 3
     * they are chosen for.
     */
    private final int TYPE_SCORE = 1;
    private final int TYPE_COUPON = 2;
    private final int TYPE_GOODS = 3;
    /**
     * The inner holders load images and resources through this context.
     */
    private Context mContext;

    /**
     * Receives the goods and coupon row actions; each caller checks it for null, so it may stay
     * unset.
     */
    public PrizeAdapterDelegate delegate;

    public PrizeAdapter(Context context, List<PrizeValue> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    public void setDelegate(PrizeAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getItemViewType(int positon) {
        // A gift type other than 1, 2 or 3 falls through to the base class's default view type.
        PrizeValue value = datas.get(positon);

        if (value.getGift().getType() == 1) {
            return TYPE_SCORE;
        } else if (value.getGift().getType() == 2) {
            return TYPE_COUPON;
        } else if (value.getGift().getType() == 3) {
            return TYPE_GOODS;
        }
        return super.getItemViewType(positon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_COUPON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_prize_coupon, parent, false);
            return new CouponHolder(mContext, view);

        } else if (viewType == TYPE_SCORE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_prize_score, parent, false);
            return new ScoreHolder(mContext, view);

        } else {
            // Every view type other than coupon and score, including the default returned for
            // unknown gift types, gets the goods layout and a GoodsHolder.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_item_prize_goods, parent, false);
            return new GoodsHolder(mContext, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PrizeValue value = datas.get(position);
        // Dispatch is by holder class rather than by view type, so it follows whatever
        // onCreateViewHolder built.
        if (holder instanceof GoodsHolder) {
            GoodsHolder goodsHolder = (GoodsHolder) holder;
            goodsHolder.fillView(value);
        } else if (holder instanceof ScoreHolder) {
            ScoreHolder scoreHolder = (ScoreHolder) holder;
            scoreHolder.fillView(value);

        } else if (holder instanceof CouponHolder) {
            CouponHolder couponHolder = (CouponHolder) holder;
            couponHolder.fillView(value);
        }

    }


    /**
     * Holds the views of a goods prize row, whose two buttons depend on the prize status.
     */
    public class GoodsHolder extends ViewHolder {
        public TextView goodsNameTv;
        public TextView goodsPriceTv;
        public ImageView goodsImg;
        public TextView goodsDescTv;
        public TextView rightTv;
        public TextView leftTv;

        public GoodsHolder(Context context, View convertView) {
            super(context, convertView);
            goodsNameTv = (TextView) convertView.findViewById(R.id.tv_goods_name);
            goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_goods_price);
            goodsImg = (ImageView) convertView.findViewById(R.id.img_goods);
            goodsDescTv = (TextView) convertView.findViewById(R.id.tv_goods_desc);
            rightTv = (TextView) convertView.findViewById(R.id.tv_order_right);
            leftTv = (TextView) convertView.findViewById(R.id.tv_order_left);
        }

        public void fillView(final PrizeValue value) {
            GoodsValues goodsValues = value.getGift().getGoods();

            // An empty picture URL skips Glide and shows the default image directly.
            if (!TextUtils.isEmpty(goodsValues.getMain_pic())) {
                Glide.with(mContext).load(goodsValues.getMain_pic() + "_400x400").asBitmap()
                        .placeholder(R.mipmap.icon_load_default)
                        .error(R.mipmap.icon_load_default)
                        .into(goodsImg);
            } else {
                goodsImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
            }

            goodsNameTv.setText(goodsValues.getTitle());

            // The price shown is the goods' regular price, drawn struck through.
            goodsPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsPriceTv.setText(GoodsUtils.getAmountStr(goodsValues.getPrice()));
            goodsDescTv.setText(goodsValues.getDesc());

            // Both buttons are hidden first because the holder is recycled; only statuses 2 and 3
            // reveal them, so every other status shows neither button.
            rightTv.setVisibility(View.GONE);
            leftTv.setVisibility(View.GONE);

            // Status 2 shows only the right button, which asks the delegate to edit the delivery
            // address.
            if (value.getStatus() == 2) {
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText("编辑收货地址");
                rightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.editAddress(value);
                        }

                    }
                });
            } else if (value.getStatus() == 3) {
                // Status 3 shows both buttons: the right one confirms receipt and the left one
                // shows delivery tracking, each through the delegate.
                rightTv.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.VISIBLE);

                rightTv.setText("确认收货");

                leftTv.setText("查看物流");

                rightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.confirmReceived(value);
                        }

                    }
                });

                leftTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.showDelivery(value);
                        }

                    }
                });

            }


        }
    }

    /**
     * Holds the views of a coupon prize row: validity period, amount, coupon name and a use
     * button.
     */
    public class CouponHolder extends ViewHolder {
        public TextView timeTv;
        public TextView discountMoneyTv;
        public TextView couponDesTv;
        public TextView userTv;

        public CouponHolder(Context context, View convertView) {
            super(context, convertView);

            couponDesTv = (TextView) convertView.findViewById(R.id.tv_coupon_des);
            discountMoneyTv = (TextView) convertView.findViewById(R.id.tv_discount_money);
            timeTv = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            userTv = (TextView) convertView.findViewById(R.id.tv_use);


        }

        public void fillView(PrizeValue value) {
            final UserCouponValue couponValue = value.getGift().getUserCoupon();
            // The period reads as the start and end dates joined by a hyphen, each formatted by
            // Utils.getDateStr.
            timeTv.setText(Utils.getDateStr(couponValue.getStartTime()) + "-" + Utils.getDateStr(couponValue.getEndTime()));

            discountMoneyTv.setText(GoodsUtils.getFloatStr(couponValue.getMoney()));

            couponDesTv.setText(couponValue.getCoupon().getName());
            // Status 1 makes the button pass the coupon's GoodsCouponValue to the delegate. Status
            // 3 marks it used, and 9 or 0 mark it expired; both of those clear the listener. Any
            // other status leaves the text and listener from the holder's previous bind.
            if (couponValue.getStatus() == 1) {
                userTv.setText("立即使用");
                userTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.useCoupon(couponValue.getCoupon());
                        }
                    }
                });
            } else if (couponValue.getStatus() == 3) {
                userTv.setText("已使用");
                userTv.setOnClickListener(null);
            } else if (couponValue.getStatus() == 9 || couponValue.getStatus() == 0) {
                userTv.setText("已失效");
                userTv.setOnClickListener(null);
            }
        }
    }

    /**
     * Holds a points prize row, which shows only the gift's score followed by the points label.
     */
    public class ScoreHolder extends ViewHolder {
        public TextView scoreTv;

        public ScoreHolder(Context context, View convertView) {
            super(context, convertView);
            scoreTv = (TextView) convertView.findViewById(R.id.tv_score);
        }

        public void fillView(PrizeValue value) {
            scoreTv.setText(value.getGift().getScore() + " 积分");
        }
    }


    /**
     * Callbacks the adapter raises from row buttons; the host implements them and registers
     * through setDelegate.
     */
    public static interface PrizeAdapterDelegate {
        public void confirmReceived(PrizeValue value);

        public void editAddress(PrizeValue value);

        public void useCoupon(GoodsCouponValue value);

        public void showDelivery(PrizeValue value);
    }
}
