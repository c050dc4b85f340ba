/*
 * A plain RecyclerView adapter that lists NewStockPresenterImpl.SupplierListBean entries. Each row
 * shows the company name, the company image, the count of goods on sale and the sales count. The
 * list arrives after construction through setData, which replaces it and redraws the rows; until
 * then the adapter reports no items. The upload button starts AddGoodsListActivity with the
 * supplier id as a string extra named "sid". An image tap asks NewStockActivity to preview the
 * picture at that row's position.
 */
package so.shanku.cloudbusiness.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.activity.AddGoodsListActivity;
import so.shanku.cloudbusiness.business.activity.NewStockActivity;
import so.shanku.cloudbusiness.business.presenter.NewStockPresenterImpl;

public class NewStockAdapter extends RecyclerView.Adapter<NewStockAdapter.ViewHolder> {

    private List<NewStockPresenterImpl.SupplierListBean> mData;
    private Context mcontext;
    private NewStockActivity activity;
    /**
     * mData starts null, and getItemCount treats null as empty, so the RecyclerView can attach
     * before any data arrives.
     */
    public NewStockAdapter(Context mcontext, NewStockActivity a) {
        this.mcontext=mcontext;
        activity=a;
    }

    public void setData(List<NewStockPresenterImpl.SupplierListBean> data){
        mData=data;
        // The whole list reference is swapped, so a full refresh is needed; without it the view
        // would keep the old rows and count.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_stock, parent, false);
        ViewHolder mViewHolder=new ViewHolder(inflate);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewStockPresenterImpl.SupplierListBean dataBean = mData.get(position);
        holder.sold_amount_tv.setText(dataBean.getGoods_count()+"款在售");
        holder.sales_amount_tv.setText("销量"+dataBean.getGoods_sale_count());
        holder.title_tv.setText(dataBean.getCompany_name());
        Glide.with(mcontext)
                .load(dataBean.getCompany_image())
                .into(holder.imageview);
        holder.upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, AddGoodsListActivity.class);
                // The id is sent as a String, so the receiving activity must read "sid" as a
                // string extra.
                intent.putExtra("sid", String.valueOf(dataBean.getId()));
                mcontext.startActivity(intent);
            }
        });
        // The position captured at bind time is the index that previewPicture receives.
        holder.imageview.setOnClickListener(new ImageClick(position));
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    /**
     * Looks up the five row views once for each inflated row, so onBindViewHolder only sets text,
     * images and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  upload_tv;
        private ImageView imageview;
        private TextView  title_tv;
        private TextView  sold_amount_tv;
        private TextView sales_amount_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            upload_tv=(TextView) itemView.findViewById(R.id.upload_tv);
            imageview=(ImageView) itemView.findViewById(R.id.imageview);
            title_tv=(TextView) itemView.findViewById(R.id.title_tv);
            sold_amount_tv=(TextView) itemView.findViewById(R.id.sold_amount_tv);
            sales_amount_tv=(TextView) itemView.findViewById(R.id.sales_amount_tv);
        }
    }


    class  ImageClick implements View.OnClickListener {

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
