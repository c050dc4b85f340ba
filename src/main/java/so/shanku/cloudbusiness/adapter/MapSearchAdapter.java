/*
 * Shows map POI search results as a RecyclerView list with one title per row, and hands a tapped
 * PoiItem to the listener given at construction.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;

public class MapSearchAdapter extends CommonAdapter<PoiItem> {

    public MapSearchAdapter(Context context, List<PoiItem> datas,MapSearchItemListener listener) {
        super(context, R.layout.adapter_map_search, datas);
        this.listener = listener;
    }

    /**
     * Set once in the constructor and called on every tap of a row's title.
     */
    private MapSearchItemListener listener;

    @Override
    protected void convert(ViewHolder holder, final PoiItem item, int position) {
        holder.setText(R.id.textview, item.getTitle());
        // The click is bound to the view with id textview and reports the item captured for this
        // position.
        holder.setOnClickListener(R.id.textview, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickItem(item);
            }
        });
    }

    public interface MapSearchItemListener{
        void clickItem(PoiItem item);
    }
}
