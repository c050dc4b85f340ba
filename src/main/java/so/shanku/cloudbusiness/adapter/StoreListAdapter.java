/*
 * Binds each ShopListBean into a RecyclerView row through CommonAdapter's convert callback: name,
 * logo, opening hours, a distance and address line, and an optional pick-up discount. Three
 * controls act on the row's shop. The phone icon opens the dialer, the navigation icon shows a
 * dialog of three map apps, and the shop area opens ShopActivity2 with the shop id as "sid".
 */
package so.shanku.cloudbusiness.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.imagepick.util.Utils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.ShopListBean;

public class StoreListAdapter extends CommonAdapter<ShopListBean> {


    public StoreListAdapter(Context context, List<ShopListBean> datas) {
        super(context, R.layout.adapter_store_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ShopListBean bean, int position) {
        holder.setText(R.id.title_tv, bean.getName());
        holder.setOnClickListener(R.id.phone_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service number a toast is shown. Otherwise ACTION_DIAL opens the dialer
                // with the number filled in, without placing the call.
                if (TextUtils.isEmpty(bean.getService_tel())) {
                    ToastUtils.toastText("暂无号码");
                } else {
                    Intent phoneintent = new Intent(Intent.ACTION_DIAL);
                    phoneintent.setData(Uri.parse("tel:" + bean.getService_tel()));
                    mContext.startActivity(phoneintent);
                }

            }
        });

        holder.setOnClickListener(R.id.navigation_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(bean);
            }
        });

        holder.setOnClickListener(R.id.layout_go_to_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ShopActivity2.class).putExtra("sid", bean.getId()));
            }
        });

        // Loads the logo as a bitmap, showing the default icon while it loads and when loading
        // fails.
        Glide.with(mContext)
                .load(bean.getLogo())
                .asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into((ImageView) holder.getView(R.id.imageview));

        // The end part is added only when an end time is present, so start "09:00" and end "21:00"
        // give "09:00-21:00", while a missing end leaves just "09:00".
        String endTime = "";
        if(!TextUtils.isEmpty(bean.getService_end_time())){
            endTime = "-"+bean.getService_end_time();
        }
        holder.setText(R.id.business_hours_tv, "营业时间 " + bean.getService_start_time()+endTime);
        String txt = "距您 " + bean.getDistance() + " 丨 " + bean.getAddress();
        SpannableString ss = new SpannableString(txt);
        // Colors the text from the start up to the separator character, which is always found
        // because it is part of the literal built above. With distance "1.2km", only the distance
        // prefix is colored and the address keeps the default color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0297FF")), 0, txt.indexOf("丨"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) holder.getView(R.id.textview)).setText(ss);


        // The emptiness check runs before equals, so a null flag hides the discount line instead
        // of calling equals on null. Only the exact string "1" shows it.
        if(!TextUtils.isEmpty(bean.getOpen_pick_up_discount())&&bean.getOpen_pick_up_discount().equals("1")){
            holder.setVisible(R.id.pick_up_discount_money_tv,true);
            holder.setText(R.id.pick_up_discount_money_tv,"自提可减免"+bean.getPick_up_discount_money()+"元");
        }else {
            holder.setVisible(R.id.pick_up_discount_money_tv,false);
        }


    }

    /**
     * The item index matches the order of the items array, and each choice passes the shop's
     * latitude, longitude and name to the matching Utils helper. Indexes outside 0 to 2 do
     * nothing.
     */
    private void showDialog(final ShopListBean selectShop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择地图");
        String[] items = {"百度地图", "高德地图", "腾讯地图"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Utils.selectBaidu(selectShop.getLatitude(), selectShop.getLongitude(), selectShop.getName());
                        break;
                    case 1:
                        Utils.selectGaode(selectShop.getLatitude(), selectShop.getLongitude(), selectShop.getName());
                        break;
                    case 2:
                        Utils.selectTengxun(selectShop.getLatitude(), selectShop.getLongitude(), selectShop.getName());
                        break;
                }

            }
        });
        builder.show();
    }
}
