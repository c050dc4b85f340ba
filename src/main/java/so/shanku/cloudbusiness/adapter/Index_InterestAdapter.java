/*
 * Shows goods directly, with no ad wrapper, in a grid built from R.layout.item_interest_gridview,
 * one cell per GoodsValues. Each cell gets the title, the formatted discount price and a
 * "_400x400" variant of the main picture. Views are recycled with a holder kept in the view tag.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsValues;

public class Index_InterestAdapter extends BaseAdapter {
	private ArrayList<GoodsValues> list;
	private Context mContext;
	
	/**
	 * 带参的构造函数
	 */
	public Index_InterestAdapter(Context mContext,
			ArrayList<GoodsValues> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count is the list size; the list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reassigned on each getView to the holder of the view being bound.
	 */
	ViewHolder viewHolder ;
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.item_interest_gridview, null);
			viewHolder.texttitle = (TextView) convertView.findViewById(R.id.item_textcontent);
			viewHolder.imageitem = (ImageView) convertView.findViewById(R.id.item_grid_image);
			viewHolder.textprice = (TextView) convertView.findViewById(R.id.item_textprice);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GoodsValues valueshot = list.get(position);
		
		// The size suffix is appended before the emptiness check below. For example, a main
		// picture of "x" becomes "x_400x400", and a null picture becomes "null_400x400", so the
		// check sees a non-empty string.
		String imageUrlString = valueshot.getMain_pic()+"_400x400";
		String txtString = valueshot.getTitle();
		float price = valueshot.getD_price();
		// The float price is formatted by GoodsUtils.getAmountStr.
		viewHolder.textprice.setText(GoodsUtils.getAmountStr(price));
		viewHolder.texttitle.setText(txtString);
		
		if (!TextUtils.isEmpty(imageUrlString)) {
			// The same default icon is shown while loading and on failure. The source image is
			// kept in the disk cache.
			Glide.with(mContext).load(imageUrlString)
					.placeholder(R.mipmap.icon_load_default)
					.error(R.mipmap.icon_load_default)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(viewHolder.imageitem);
		}
		
		return convertView;
	}
	class ViewHolder
	{
		private TextView texttitle;
		private ImageView imageitem;
		private TextView textprice;
	}
}
