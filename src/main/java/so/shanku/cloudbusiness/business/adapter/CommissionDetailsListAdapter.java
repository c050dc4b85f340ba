/*
 * Fills one item_commis_details_listview row for each CommissionDetailsValues entry. A row shows
 * the order number, the prices formatted by GoodsUtils.getAmountStr, the quantity, the total paid,
 * the commission styled with HTML and the sale time. The goods image is reset to the default on
 * every bind. It is then loaded with Glide and made tappable for a one-image preview through
 * Utils.previewPicture, but only when the entry has goods with a non-empty main picture.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.values.CommissionDetailsValues;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Good;

public class CommissionDetailsListAdapter extends CommonAdapter<CommissionDetailsValues> {
    private Context mContext;
    private List<CommissionDetailsValues> merChantList;

    public CommissionDetailsListAdapter(Context context, List<CommissionDetailsValues> datas) {
        super(context, R.layout.item_commis_details_listview, datas);
        mContext = context;
        merChantList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final CommissionDetailsValues commissionDetailsValue, int position) {
        holder.setText(R.id.item_ordernum, commissionDetailsValue.getOrder_no());
        holder.setText(R.id.item_comm_sale_price, GoodsUtils.getAmountStr(commissionDetailsValue.getPrice()));
        holder.setText(R.id.item_comm_sale_oldprice, GoodsUtils.getAmountStr(commissionDetailsValue.getO_price()));
        // The quantity follows an "x", so an amount of 3 reads "x3".
        holder.setText(R.id.item_comm_sale_num, "x" + commissionDetailsValue.getAmount());
        holder.setText(R.id.item_comm_sale_account, "总金额(实付): " + GoodsUtils.getAmountStr(commissionDetailsValue.getMoney()));
        // The commission is split at its first '.'. For "12.50" the two parts are "12" and ".50",
        // which join after "¥" to give "¥12.50". With no '.', the whole text is the first part
        // and the second part is empty.
        int index = commissionDetailsValue.getCommission().indexOf(".");
        if (index < 0) {
            index = commissionDetailsValue.getCommission().length();
        }
        ((TextView) holder.getView(R.id.item_comm_sale_comm)).setText(Html.fromHtml("<small>¥</small><big>" + commissionDetailsValue.getCommission().substring(0, index) + "</big><small>" + commissionDetailsValue.getCommission().substring(index, commissionDetailsValue.getCommission().length()) + "</small>"));
        holder.setText(R.id.item_comm_date, commissionDetailsValue.getCreate_time() + "售出");
        ImageView imageView = (ImageView) holder.getView(R.id.item_list_image);
        // Rows are recycled, so the pending Glide load, the image and the click listener are
        // cleared first. Without this, a row for an entry with no goods or no picture could keep
        // the previous entry's image and tap handler, or receive a late load meant for that entry.
        Glide.clear(imageView);
        imageView.setImageResource(R.mipmap.icon_load_default);
        imageView.setOnClickListener(null);
        final Good good = commissionDetailsValue.getGoods();
        if (good != null) {
            String url = good.getMain_pic();
            if (!TextUtils.isEmpty(url)) {
                ImageView iv = (ImageView) holder.getView(R.id.item_list_image);
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk instead of
                // resized results.
                Glide.with(mContext).load(url).error(R.mipmap.icon_load_default).placeholder(R.mipmap.icon_load_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

                holder.getView(R.id.item_list_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh one-entry list is built on each tap, and index 0 selects its
                        // only picture.
                        ArrayList<String> imagesList = new ArrayList<>();
                        imagesList.add(good.getMain_pic());
                        Utils.previewPicture(0, imagesList);
                    }
                });
            }
        }
    }
}
