/*
 * Feeds a grid of navigation cells: each IndexAdValues item becomes one inflated cell showing its
 * text, its name and an icon picked from its id. Cells are recycled through a ViewHolder stored in
 * the view's tag, so findViewById runs only when a cell is first inflated.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.IndexAdValues;

public class Index_NavAdapter extends BaseAdapter{

	private Context mContext;

	private ArrayList<IndexAdValues> list;

	private ViewHolder viewHolder;

	/**
	 * Width of the default display in pixels, read once in the constructor.
	 */
	private int screen_weight;


	/**
	 * An Activity is required rather than any Context, because the constructor casts it back to
	 * reach the window manager and measure the screen.
	 */
	public Index_NavAdapter(Activity activity, ArrayList<IndexAdValues> list) {

		this.mContext = activity;
		this.list = list;
		DisplayMetrics dm = new DisplayMetrics();
		Activity a = (Activity) mContext;
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_weight = dm.widthPixels;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id only identifies an item while the list order
		// stays the same.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A null view means there is no cell to recycle; otherwise the holder kept in the tag
		// already points at the cell's child views.
		if (view == null) {

			viewHolder = new ViewHolder();

			// Inflated with no parent, so the layout root's own layout attributes are not resolved
			// against the grid at this point.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_nav_gridview, null);

			viewHolder.textcontent = (TextView) view
					.findViewById(R.id.item_textcontent);
			viewHolder.texttitle = (TextView) view
					.findViewById(R.id.item_texttitle);
			viewHolder.imageitem = (ImageView) view
					.findViewById(R.id.item_grid_image);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		IndexAdValues values = list.get(i);

		values.getImg();
		String content=values.getTxt();

		viewHolder.textcontent.setText(content);
		viewHolder.texttitle.setText(values.getName());

		// The icon is chosen by id: 1, 2 and 3 each map to a fixed icon. Any other id clears
		// the image.
		if(values.getId()==1){
			viewHolder.imageitem.setImageResource(R.mipmap.jifen_icon);
		}else if(values.getId()==2){
			viewHolder.imageitem.setImageResource(R.mipmap.tuijian_icon);
		}else if(values.getId()==3){
			viewHolder.imageitem.setImageResource(R.mipmap.ptg_icon);
		}else{
			// Clearing matters because a recycled cell would otherwise keep the icon of the item
			// it showed before.
			viewHolder.imageitem.setImageDrawable(null);
		}
		return view;
	}

	class ViewHolder {
		private TextView textcontent, texttitle;
		private ImageView imageitem;
	}
}
