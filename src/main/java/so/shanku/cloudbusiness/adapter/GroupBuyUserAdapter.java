/*
 * Shows the members of one spell-group in a RecyclerView through CommonAdapter, one row per
 * GroupBuyUserValue. Each row loads the member's avatar and nickname. The row gets a leader title
 * and crown when the member is the group creator, and a free badge when the member's charge is
 * waived.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.GroupBuyUserValue;
import so.shanku.cloudbusiness.values.UserValue;

/**
 * Rows come from R.layout.adapter_spell_group_members. The mContext used below comes from
 * CommonAdapter, which receives the context in the constructor.
 */
public class GroupBuyUserAdapter extends CommonAdapter<GroupBuyUserValue> {

    public GroupBuyUserAdapter(Context context, List<GroupBuyUserValue> datas) {
        super(context, R.layout.adapter_spell_group_members, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, GroupBuyUserValue item, int position) {
        UserValue user = item.getUser();
        Glide.with(mContext).load(user.getUser_logo()).asBitmap()
                .placeholder(R.mipmap.img_default_image)
                .error(R.mipmap.img_default_image)
                .into((ImageView) viewHolder.getView(R.id.head_portrait_iv));

        viewHolder.setText(R.id.user_name_tv, user.getUser_nick_name());
        // A member counts as the creator when their user id equals the group's creator uid. Both
        // branches reset the title and crown, so a recycled row never keeps the leader marks of a
        // previous member.
        if (item.getUser().getId() == item.getGroupCreatorUid()) {
            viewHolder.setText(R.id.title_tv, "团长");
            viewHolder.getView(R.id.img_crown).setVisibility(View.VISIBLE);
        } else {
            viewHolder.setText(R.id.title_tv, "");
            viewHolder.getView(R.id.img_crown).setVisibility(View.GONE);
        }
        // Only the value 1 shows the free badge; every other value hides it.
        if (item.getIs_free_charge() == 1) {
            viewHolder.getView(R.id.free_iv).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.free_iv).setVisibility(View.GONE);
        }
    }
}
