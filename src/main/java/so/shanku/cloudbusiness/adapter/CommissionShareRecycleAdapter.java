/*
 * Binds commission share records into RecyclerView rows through BaseQuickAdapter. Each row shows
 * the avatar and nickname of the user the share went to, the share time from Utils.getDateTime,
 * and a status label. The status reads 生效中 in red when is_valid is 1, and 已失效 in black for any
 * other value.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommissionShareValues;
import so.shanku.cloudbusiness.widget.CircleImageView;

public class CommissionShareRecycleAdapter extends BaseQuickAdapter<CommissionShareValues,BaseViewHolder>  {

    private Context mContext;
    private List<CommissionShareValues> mList;

    public CommissionShareRecycleAdapter(Context context, List<CommissionShareValues> list) {
        // The parent adapter inflates item_comission_share_list for each row and calls convert
        // with the matching record.
        super(R.layout.item_comission_share_list, list);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommissionShareValues shareValues) {
        CircleImageView imgUser = helper.getView(R.id.img_user_avatar);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvTime = helper.getView(R.id.tv_share_time);
        TextView tvStatus = helper.getView(R.id.tv_commission_status);
        // The recipient's logo is loaded into a circular view, and the default user icon shows
        // while it loads or when it fails.
        Glide.with(mContext).load(shareValues.getTo_user().getLogo()).asBitmap()
                .placeholder(R.mipmap.icon_user_default)
                .error(R.mipmap.icon_user_default).into(imgUser);
        tvUserName.setText(shareValues.getTo_user().getNickname());
        tvTime.setText(Utils.getDateTime(shareValues.getCreate_time()));
        // Only the value 1 counts as active. Text and color are both set in each branch, so a
        // recycled row never keeps the other state's color.
        if (shareValues.getIs_valid() == 1){
            tvStatus.setText("生效中");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
        } else {
            tvStatus.setText("已失效");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
        }
    }

}
