/*
 * Supplies the third-level category cells of one second-level row, each showing its name. getItem
 * returns the SortProduct, so the caller can open the right goods list. The list is held by
 * reference, and ids are plain positions.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.SortProduct;

/**
 * Third-level categories of one second-level row, one cell each by name. SortSecondAdapter opens
 * the goods list of a tapped cell.
 */
public class SortThirdAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<SortProduct> dataList;

    /**
     * A plain Context is enough, because only the inflater uses it.
     */
    public SortThirdAdapter(Context context, List<SortProduct> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SortProduct getItem(int position) {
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
            // Inflated once per new cell; the name view is cached in the tag holder for reuse.
            convertView = mLayoutInflater.inflate(R.layout.item_sort_third, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_sort_third_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled cell never keeps an old name.
        holder.tvName.setText(dataList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        public TextView tvName;
    }
}
