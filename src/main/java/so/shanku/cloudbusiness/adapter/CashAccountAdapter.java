package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CashAccountDetails;

/**
 * Entries of the cash account: what each one was, when, and the amount. The list is the
 * activity's own, which it clears and appends to before calling notifyDataSetChanged.
 */
public class CashAccountAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<CashAccountDetails> dataList;

    public CashAccountAdapter(Activity context, List<CashAccountDetails> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CashAccountDetails getItem(int position) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_cash_account, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CashAccountDetails details = dataList.get(position);
        holder.tvTitle.setText(details.getTitle());
        // create_time is in seconds; 0 means the entry carries no time.
        holder.tvTime.setText(details.getCreate_time() == 0 ? "" : Utils.getDateTime(details.getCreate_time()));
        // The amount is shown as sent, sign included.
        holder.tvMoney.setText(details.getMoney());
        return convertView;
    }

    class ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvMoney;
    }
}
