/*
 * Binds supplier goods to the item_my_goods_wait_for_sale layout, which MyGoodsListAdapter also
 * uses. Only the picture, the code and a label carrying the formatted validate time are filled in.
 * The more button is hidden, and tapping the picture previews it on its own through
 * Utils.previewPicture.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.values.SupplierGoodsValues;
import so.shanku.cloudbusiness.utils.Utils;

public class MyGoodsWaitForSaleAdapter extends CommonAdapter<SupplierGoodsValues> {
    private Context context;
    private List<SupplierGoodsValues> dataList;

    public MyGoodsWaitForSaleAdapter(Context context, List<SupplierGoodsValues> datas) {
        super(context, R.layout.item_my_goods_wait_for_sale, datas);
        this.context = context;
        this.dataList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final SupplierGoodsValues supplierGoodsValues, int position) {
        // The resize query asks for a copy within 400 by 400, while the preview below receives the
        // URL without it.
        Glide.with(context).load(supplierGoodsValues.getMain_pic() + "?x-oss-process=image/resize,m_lfit,h_400,w_400").asBitmap().placeholder(R.mipmap.icon_load_default).error(R.mipmap.icon_load_default).into((ImageView) holder.getView(R.id.img_product));
        holder.setText(R.id.tv_product_code, supplierGoodsValues.getCode());
        holder.setText(R.id.tv_product_wait_for_check, "通过时间：" + Utils.stringToDate(supplierGoodsValues.getValidate_time()));
        // Hides the menu button that the shared layout carries.
        holder.getView(R.id.img_more).setVisibility(View.GONE);
        holder.getView(R.id.img_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new one-entry list is built on each tap, and index 0 picks its only image.
                ArrayList<String> imagesList = new ArrayList<>();
                imagesList.add(supplierGoodsValues.getMain_pic());
                Utils.previewPicture(0, imagesList);
            }
        });
    }
}
