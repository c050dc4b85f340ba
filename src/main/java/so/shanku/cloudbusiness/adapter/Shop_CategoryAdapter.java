/*
 * Supplies a list widget with one row per shop category, showing the category's name. getItem
 * returns the ShopCategoryValues, so a tap has the whole category. Unlike the other adapters here,
 * it takes an ArrayList, which it keeps by reference.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.ShopCategoryValues;

/**
 * A shop's goods categories by name. A tapped row opens that category's goods.
 */
public class Shop_CategoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<ShopCategoryValues> dataList;

    public Shop_CategoryAdapter(Activity context, ArrayList<ShopCategoryValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ShopCategoryValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when there is no row to recycle; the holder on the tag saves the
            // findViewById call on each reuse.
            convertView = mLayoutInflater.inflate(R.layout.item_shop_category, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled row shows its new category's name.
        holder.tvName.setText(dataList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;
    }
}
