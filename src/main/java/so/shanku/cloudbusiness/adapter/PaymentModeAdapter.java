/*
 * Renders the payment methods a user can pick from in a RecyclerView through the CommonAdapter
 * base. Each row shows an icon and label chosen by its paytype code and a checkbox that mirrors
 * the bean's bool flag. Tapping a row keeps a single selection. It clears every bean's flag, sets
 * the tapped one, redraws the list and reports the paytype to the ItemClickListener.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;

public class PaymentModeAdapter extends CommonAdapter<PaymentModeAdapter.PaymentModeBean> {

    private ItemClickListener listener;
    public PaymentModeAdapter(Context context, List<PaymentModeBean> datas, ItemClickListener listener) {
        super(context, R.layout.adapter_payment_mode, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, PaymentModeBean bean, final int position) {
        CheckBox checkbox = (CheckBox) holder.getView(R.id.checkbox);
        // The checkbox cannot be tapped itself, so only the row click changes a selection and the
        // beans' flags stay the one source of truth.
        checkbox.setClickable(false);
        // Clearing any old listener first means the programmatic setChecked below sets off
        // nothing.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(bean.isBool());

        // paytype is unboxed to int here, so every bean needs a non-null paytype before it is
        // bound.
        final int integer = bean.getPaytype();
        // Codes 32 and 43 both get the icon_pay_alipay_2 icon and the same label, 22 the WeChat
        // icon, 41 the tonglian icon and 91 the app logo.
        if(integer == 32){
            holder.setImageDrawable(R.id.imageview, (ContextCompat
                    .getDrawable(mContext, R.mipmap.icon_pay_alipay_2)));
            holder.setText(R.id.title_tv, "支付宝支付");
        }else if(integer == 22){
            holder.setImageDrawable(R.id.imageview, (ContextCompat.getDrawable(mContext, R.mipmap.icon_pay_wechat_2)));
            holder.setText(R.id.title_tv, "微信支付");
        }else if(integer == 43){
            holder.setImageDrawable(R.id.imageview, (ContextCompat
                    .getDrawable(mContext, R.mipmap.icon_pay_alipay_2)));
            holder.setText(R.id.title_tv, "支付宝支付");
        }else if(integer == 41){
            holder.setImageDrawable(R.id.imageview, (ContextCompat
                    .getDrawable(mContext, R.mipmap.icon_pay_tonglian_2)));
            holder.setText(R.id.title_tv, "通联支付");
        } else if (integer == 91) {
            holder.setText(R.id.title_tv, "现金账户支付");
            holder.setImageDrawable(R.id.imageview,(ContextCompat
                    .getDrawable(mContext, R.mipmap.icon_logo)));
        }

        holder.setOnClickListener(R.id.pay_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag before setting the tapped one, so at most one bean is
                // selected.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setBool(false);
                }
                mDatas.get(position).setBool(true);
                notifyDataSetChanged();
                // The listener, which must be non-null, is told only after the flags and the
                // redraw are done, and it gets the paytype code, not the position.
                listener.itemClick(integer);
            }
        });
    }


    public static class PaymentModeBean{
        /**
         * Payment code, read by convert to choose the row's icon and label and passed to itemClick
         * on tap.
         */
        private Integer paytype;
        //boolean: 是否选择这种支付方式
        private boolean bool;

        public Integer getPaytype() {
            return paytype;
        }

        public void setPaytype(Integer paytype) {
            this.paytype = paytype;
        }

        public boolean isBool() {
            return bool;
        }

        public void setBool(boolean bool) {
            this.bool = bool;
        }
    }

    public interface ItemClickListener{

        void itemClick(int paytype);
    }
}
