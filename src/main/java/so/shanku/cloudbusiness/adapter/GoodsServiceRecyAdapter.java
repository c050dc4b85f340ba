/*
 * Fills each row of item_goods_service with a service's name as the title and its description
 * below, through the CommonAdapter base that inflates the layout for each item.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.GoodsServiceValue;

public class GoodsServiceRecyAdapter extends CommonAdapter<GoodsServiceValue> {

    public GoodsServiceRecyAdapter(Context context, List<GoodsServiceValue> datas) {
        super(context, R.layout.item_goods_service, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GoodsServiceValue item, int position) {
        holder.setText(R.id.tv_title, item .getName());
        holder.setText(R.id.tv_desc, item.getDesc());
    }
}
