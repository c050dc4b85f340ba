/*
 * Lists purchased goods for after-sales requests, one row per item, with its picture, title,
 * price, spec text and an apply button. getView recycles rows through a ViewHolder kept in the tag
 * and hands each record to refundAndRejectedAdapter, which fills the row and wires the button. A
 * click opens RefundAndRejectedSelectActivity only when the record's is_refund is 0, and it passes
 * the record along as a serializable extra.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.RefundAndRejectedSelectActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;

/**
 *  退款退货 适配器
 */
public class RefundAndRejectedAdapter  extends BaseAdapter {
    private List<RefundAndRejectValues> dataList;
    private Context context;
    private LayoutInflater mLayoutInflater;

    public RefundAndRejectedAdapter(Context context, List<RefundAndRejectValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public RefundAndRejectValues getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final RefundAndRejectValues refundAndRejectValues;
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag, and recycled rows
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_refund_reject, null);

            holder.imgProduct = (ImageView) convertView.findViewById(R.id.img_product);
            holder.imgSupplierDeliver = (ImageView) convertView.findViewById(R.id.img_supplier_deliver);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.productStyle = (TextView) convertView.findViewById(R.id.tv_product_style);
            holder.btnApply = (TextView) convertView.findViewById(R.id.btn_apply);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //存数据
        refundAndRejectedAdapter(holder,refundAndRejectValues = dataList.get(i));

        return convertView;
    }

    /**
     * 存数据
     */
    private void refundAndRejectedAdapter(ViewHolder holder, final RefundAndRejectValues refundAndRejectValues)
    {
        //判断订单供货商
        if (refundAndRejectValues.getSupplier_id() != 0) {
            // A nonzero supplier id shows the supplier-delivery mark. Both branches set the
            // visibility, so a recycled row never keeps the previous record's state.
            holder.imgSupplierDeliver.setVisibility(View.VISIBLE);
        } else {
            holder.imgSupplierDeliver.setVisibility(View.GONE);
        }

        // Loads the main picture as a bitmap, showing the default icon while loading and if the
        // load fails.
        Glide.with(context).load(refundAndRejectValues.getMain_pic()).asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into(holder.imgProduct);
        holder.productName.setText(refundAndRejectValues.getTitle());
        holder.productPrice.setText(GoodsUtils.getAmountStr(refundAndRejectValues.getPrice()));
        holder.productStyle.setText(refundAndRejectValues.getSku_key_name());

        // An is_refund of 0 labels the button 申请售后, meaning apply for after-sales. Any other value
        // labels it 已申请, meaning already applied.
        if (refundAndRejectValues.getIs_refund() == 0)
        {
            holder.btnApply.setText("申请售后");
        }
        else
        {
            holder.btnApply.setText("已申请");
        }

        // A new listener is set on every bind so that it refers to the record now in the row. For
        // records that are already applied, the click does nothing.
        holder.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refundAndRejectValues.getIs_refund() == 0)//申请退款 状态
                {
                    Intent intent = new Intent(context, RefundAndRejectedSelectActivity.class);

                    Bundle bundle = new Bundle();

                    // The record goes to the target activity under the key refundAndRejectValues.
                    // putSerializable requires RefundAndRejectValues to be Serializable.
                    bundle.putSerializable("refundAndRejectValues",refundAndRejectValues);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the row's child views so that lookups happen only once per inflated row.
     */
    class ViewHolder {
        //商品图片，供货商(货)
        public ImageView imgProduct, imgSupplierDeliver;
        //商品名称、价格、规格
        public TextView productName, productPrice, productStyle;
        //申请按钮
        public TextView btnApply;

    }
}
