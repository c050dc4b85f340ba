/*
 * Shows advertised goods in a grid from R.layout.item_interest_gridview, one cell per
 * IndexAdValues. Each cell reads the nested goods to fill the title, the formatted discount price
 * and the main picture. Rows are recycled with the usual holder-in-tag pattern: a holder is
 * created only when a new view is inflated, and it is read back from the tag otherwise.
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
import so.shanku.cloudbusiness.values.IndexAdValues;

public class Index_Ad4Adapter extends BaseAdapter {
	private ArrayList<IndexAdValues> list;
	private Context mContext;
	
	/**
	 * 带参的构造函数
	 */
	public Index_Ad4Adapter(Context mContext,
			ArrayList<IndexAdValues> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the cell count, and no extra cells are added.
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
	 * Shared field rather than a local. It holds whichever holder getView handled most recently
	 * and is reassigned on every call.
	 */
	ViewHolder viewHolder ;
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A new view is inflated only when there is nothing to recycle. A recycled view already
		// carries its holder in its tag.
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
		IndexAdValues valueshot = list.get(position);
		GoodsValues goodsdetailValues = valueshot.getGoods();
		
		// Cells whose ad carries no goods are returned without any field being set.
		if (goodsdetailValues != null)
		{
			String imageUrlString =goodsdetailValues.getMain_pic();
			String txtString = goodsdetailValues.getTitle();
			float price = goodsdetailValues.getD_price();
			// The price comes from getD_price and is formatted by GoodsUtils.getAmountStr.
			viewHolder.textprice.setText(GoodsUtils.getAmountStr(price));
			viewHolder.texttitle.setText(txtString);
			
			// An empty or null picture URL skips the load, and Glide keeps the full source image
			// in its disk cache.
			if (!TextUtils.isEmpty(imageUrlString)) {
				Glide.with(mContext).load(imageUrlString)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(viewHolder.imageitem);
			}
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
