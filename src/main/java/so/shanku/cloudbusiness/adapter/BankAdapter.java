/*
 * Adapts a list of Bank entries to rows that show each bank's name, reusing a row's view holder
 * when the list view recycles it. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.Bank;

/**
 * Bank names to pick from. UserSelectBankActivity filters the list and builds a new adapter over
 * each result; a tapped row returns its name as bank_name.
 */
public class BankAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Bank> dataList;

    public BankAdapter(Activity context, List<Bank> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Bank getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id, as the entries carry no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its TextView looked up once. Recycled rows get the holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_bank, null);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvBankName.setText(dataList.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        public TextView tvBankName;
    }
}
