/*
 * Shows six qualification image slots in a RecyclerView, one for each entry of an AptitudeBean
 * list passed in through setData. Each bind first shows the entry's name in brackets and resets
 * the picture to the add drawable. With no image, a tap goes to onItemClick with type "1". With an
 * image, Glide loads the first image, the delete icon is shown and a tap goes to onItemClick2 with
 * the path. Deleting clears the entry's image list but keeps the entry, so the slot keeps its
 * name.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.AptitudeBean;

/**
 * 资质图片适配器
 */

public class SupplierAddAdapter extends RecyclerView.Adapter<SupplierAddAdapter.ViewHolder> {
    /**
     * Shared with the caller by reference; the delete icon clears image lists inside these same
     * entries.
     */
    private List<AptitudeBean> mData;
    private OnItemClickListener mItemClickListener;
    private Context mcontext;

    public SupplierAddAdapter(Context context, OnItemClickListener mItemClickListener) {
        mcontext = context;
        this.mItemClickListener = mItemClickListener;
    }

    public void setData(List<AptitudeBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_supplier_add, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.textview.setText("(" + mData.get(position).getName() + ")");
        // Resetting the picture on every bind keeps a recycled holder from showing another slot's
        // image when this entry has none.
        holder.imageview.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.img_add_pic));
        // A null or empty image list means the slot is unfilled: the delete icon is hidden and a
        // tap reports the position with type "1".
        if (mData.get(position).getImage() == null || mData.get(position).getImage().size() == 0) {
            holder.image_delete.setVisibility(View.GONE);
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, position, "1");
                }
            });

        } else {
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first image in the entry is previewed or loaded.
                    mItemClickListener.onItemClick2(v,  mData.get(position).getImage().get(0).path);
                }
            });
            holder.image_delete.setVisibility(View.VISIBLE);
            Glide.with(mcontext).load(mData.get(position).getImage().get(0).path).into(holder.imageview);
        }
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing instead of removing keeps every position's entry and name in place; on
                // the next bind the empty list sends the slot back to the add state.
                mData.get(position).getImage().clear();
                holder.imageview.setImageDrawable(ContextCompat.getDrawable(mcontext, R.mipmap.img_add_pic));
                notifyDataSetChanged();
                holder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(v, position, "1");
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at six slots, and positions 0 to 5 are read from mData, so setData needs a list of
        // at least six entries.
        return 6;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_delete, imageview;
        private TextView textview;


        public ViewHolder(View itemView) {
            super(itemView);
            image_delete = (ImageView) itemView.findViewById(R.id.image_delete);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            textview = (TextView) itemView.findViewById(R.id.textview);
        }
    }

    /**
     * onItemClick receives an empty slot's position and type tag; onItemClick2 receives a filled
     * slot's image path.
     */
    public interface OnItemClickListener {
         void onItemClick( View view, int position,String type);
         void onItemClick2( View view, String path);
    }
}
