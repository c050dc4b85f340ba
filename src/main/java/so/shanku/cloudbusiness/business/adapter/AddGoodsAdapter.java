/*
 * Binds each AddGoodsValues entry to an item_add_goods row that shows its image and barcode. Taps
 * on the delete icon go to an optional delegate set through setDelegate. Taps on the image call
 * previewPicture on the owning AddGoodsListActivity with the row's position, so the activity
 * decides what to show.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.activity.AddGoodsListActivity;
import so.shanku.cloudbusiness.business.values.AddGoodsValues;

public class AddGoodsAdapter extends CommonAdapter<AddGoodsValues> {
    /**
     * Optional, and null until setDelegate is called; while it is null, delete taps do nothing.
     */
    private AddGoodsAdapterDelegate delegate;
    private AddGoodsListActivity activity;

    public AddGoodsAdapter(Context context, AddGoodsListActivity activity, List<AddGoodsValues> datas) {
        super(context, R.layout.item_add_goods, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, final AddGoodsValues value, int position) {
        // The default image is used both while loading and when loading fails, so a recycled row
        // does not keep showing the previous item's picture.
        Glide.with(mContext).load(value.getImgPath()).error(R.mipmap.img_default_image)
                .placeholder(R.mipmap.img_default_image).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.tv_barcode, value.getBarCode());
        holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.deleteGoods(value);
                }
            }
        });
        // The position is captured when the row is bound. The activity's previewPicture receives
        // it as an index into the adapter's list.
        holder.getView(R.id.img).setOnClickListener(new ImageClick(position));
    }

    public void setDelegate(AddGoodsAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface AddGoodsAdapterDelegate {
        void deleteGoods(AddGoodsValues value);
    }

    class ImageClick implements View.OnClickListener {
        private int position;

        public ImageClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
                activity.previewPicture(position);
        }
    }
}
