/*
 * Draws the first-level category column: each row shows a name and takes one of two looks,
 * depending on whether its position equals the stored selected index. That single int is the only
 * selection state, and getView compares against it on every bind. A change to it therefore shows
 * on the next redraw.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.SortPrimary;

/**
 * First-level categories by name. The row at setSelectedPosition is drawn selected (white, red
 * text and a red bar); -1, the default, selects none. The caller redraws after changing it.
 */
public class SortPrimaryAdapter extends BaseAdapter {

    private int selectedPosition = -1;
    private LayoutInflater mLayoutInflater;
    private List<SortPrimary> dataList;

    /**
     * Takes a plain Context rather than an Activity, because only LayoutInflater needs it.
     */
    public SortPrimaryAdapter(Context context, List<SortPrimary> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SortPrimary getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There is no range check, so an index below 0 or at least getCount() matches no row. Example:
     * with 4 rows, setSelectedPosition(2) and a redraw give row 2 the selected look and rows 0, 1
     * and 3 the plain look.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_sort_primary, null);
            // The root and the bar are held as plain Views, since only their background and
            // visibility change.
            holder.layoutRoot = convertView.findViewById(R.id.layout_sort_primary);
            holder.viewSelected = convertView.findViewById(R.id.view_selected);
            holder.tvSortName = (TextView) convertView.findViewById(R.id.tv_sort_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSortName.setText(dataList.get(position).getName());
        // Both branches set every state, so a recycled row never keeps another row's selection.
        if (position == selectedPosition) {
            holder.layoutRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvSortName.setTextColor(Color.parseColor("#FF3535"));
            holder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.layoutRoot.setBackgroundColor(Color.parseColor("#F5F5F5"));
            holder.tvSortName.setTextColor(Color.parseColor("#333333"));
            // INVISIBLE rather than GONE, so the bar keeps its space and the name does not shift
            // when the selection moves.
            holder.viewSelected.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public View layoutRoot;
        public View viewSelected;
        public TextView tvSortName;
    }
}
