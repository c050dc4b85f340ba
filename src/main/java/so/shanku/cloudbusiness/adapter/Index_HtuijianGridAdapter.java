/*
 * Fills a recommended-goods grid, reusing the item_hshop_gridview layout, with one cell per
 * IndexAdValues. An image value of exactly "more" is a marker that shows a local see-more drawable
 * and hides the text strip. Every other entry shows its text and a "_400x400" variant of its
 * image. Cells are recycled through a holder stored in each view's tag.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.IndexAdValues;

public class Index_HtuijianGridAdapter extends BaseAdapter {
	private ArrayList<IndexAdValues> list;
	private Context mContext;
	
	/**
	 * 带参的构造函数
	 */
	public Index_HtuijianGridAdapter(Context mContext,
			ArrayList<IndexAdValues> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count is the list size, so a "more" cell appears only if the list holds such an
		// entry.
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
	 * Shared holder field, overwritten on every getView call.
	 */
	ViewHolder viewHolder ;
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.item_hshop_gridview, null);
			viewHolder.texttitle = (TextView) convertView.findViewById(R.id.item_textcontent);
			viewHolder.imageitem = (ImageView) convertView.findViewById(R.id.item_grid_image);
			viewHolder.item_linebg = (LinearLayout) convertView.findViewById(R.id.item_linebg);
			viewHolder.item_lineallbg = (LinearLayout) convertView.findViewById(R.id.item_lineallbg);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IndexAdValues indexAdHotValues = list.get(position);
		
		String imageUrlString = indexAdHotValues.getImg();
		// Glide.clear runs before the local drawable is set, so a load still pending from this
		// recycled view's earlier item cannot replace it.
		if (imageUrlString != null && imageUrlString.equals("more")) {
			Glide.clear(viewHolder.imageitem);
			viewHolder.imageitem.setImageResource(R.drawable.seemore2x);
			viewHolder.item_linebg.setVisibility(View.GONE);
		} else  {
			// Set to visible on each normal bind, because a recycled view may come from a "more"
			// cell where it was hidden.
			viewHolder.item_linebg.setVisibility(View.VISIBLE);
			String txtString = indexAdHotValues.getTxt();
			// Text comes from getTxt, not getName as in the shop grid. A null value keeps the
			// previous text.
			if (txtString != null) {
				viewHolder.texttitle.setText(txtString);
			}
			if (!TextUtils.isEmpty(imageUrlString)) {
				// The size suffix is added only after the emptiness check, so an empty URL goes to
				// the else branch instead of becoming just the suffix.
				Glide.with(mContext).load(imageUrlString+"_400x400")
						.placeholder(R.mipmap.icon_load_default)
						.error(R.mipmap.icon_load_default)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(viewHolder.imageitem);
			} else {
				Glide.clear(viewHolder.imageitem);
				viewHolder.imageitem.setImageResource(R.mipmap.icon_load_default);
			}
		}
		
		// Hidden on every bind regardless of branch, whereas item_linebg varies with the marker.
		viewHolder.item_lineallbg.setVisibility(View.GONE);
		
		return convertView;
	}
	class ViewHolder
	{
		private TextView texttitle;
		private ImageView imageitem;
		private LinearLayout item_linebg;
		private LinearLayout item_lineallbg;
	}
}
