/*
 * Fills one item_commis_listview row for each SuppliersValues entry. A row shows the supplier
 * name, the formatted sale money, the count of goods on sale and the sales volume. The supplier
 * image is loaded with Glide and opens a one-image preview when tapped. Rows without an image fall
 * back to the default picture.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.values.SuppliersValues;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;

public class MySupplierCommissionAdapter extends CommonAdapter<SuppliersValues> {
    private Context mContext;
    private List<SuppliersValues> merChantList;

    public MySupplierCommissionAdapter(Context context, List<SuppliersValues> datas) {
        super(context, R.layout.item_commis_listview, datas);
        mContext = context;
        merChantList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final SuppliersValues merchantValues, int position) {
        holder.setText(R.id.item_listtexttitle, merchantValues.getName());
        holder.setText(R.id.item_comm_price, GoodsUtils.getAmountStr(merchantValues.getGoods_sale_money()));
        holder.setText(R.id.item_comm_num, merchantValues.getGoods_count() + "款在售");
        holder.setText(R.id.item_comm_sale, "销量" + merchantValues.getGoods_sale_amount());
        String url = merchantValues.getImg();
        // With an empty url, the default image is shown and no preview listener is set on this row.
        ImageView iv = (ImageView) holder.getView(R.id.item_list_image);
        if (!TextUtils.isEmpty(url)) {
            // The default image covers both loading and failure, and SOURCE disk caching keeps the
            // original download.
            Glide.with(mContext).load(url).error(R.mipmap.icon_load_default).placeholder(R.mipmap.icon_load_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
            holder.getView(R.id.item_list_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads getImg again at tap time and builds a one-entry list that is previewed
                    // at index 0.
                    ArrayList<String> imagesList = new ArrayList<>();
                    imagesList.add(merchantValues.getImg());
                    Utils.previewPicture(0, imagesList);
                }
            });
        } else {
            // Both branches set the image and the listener, so a recycled row does not keep the
            // earlier supplier's picture, pending load or tap handler.
            Glide.clear(iv);
            iv.setImageResource(R.mipmap.icon_load_default);
            iv.setOnClickListener(null);
        }
    }
}
