/*
 * Shows second-level categories, each row holding its name and a non-scrolling grid of the child
 * entries from getProductsDataList, filled by a SortThirdAdapter. Tapping a grid cell opens
 * GoodsListActivity with that child's id as "category", its name as "categoryName" and "from" set
 * to 1. The list passed to the constructor is kept and read directly, so it must not be null.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsListActivity;
import so.shanku.cloudbusiness.values.SortProduct;
import so.shanku.cloudbusiness.values.SortSecond;
import so.shanku.cloudbusiness.widget.NotScrollGridView;

public class SortSecondAdapter extends BaseAdapter {

    private int selectedPosition = -1;// 选中的位置
    LayoutInflater mLayoutInflater;
    Context context;
    /**
     * This field and sortProductsDataList are reassigned on every getView, so they only hold the
     * values of the most recently bound row.
     */
    SortThirdAdapter sortThirdAdapter;
    private List<SortSecond> sortSecondDataList;
    private List<SortProduct> sortProductsDataList;

    public SortSecondAdapter(Context context, List<SortSecond> sortSecondDataList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.sortSecondDataList = sortSecondDataList;
    }

    @Override
    public int getCount() {
        return sortSecondDataList.size();
    }

    @Override
    public SortSecond getItem(int i) {
        return sortSecondDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_sort_second,null);
            holder.sortSecondName = (TextView)convertView.findViewById(R.id.tv_sort_second_name);
            holder.productGridView = (NotScrollGridView) convertView.findViewById(R.id.gv_product);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        SortSecond sortSecond = sortSecondDataList.get(position);
        holder.sortSecondName.setText(sortSecond.getName());
        sortProductsDataList = sortSecondDataList.get(position).getProductsDataList();
        // A row with a null or empty child list gets a null adapter, which clears any grid a
        // recycled row may still show from another category.
        if(sortProductsDataList != null && sortProductsDataList.size() > 0){
            sortThirdAdapter = new SortThirdAdapter(context , sortProductsDataList);
            holder.productGridView.setAdapter(sortThirdAdapter);
        }else{
            holder.productGridView.setAdapter(null);
        }
        // The click handler uses the row position captured at bind time and looks the child up in
        // sortSecondDataList when tapped. For example, the third cell of row 0 sends row 0's third
        // child.
        holder.productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                context.startActivity(new Intent(context, GoodsListActivity.class)
                        .putExtra("category", sortSecondDataList.get(position).getProductsDataList().get(position1).getId())
                        .putExtra("categoryName", sortSecondDataList.get(position).getProductsDataList().get(position1).getName())
                        .putExtra("from", 1));
            }
        });
        return convertView;
    }

    class ViewHolder{
        public TextView sortSecondName;
        public NotScrollGridView productGridView;
    }

}
