/*
 * Lists shops as selectable rows, each with a name, an optional pickup-discount note and a checked
 * or unchecked icon. It builds on the recyclerview CommonAdapter, which calls convert for each
 * row. The selected flag lives in each ShopListBean, and the adapter only draws it. A tap on a row
 * reports its position through ItemListener, which decides what selection changes.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.ShopListBean;

public class DiscountsInfoAdapter extends CommonAdapter<ShopListBean> {
    private ItemListener listener;

    public DiscountsInfoAdapter(Context context, List<ShopListBean> datas, ItemListener listener) {
        super(context, R.layout.adapter_discounts_info,  datas);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, ShopListBean data, final int position) {
        LinearLayout itemLl = holder.getView(R.id.item_ll);
        // The discount suffix is added only when the flag string equals "1" and a money value is
        // present. The null check comes first so equals is never called on null. For example, a
        // shop named "A" with money "5" shows "A · 自提优惠5元".
        if (data.getOpen_pick_up_discount() != null && data.getOpen_pick_up_discount().equals("1") && !TextUtils.isEmpty(data.getPick_up_discount_money())){
            holder.setText(R.id.title_tv,data.getName()+" · 自提优惠"+data.getPick_up_discount_money()+"元");
        } else {
            holder.setText(R.id.title_tv, data.getName());
        }
        // A selected shop gets red text and the selected icon. Any other shop gets grey text and
        // the unchecked icon.
        if (data.isSelected()){
            holder.setTextColor(R.id.title_tv,ContextCompat.getColor(mContext, R.color.textcolor_red));
            holder.setImageDrawable(R.id.checkbox_iv,ContextCompat.getDrawable(mContext,R.drawable.icon_selected_1));
        } else {
            holder.setTextColor(R.id.title_tv, Color.parseColor("#4D4D4D"));
            holder.setImageDrawable(R.id.checkbox_iv,ContextCompat.getDrawable(mContext,R.drawable.icon_uncheck_1));
        }
        itemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed to the listener, so the handler is
                // rebound whenever the row is bound again.
                listener.OnClick(position);
            }
        });
    }

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public  interface ItemListener{
        void OnClick(int position);
    }
}
