package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;

/**
 * Pictures picked for one goods' comment, plus the add cell (the entry named "-1", whose click
 * ProductEvaluationAdapter hands to the screen). The list is the row's entry of the screen's
 * picture lists, so a delete here removes the picture there too; the add cell comes back when the
 * list had none.
 */
public class ProductEvaluationGridviewAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ImageItemT> dataList;

    public ProductEvaluationGridviewAdapter(Activity context, ArrayList<ImageItemT> dataList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ImageItemT getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_pic_grid, null);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItemT item = dataList.get(position);
        if ("-1".equals(item.name)) {
            Glide.clear(holder.imgPic);
            holder.imgPic.setImageResource(R.mipmap.img_add_pic);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvDelete.setOnClickListener(null);
        } else {
            Glide.with(mContext).load(item.path).placeholder(R.mipmap.icon_load_default)
                    .error(R.mipmap.icon_load_default).into(holder.imgPic);
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePic(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Removes the picture at position. At the limit the list holds no add cell, so one is appended
     * first: 4 pictures become 3 pictures and the add cell.
     */
    private void deletePic(int position) {
        boolean hasAddCell = false;
        for (ImageItemT item : dataList) {
            if ("-1".equals(item.name)) {
                hasAddCell = true;
            }
        }
        if (!hasAddCell) {
            ImageItemT addCell = new ImageItemT();
            addCell.name = "-1";
            dataList.add(addCell);
        }
        dataList.remove(position);
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView imgPic;
        public TextView tvDelete;
    }
}
