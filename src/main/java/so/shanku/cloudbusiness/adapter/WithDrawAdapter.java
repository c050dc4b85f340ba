/*
 * Supplies one row per saved withdrawal account, showing the bank name, a shortened account number
 * and the holder's name. getItem returns the whole WithDrawData, so a tap can pass it on. The list
 * is held by reference.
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
import so.shanku.cloudbusiness.values.WithDrawData;

/**
 * Saved accounts to withdraw to: bank, account number (only its last four digits) and holder. A
 * tapped row goes on to UserWithDrawNextActivity with that account.
 */
public class WithDrawAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<WithDrawData> dataList;

    public WithDrawAdapter(Activity context, List<WithDrawData> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public WithDrawData getItem(int position) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_with_draw_account, null);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.tvAccountNo = (TextView) convertView.findViewById(R.id.tv_account_no);
            holder.tvAccountName = (TextView) convertView.findViewById(R.id.tv_account_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithDrawData data = dataList.get(position);
        holder.tvBankName.setText(data.getBank_name());
        // "6222021234567890" shows as "尾号7890"; a shorter number is shown whole.
        String accountNo = data.getAccount_no() == null ? "" : data.getAccount_no();
        // The test is strictly more than four: a four-digit number such as "1234" is shown whole,
        // while "12345" becomes "尾号2345".
        if (accountNo.length() > 4) {
            // substring(length - 4) keeps the last four characters.
            holder.tvAccountNo.setText("尾号" + accountNo.substring(accountNo.length() - 4));
        } else {
            holder.tvAccountNo.setText(accountNo);
        }
        // Set on every bind, like the bank name, so a recycled row shows the current account.
        holder.tvAccountName.setText(data.getAccount_name());
        return convertView;
    }

    class ViewHolder {
        public TextView tvBankName;
        public TextView tvAccountNo;
        public TextView tvAccountName;
    }
}
