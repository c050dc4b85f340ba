/*
 * Fills a ListView of suppliers from a list of SuppliersValues held by reference, reusing row
 * views through a ViewHolder stored as each row's tag. Each row loads the supplier image with
 * Glide in a resized form and shows the name. The numeric status is mapped to a label, colours,
 * deposit text and a goods-count description. Only status 4 makes the status label clickable. Both
 * that label and the description open MyGoodsListActivity with the supplier id as "sid". Tapping
 * the image hands it to Utils.previewPicture. Any exception while binding a row is printed, and
 * the row is returned as far as it was filled.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.activity.MyGoodsListActivity;
import so.shanku.cloudbusiness.business.values.SuppliersValues;
import so.shanku.cloudbusiness.utils.Utils;

public class SuppliersListAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    Context context;
    /**
     * Not copied, so getCount and getView always read the caller's current list.
     */
    List<SuppliersValues> dataList;

    public SuppliersListAdapter(Context context, List<SuppliersValues> dataList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SuppliersValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse: inflate the row and cache its child
        // views in a holder stored as the tag; otherwise the tag returns the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_my_suppliers_list, null);
            holder.img_supplier = (ImageView) convertView.findViewById(R.id.img_supplier);
            holder.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            holder.tv_supplier_money = (TextView) convertView.findViewById(R.id.tv_supplier_money);
            holder.tv_supplier_des = (TextView) convertView.findViewById(R.id.tv_supplier_des);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final SuppliersValues suppliersValues = dataList.get(position);
            // The query string asks the image storage service for a copy scaled to fit within 400
            // by 400; the default image shows while loading and if loading fails.
            Glide.with(context)
                    .load(suppliersValues.getImg()+"?x-oss-process=image/resize,m_lfit,h_400,w_400")
                    .asBitmap()
                    .error(R.mipmap.img_default_image)
                    .placeholder(R.mipmap.img_default_image)
                    .into(holder.img_supplier);

            holder.tv_supplier_name.setText(suppliersValues.getName());
            // Reset on every bind so that a recycled row which last showed status 4 does not keep
            // a clickable label; only case 4 turns it back on.
            holder.tv_status.setClickable(false);
            // Statuses 1, 2, 3 and 9 share the red label, deposit text and goods-count
            // description, and differ only in label wording; 1 and 2 show the same label. Status 4
            // turns the label into a white-on-rounded button. Any other status leaves the label
            // and texts as the recycled row had them.
            switch (suppliersValues.getStatus()) {
                case 1://待审核
                    holder.tv_status.setText("审核中");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    // The deposit is compared as the exact string "0.00". For example, "0.00"
                    // shows the no-deposit text, while "0" or "0.0" is printed as an amount with
                    // the yuan suffix.
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    // Example: a goods count of 12 gives 商品12件>.
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
                case 2://审核中
                    holder.tv_status.setText("审核中");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
                case 3://待缴保证金
                    holder.tv_status.setText("待缴保证金");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
                case 4://已合作
                    holder.tv_status.setText("查看商品");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_white));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_round_sort));
                    // For a cooperating supplier the description shows fixed text instead of the
                    // goods count, and the label becomes the way into the goods list.
                    holder.tv_supplier_des.setText("已合作");
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_status.setClickable(true);
                    holder.tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same target as the description tap: the supplier id is passed as the
                            // "sid" extra.
                            context.startActivity(new Intent(context, MyGoodsListActivity.class).putExtra("sid", suppliersValues.getId()));
                        }
                    });
                    break;
                case 9://认证未通过
                    holder.tv_status.setText("认证未通过");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;

            }

            // Set for every status, so the description opens the goods list even while a supplier
            // is still under review.
            holder.tv_supplier_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MyGoodsListActivity.class).putExtra("sid", suppliersValues.getId()));
                }
            });

            holder.img_supplier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview takes a start index and a list of images; here the list holds
                    // only this supplier's image, starting at index 0.
                    ArrayList<String> picture = new ArrayList<>();
                    picture.add(suppliersValues.getImg());
                    Utils.previewPicture(0,picture);
                }
            });

        } catch (Exception ex) {
            // A failure in one row only stops the rest of that row's setup; the view is still
            // returned, so the list keeps drawing.
            ex.printStackTrace();
        }
        return convertView;
    }


    class ViewHolder {
        public ImageView img_supplier;
        public TextView tv_supplier_name, tv_supplier_money, tv_supplier_des, tv_status;
    }
}
