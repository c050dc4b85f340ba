/*
 * Supplies a list widget with one tag row per stored search word, the word being the row's only
 * text. The list passed in is kept by reference and not copied here, so a caller that changes it
 * must ask the widget to redraw. getItem returns the plain word for whatever handles a tap.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;

/**
 * The user's earlier search words, one tag each. A tapped tag searches that word again.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<String> dataList;

    public SearchHistoryAdapter(Activity context, List<String> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a word's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so the row is inflated once and
        // its text view is cached in a holder on the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_search_tag, null);
            holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row never keeps an earlier word.
        holder.tvTag.setText(dataList.get(position));
        return convertView;
    }

    class ViewHolder {
        public TextView tvTag;
    }
}
