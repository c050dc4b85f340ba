/*
 * Shows a single qualification image slot in a RecyclerView, backed by a list of AptitudeBean
 * entries passed in through setData. When binding, the adapter checks whether the entry holds an
 * image. If it has none, the slot shows the add picture and a tap reports onItemClick with type
 * "2". If it has one, Glide loads the first image's path and a tap reports onItemClick2 with that
 * path. The delete icon removes the entry from the shared list and rebinds. setData has to come
 * before the slot is bound, because binding reads mData directly.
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

public class PlantAddAdapter extends RecyclerView.Adapter<PlantAddAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, so the delete icon's remove call changes the caller's list as
     * well.
     */
    private List<AptitudeBean> mData;
    private OnItemClickListener mItemClickListener;
    private Context mcontext;

    public PlantAddAdapter(Context context, OnItemClickListener mItemClickListener) {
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

        // An entry whose image list is null or empty counts as unfilled: the delete icon is hidden
        // and a tap goes to onItemClick tagged "2".
        if (mData.get(position).getImage() == null || mData.get(position).getImage().size() == 0) {
            holder.image_delete.setVisibility(View.GONE);
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, position, "2");
                }
            });

        } else {
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first image of the entry is used, both for the click callback and
                    // for the Glide load below.
                    mItemClickListener.onItemClick2(v,  mData.get(position).getImage().get(0).path);
                }
            });
            holder.image_delete.setVisibility(View.VISIBLE);
            Glide.with(mcontext).load(mData.get(position).getImage().get(0).path).into(holder.imageview);
        }
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing by the bound position and then notifying rebinds the slot; the drawable
                // and listener reset here make the slot show the add state at once.
                mData.remove(position);
                holder.imageview.setImageDrawable(ContextCompat.getDrawable(mcontext,R.mipmap.img_add_pic));
                notifyDataSetChanged();
                holder.imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(v, position, "2");
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed count of one, so only position 0 is ever bound, whatever size mData has.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_delete, imageview;
        private TextView textview;


        public ViewHolder(View itemView) {
            super(itemView);
            image_delete = (ImageView) itemView.findViewById(R.id.image_delete);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            textview = (TextView) itemView.findViewById(R.id.textview);
            // This adapter reuses the supplier layout but hides its caption view.
            textview.setVisibility(View.GONE);
        }
    }

    /**
     * onItemClick serves an empty slot with its position and a type tag; onItemClick2 serves a
     * filled slot with the image path.
     */
    public interface OnItemClickListener {
         void onItemClick( View view, int position,String type);
         void onItemClick2( View view, String path);

    }
}
