/*
 * Binds each user coupon row in one of two modes fixed at construction. Select mode shows a
 * checkbox for valid coupons and reports taps through the delegate. Browse mode offers a use
 * button that routes to goods or the home screen. The caller owns the selected list and passes it
 * in with setSelectList so each bind can restore checkbox states. Every bind rewrites listeners,
 * visibilities and the status icon, because row views are recycled.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.UserCouponValue;

public class UserCouponAdapter extends CommonAdapter<UserCouponValue> {
    /**
     * True when the list is used to pick coupons; it decides checkbox visibility, the bottom-area
     * action and whether the use button may show.
     */
    private boolean bSelectMode;
    private Context mContext;
    private UserCouponAdapterDelegate userCouponAdapterDelegate;
    /**
     * Coupons currently chosen, held by reference from the caller; null means none are checked.
     */
    private List<UserCouponValue> selectList;

    public UserCouponAdapter(Context context, List<UserCouponValue> mDatas, boolean selectMode) {
        super(context, R.layout.item_user_coupon, mDatas);
        bSelectMode = selectMode;
        mContext = context;
    }

    public void setUserCouponAdapterDelegate(UserCouponAdapterDelegate userCouponAdapterDelegate) {
        this.userCouponAdapterDelegate = userCouponAdapterDelegate;
    }

    public List<UserCouponValue> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<UserCouponValue> selectList) {
        this.selectList = selectList;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final UserCouponValue userCouponValue, int i) {
        ImageView left_iv = viewHolder.getView(R.id.imageview);
        TextView left_tv = viewHolder.getView(R.id.textview);
        View rightView = viewHolder.getView(R.id.use_tv);
        final CheckBox chooseCb = viewHolder.getView(R.id.checkBox);
        // The CheckBox toggles itself before this listener runs, so isChecked already holds the
        // new state passed to the delegate; without a delegate only the box on screen changes.
        chooseCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userCouponAdapterDelegate != null) {
                    userCouponAdapterDelegate.chooseCoupon(userCouponValue, chooseCb.isChecked());
                }
            }
        });
        // In select mode the bottom area opens the goods list filtered by this coupon's id; in
        // browse mode it opens the share sheet with a fixed title.
        viewHolder.getView(R.id.layout_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bSelectMode) {
                    Intent intent = new Intent(mContext, GoodsListForCouponActivity.class);
                    intent.putExtra("cid", userCouponValue.getCoupon().getId());
                    mContext.startActivity(intent);
                } else {
                    CommonUtils.showShare(mContext, "云商姐姐", "", "", "");
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userCouponValue.getCoupon().getGid_list();
                // Routes by how many goods ids the coupon is limited to: several open the filtered
                // goods list, exactly one opens that product's details, and none sends the user to
                // MainActivity and closes this screen.
                if (userCouponValue.getCoupon().getGid_list() != null && userCouponValue.getCoupon().getGid_list().size() != 0) {
                    if (userCouponValue.getCoupon().getGid_list().size() > 1) {
                        mContext.startActivity(new Intent(mContext, GoodsListForCouponActivity.class).putExtra("cid", userCouponValue.getCoupon().getId()));
                    } else if (userCouponValue.getCoupon().getGid_list().size() == 1) {
                        mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", userCouponValue.getCoupon().getGid_list().get(0) + ""));
                    }
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            }
        });

        // Set in both branches so a recycled row never keeps the check from the coupon it showed
        // before.
        if (selectList != null && selectList.contains(userCouponValue)) {
            chooseCb.setChecked(true);
        } else {
            chooseCb.setChecked(false);
        }

        if (bSelectMode) {
            if (userCouponValue.isValid()) {
                chooseCb.setVisibility(View.VISIBLE);
            } else {
                chooseCb.setVisibility(View.GONE);
            }

            rightView.setVisibility(View.GONE);

            left_iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_usable_range));
            left_tv.setText("使用范围");

        } else {
            rightView.setVisibility(View.VISIBLE);
            chooseCb.setVisibility(View.GONE);
        }
        // Hides the use button whatever the mode branch set; only the status switch below shows it
        // again, for a valid status-1 coupon outside select mode.
        rightView.setVisibility(View.GONE);
        GoodsCouponValue coupon = userCouponValue.getCoupon();

        TextView restrict_tv = viewHolder.getView(R.id.restrict_tv);
        // A zero threshold hides the text with INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if (coupon.getBegin_money() != 0) {
            restrict_tv.setText("满" + coupon.getBegin_money() + "元可用");
            restrict_tv.setVisibility(View.VISIBLE);
        } else {
            restrict_tv.setVisibility(View.INVISIBLE);
        }

        TextView money_tv = viewHolder.getView(R.id.money_tv);
        money_tv.setText(GoodsUtils.getFloatStr(userCouponValue.getMoney()));
        TextView title_tv = viewHolder.getView(R.id.titleview);
        title_tv.setText(coupon.getName() + "-" + GoodsUtils.getFloatStr(userCouponValue.getMoney()) + "元");
        TextView date_tv = viewHolder.getView(R.id.date_tv);
        date_tv.setText(Utils.getDateStr(userCouponValue.getStartTime()) + "-" +
                Utils.getDateStr(userCouponValue.getEndTime()));

        ImageView imgStatus = viewHolder.getView(R.id.img_status);
        // Selected by default; statuses 0, 3 and 9 clear it, so every other status keeps the
        // selected look.
        viewHolder.getView(R.id.layout_coupon).setSelected(true);
        // Icon chosen below, where 0 means hide it. Example: status 1, valid, gid list [7] gives 0
        // and no icon; the same coupon with an empty list gives all_usable; status 1 but not valid
        // keeps icon_coupon_not_usable.
        int resId = R.mipmap.icon_coupon_not_usable;
        switch (userCouponValue.getStatus()) {
            case 1:
                if(userCouponValue.isValid()) {
                    if (coupon.getGid_list() != null && coupon.getGid_list().size() != 0) {
                        resId = 0;
                    } else {
                        resId = R.mipmap.all_usable;
                    }

                    if (!bSelectMode) {
                        rightView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                viewHolder.getView(R.id.layout_coupon).setSelected(false);
                resId = R.mipmap.icon_coupon_not_usable;
                break;
            case 0:
                viewHolder.getView(R.id.layout_coupon).setSelected(false);
                resId = R.mipmap.icon_coupon_not_usable;
                break;
            case 9:
                viewHolder.getView(R.id.layout_coupon).setSelected(false);
                resId = R.mipmap.icon_coupon_failure;
                break;
            default:
                resId = 0;
                break;
        }

        if (resId == 0) {
            imgStatus.setVisibility(View.GONE);
        } else {
            imgStatus.setVisibility(View.VISIBLE);
            imgStatus.setImageDrawable(mContext.getResources().getDrawable(resId));
        }
    }

    /**
     * Lets the host react to checkbox taps with the coupon and its new checked state.
     */
    public interface UserCouponAdapterDelegate {
        void chooseCoupon(UserCouponValue value, boolean isChecked);
    }


}
