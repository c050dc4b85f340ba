/*
 * Binds a seller's commission goods into RecyclerView rows through BaseQuickAdapter, which
 * inflates item_commission_goods_list and calls convert once per item. Each row shows the product
 * image, title and price, the number of orders that earned commission, and the commission amount.
 * Both amounts are formatted by GoodsUtils.getAmountStr.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.CommissionGoodsValues;

public class CommissionGoodsRecycleAdapter extends BaseQuickAdapter<CommissionGoodsValues,BaseViewHolder>  {

    private Context mContext;
    private List<CommissionGoodsValues> mList;

    public CommissionGoodsRecycleAdapter(Context context, List<CommissionGoodsValues> list) {
        // BaseQuickAdapter keeps this list and the layout, and it creates and recycles the row
        // views.
        super(R.layout.item_commission_goods_list, list);
        this.mContext = context;
        // Holds the same list reference given to the parent adapter.
        this.mList = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionGoodsValues item) {
        ImageView imgProduct = helper.getView(R.id.img_product);
        TextView tvProductName = helper.getView(R.id.tv_product_name);
        TextView tvProductPrice = helper.getView(R.id.tv_product_price);
        TextView tvOrderNum = helper.getView(R.id.tv_commission_order_num);
        TextView tvCommission = helper.getView(R.id.tv_commission_money);
        // The default image appears while the picture loads and also when it fails.
        Glide.with(mContext).load(item.getGoods().getMain_pic()).asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into(imgProduct);
        tvProductName.setText(item.getGoods().getTitle());
        tvProductPrice.setText(GoodsUtils.getAmountStr(item.getGoods().getPrice()));
        // The order count is shown unformatted after the "收益订单：" label.
        tvOrderNum.setText("收益订单："+item.getOrder_count());
        tvCommission.setText("收益金额："+GoodsUtils.getAmountStr(item.getCommission()));

    }
}
