/*
 * Turns a list of items into one single-line, end-ellipsized TextView per item, showing the item's
 * toString, or empty text for a null item. SimpleMarqueeView adds these views as its children and
 * uses getData to map a clicked position back to its item, so both lists must stay index-aligned.
 */
package so.shanku.cloudbusiness.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 走马灯的条目工厂：每条数据生成一个单行TextView（文字为数据的toString）
 */
public class SimpleMF<E> {

    private Context mContext;
    private List<E> dataList = new ArrayList<>();
    private List<TextView> viewList = new ArrayList<>();

    public SimpleMF(Context context) {
        mContext = context;
    }

    /**
     * 设置数据，按数据重新生成条目
     */
    public void setData(List<E> data) {
        // The given list is copied, so later changes to the caller's list cannot shift items
        // against their views. Null gives an empty list and no views.
        dataList = data == null ? new ArrayList<E>() : new ArrayList<>(data);
        viewList = new ArrayList<>();
        for (E item : dataList) {
            TextView textView = new TextView(mContext);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(item == null ? "" : item.toString());
            viewList.add(textView);
        }
    }

    public List<E> getData() {
        return dataList;
    }

    public List<TextView> getMarqueeViews() {
        return viewList;
    }
}
