/*
 * Shows one line per shop with that shop's shipping fee, formatted by GoodsUtils.getAmountStr,
 * with BaseQuickAdapter handling inflation and recycling.
 */
package so.shanku.cloudbusiness.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.ExpressFeeValue;

public class ExpressFeeAdapter extends BaseQuickAdapter<ExpressFeeValue,BaseViewHolder>  {

    public ExpressFeeAdapter(List<ExpressFeeValue> data) {
        super(R.layout.item_express_fee, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressFeeValue item) {
        TextView tvDesc = helper.getView(R.id.tv_desc);
        // The text is the shop name, then "发货运费", then the formatted fee.
        tvDesc.setText(item.getShopName()+"发货运费"+ GoodsUtils.getAmountStr(item.getFee()));
    }
}
