package so.shanku.cloudbusiness.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目间距（像素）：每个条目左右和下方留出space，第一行上方也留出space
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // In a grid the first row holds spanCount items; a list has one per row.
        int firstRow = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            firstRow = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position >= 0 && position < firstRow ? space : 0;
    }
}
