/*
 * Shows withdrawal records in a ListView, one row per WithDrawValues entry, with a status label,
 * creation time and amount. Rows are recycled through a ViewHolder kept in the view tag. getView
 * maps the numeric status to a fixed label and text color, formats the time with
 * Utils.stringToTimes, and puts a yuan sign before the amount.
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
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.WithDrawValues;

public class WithdrawalRecordAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Held by reference, so the row count and contents always follow the caller's list.
     */
    private List<WithDrawValues> dataList;

    public WithdrawalRecordAdapter(Context context, List<WithDrawValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvNo;
        public TextView money_tv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        WithdrawalRecordAdapter.ViewHolder holder;
        // A new row is inflated only when no recycled view is supplied; otherwise the cached child
        // lookups are reused.
        if (view == null) {
            holder = new WithdrawalRecordAdapter.ViewHolder();
            view = mLayoutInflater.inflate(R.layout.adapter_withdrawal_record, null);
            holder.money_tv = view.findViewById(R.id.money_tv);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvNo = view.findViewById(R.id.tv_no);
            view.setTag(holder);
        } else {
            holder = (WithdrawalRecordAdapter.ViewHolder) view.getTag();
        }

        WithDrawValues data = dataList.get(i);
        // Statuses 1 and 2 each get their own label and color. Statuses 0 and 9 share one label in
        // grey (#666666). No other status value is matched by these branches.
        if(data.getStatus() == 1) {
            holder.tvName.setText("审核中");
            holder.tvName.setTextColor(Color.parseColor("#0286EB"));
        }else if(data.getStatus() == 2) {
            holder.tvName.setText("提现成功");
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }else if(data.getStatus() == 0 || data.getStatus() == 9) {
            holder.tvName.setText("提现失败");
            holder.tvName.setTextColor(Color.parseColor("#666666"));
        }
        holder.tvNo.setText(Utils.stringToTimes(data.getCreate_time()));
        // The amount is joined as-is after "¥ ", so its digits and decimals come straight from
        // getMoney's string form.
        holder.money_tv.setText("¥ " + data.getMoney());

        return view;
    }
}
