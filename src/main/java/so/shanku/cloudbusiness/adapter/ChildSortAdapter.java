/*
 * Lists categories as checkboxes, preceded by an extra "全部" row at position 0 that selects or
 * clears them all. Selection lives in two places that the listener keeps in step: each
 * SortPrimary's selected flag, and the static SellerRegisterOnLineActivity.sortIdList of chosen
 * ids. After each change, notifyDataSetChanged redraws the rows so every checkbox matches the
 * flags.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.SellerRegisterOnLineActivity;
import so.shanku.cloudbusiness.values.SortPrimary;

public class ChildSortAdapter extends BaseAdapter {

    private int selectedPosition = -1;

    LayoutInflater mLayoutInflater;
    Context context;
    List<SortPrimary> dataList;
    private int selectedPos;
    /**
     * True while the "全部" row is checked. getView uses it to draw row 0, and the listener uses it
     * to decide what an uncheck clears.
     */
    private boolean tag;

    public ChildSortAdapter(Context context, List<SortPrimary> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {

        // One more than the data, for the "全部" row, so list row n maps to dataList index n - 1.
        return dataList.size() + 1;
    }

    @Override
    public SortPrimary getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_child_sort, null);
            viewHolder.cbSortName = (CheckBox) convertView.findViewById(R.id.cb_sort_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // setChecked fires OnCheckedChangeListener, so the old listener is detached before the
        // checked state is restored from the data. Otherwise, binding a recycled row would add or
        // remove ids.
        viewHolder.cbSortName.setOnCheckedChangeListener(null);
        if (position==0){
            viewHolder.cbSortName.setText("全部");
            if (tag){
                viewHolder.cbSortName.setChecked(true);
            }else {
                viewHolder.cbSortName.setChecked(false);
            }
        }else {
            final SortPrimary sortPrimary = dataList.get(position-1);
            viewHolder.cbSortName.setText(sortPrimary.getName());
            if (sortPrimary.getIsSelected()){
                viewHolder.cbSortName.setChecked(true);
            }else {
                viewHolder.cbSortName.setChecked(false);
            }
        }
        viewHolder.cbSortName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                selectedPos=position;
                if (b) {
                    if (selectedPos==0){
                        tag=true;
                        // Only ids of categories not yet selected are added, so checking "全部"
                        // after picking some categories does not add those ids twice.
                        for (int i=0;i<dataList.size();i++){
                            if (!dataList.get(i).getIsSelected()){
                                SellerRegisterOnLineActivity.sortIdList.add(dataList.get(i).getId());
                            }
                            dataList.get(i).setSelected(true);
                        }
                        notifyDataSetChanged();
                    }else {
                        // A single category: its flag is set and its id is appended to sortIdList.
                        dataList.get(selectedPos - 1).setSelected(true);
                        SellerRegisterOnLineActivity.sortIdList.add(dataList.get(selectedPos - 1).getId());
                        notifyDataSetChanged();
                    }
                } else {
                    // With "全部" on, any uncheck turns it off. On row 0 every category is cleared;
                    // on another row only that category is, and the redraw then shows "全部"
                    // unchecked. Example: with three categories, tapping "全部" adds three ids;
                    // unticking the second sets tag to false and removes its id, while the first
                    // and third stay selected.
                    if (tag){
                        tag=false;
                        if (selectedPos==0){
                            for (int i=0;i<dataList.size();i++){
                                dataList.get(i).setSelected(false);
                                SellerRegisterOnLineActivity.sortIdList.remove(dataList.get(i).getId());
                            }
                            notifyDataSetChanged();
                        }else {
                            dataList.get(selectedPos-1).setSelected(false);
                            SellerRegisterOnLineActivity.sortIdList.remove(dataList.get(selectedPos-1).getId());
                            notifyDataSetChanged();
                        }
                    }else {
                        // With "全部" off, unchecking row 0 changes nothing; unchecking any other
                        // row clears only its own category.
                        if (selectedPos!=0) {
                            dataList.get(selectedPos-1).setSelected(false);
                            SellerRegisterOnLineActivity.sortIdList.remove(dataList.get(selectedPos-1).getId());
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });


        return convertView;
    }

    class ViewHolder {
        public CheckBox cbSortName;
    }

}
