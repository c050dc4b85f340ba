/*
 * Binds coupon entries to adapter_discount_coupon rows through the CommonAdapter base class. Each
 * row shows the discount amount, a validity line, a title and a marker for coupons that have no
 * goods list. Taps on the use-range area and on the receive button are forwarded to an optional
 * delegate, which the host sets with setDelegate.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsCouponValue;

public class GoodsCouponAdapter extends CommonAdapter<GoodsCouponValue> {

    /**
     * May stay null, in which case taps on the row's buttons do nothing.
     */
    private GoodsCouponAdapterDelegate delegate;

    public void setDelegate(GoodsCouponAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public GoodsCouponAdapter(Context context, List<GoodsCouponValue> datas) {
        super(context, R.layout.adapter_discount_coupon, datas);

    }

    @Override
    protected void convert(ViewHolder holder, GoodsCouponValue goodsCouponValue, int position) {
        holder.setText(R.id.money_tv, GoodsUtils.getFloatStr(goodsCouponValue.getDiscount_money()));

        // A start time of 0 selects the relative form, valid for valid_day days after the coupon
        // is received, so valid_day 7 gives a 7-day line. Any other start time shows the absolute
        // start and end dates joined by a dash.
        if (goodsCouponValue.getValid_start_time() == 0) {
            holder.setText(R.id.date_tv, "领取后" + goodsCouponValue.getValid_day() + "天内有效");
        } else {
            holder.setText(R.id.date_tv, Utils.getDateStr(goodsCouponValue.getValid_start_time()) + "-" + Utils.getDateStr(goodsCouponValue.getValid_end_time()));
        }
        ((TextView) holder.getView(R.id.titleview)).setText(goodsCouponValue.getName() + "-" + GoodsUtils.getFloatStr(goodsCouponValue.getDiscount_money()) + "元");
        holder.getView(R.id.layout_use_range).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is read at click time, so a delegate set after binding still
                // receives taps.
                if (delegate != null) {
                    delegate.showUseRange(goodsCouponValue);
                }
            }
        });
        holder.getView(R.id.tv_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.receiveCoupon(goodsCouponValue);
                }
            }
        });
        View iv = holder.getView(R.id.img_use_all);
        // A null or empty goods id list shows the img_use_all marker; a list with any ids hides
        // it.
        if (goodsCouponValue.getGid_list() == null || goodsCouponValue.getGid_list().size() == 0) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    public interface GoodsCouponAdapterDelegate {
        void showUseRange(GoodsCouponValue couponValue);

        void receiveCoupon(GoodsCouponValue couponValue);
    }
}
