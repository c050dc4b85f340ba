/*
 * Binds each user into an sc_item_try_out_user row showing a masked mobile number, a masked
 * nickname and an avatar loaded by Glide, with a default icon when no avatar is given.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.UserValues;

public class ScoreTryOutUserAdapter extends CommonAdapter<UserValues> {

    public ScoreTryOutUserAdapter(Context context, List<UserValues> datas) {
        super(context, R.layout.sc_item_try_out_user, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UserValues values, int i){
        // Starts blank, so a null number, or one under 11 characters that makes substring(7,11)
        // throw, leaves the field empty through the swallowed exception. For 12345678901 the
        // result is 123 **** 8901, and characters after index 10 are dropped.
        String mobile = "";
        try {
            mobile = values.getMobile().substring(0,3) + " **** " + values.getMobile().substring(7,11);
        } catch (Exception e){

        }
        holder.setText(R.id.tv_mobile,mobile);

        String nickName = "";
        if(!TextUtils.isEmpty(values.getNickname())){
            if(values.getNickname().length() < 1){
                nickName = values.getNickname();
            } else {
                // Every character except the first and last becomes one star, so the length is
                // kept: abcde becomes a***e, and names of one or two characters come out
                // unchanged.
                StringBuilder sb = new StringBuilder();
                for (int index = 0 ; index < values.getNickname().length() ; index++){
                    if (index == 0 || index == values.getNickname().length() - 1) {
                        sb.append(values.getNickname().charAt(index));
                    } else {
                        sb.append("*");
                    }
                }
                nickName = sb.toString();
            }
        }
        holder.setText(R.id.tv_nickname, nickName);

        ImageView imgAvatar = holder.getView(R.id.img_avatar);
        // A null or empty avatar sets the default icon directly instead of starting a load.
        if(!TextUtils.isEmpty(values.getAvatar())) {
            Glide.with(mContext).load(values.getAvatar()).asBitmap().placeholder(R.mipmap.icon_user_default)
                    .error(R.mipmap.icon_user_default).into(imgAvatar);
        } else {
            imgAvatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_user_default));
        }
    }
}
