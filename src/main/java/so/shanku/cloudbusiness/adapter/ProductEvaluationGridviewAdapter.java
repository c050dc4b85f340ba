package so.shanku.cloudbusiness.adapter;

import android.app.Activity;

import java.util.ArrayList;

import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;

/**
 * Pictures picked for one goods' comment, plus the add cell (the entry named "-1", whose click
 * ProductEvaluationAdapter hands to the screen); the cells are FeedBackGridviewAdapter's. The list
 * is the row's entry of the screen's picture lists, so a delete here removes the picture there
 * too; the add cell comes back when the list had none.
 */
public class ProductEvaluationGridviewAdapter extends FeedBackGridviewAdapter
        implements FeedBackGridviewAdapter.FeedBackGridviewAdapterDelegate {

    public ProductEvaluationGridviewAdapter(Activity context, ArrayList<ImageItemT> dataList) {
        super(context, dataList);
        setFeedBackGridviewAdapterDelegate(this);
    }

    /**
     * Removes the picture at position. At the limit the list holds no add cell, so one is appended
     * first: 4 pictures become 3 pictures and the add cell.
     */
    @Override
    public void deletePic(int position) {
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
}
