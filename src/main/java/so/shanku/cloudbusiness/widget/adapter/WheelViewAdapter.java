/*
 * Contract for a wheel view's data source: an item count, a view per index that may reuse a
 * recycled view, a view for empty slots, and observer registration for data changes.
 */
package so.shanku.cloudbusiness.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	int getItemsCount();
	
	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);
	
	public void registerDataSetObserver(DataSetObserver observer);
	
	public void unregisterDataSetObserver(DataSetObserver observer);
}
