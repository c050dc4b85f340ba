/*
 * Binds withdrawal records into item_withdraw rows through CommonAdapter's convert hook, showing
 * the amount with a yuan suffix and the formatted creation time, and showing a failure marker only
 * for status 9.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.values.WithdrawItemValues;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 描述：提现记录列表
 */
public class WithdrawListAdapter extends CommonAdapter<WithdrawItemValues> {


    private Context mContext;
    private List<WithdrawItemValues> mList;

    public WithdrawListAdapter(Context context, List<WithdrawItemValues> datas) {
        super(context, R.layout.item_withdraw,datas);
        mContext = context;
        this.mList = datas;

    }

    @Override
    protected void convert(ViewHolder holder, WithdrawItemValues itemValues, int position) {
        holder.setText(R.id.tv_money,itemValues.getMoney()+"元");
        holder.setText(R.id.tv_date, Utils.getDateTime(itemValues.getCreate_time()));
        View v = holder.getView(R.id.tv_fail);
        // Any status other than 9 hides the marker with INVISIBLE rather than GONE, so the row
        // keeps the same layout space.
        if(itemValues.getStatus()==9){
            v.setVisibility(View.VISIBLE);
        }else{
            v.setVisibility(View.INVISIBLE);
        }
    }



}
