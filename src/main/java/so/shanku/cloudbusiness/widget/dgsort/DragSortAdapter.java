/*
 * Base adapter for the drag-sort grid; until overridden, its hooks return no reorder array and a
 * data size of zero.
 */
package so.shanku.cloudbusiness.widget.dgsort;

import android.widget.BaseAdapter;

public abstract class DragSortAdapter extends BaseAdapter implements DragSortGridView.OnReorderContentListener {
    public MyReorderArray getReorderArray() {
        return null;
    }

    public int getDataListSize() {
        return 0;
    }
}
