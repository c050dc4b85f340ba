/*
 * Reorders the data cells of a grid by drag and drop. A long press calls startDrag, which copies
 * the cell into a bitmap, hides the cell and sets dragging. From then on dispatchTouchEvent sends
 * every event to onTouchEvent, which moves the bitmap (drawn last in dispatchDraw) and calls
 * moveTo for the cell under the finger. moveTo updates the adapter's MyReorderArray and slides the
 * visible cells to their new slots by translation. On release, finishDrag puts every cell back,
 * frees the bitmap and reports the old and new index. startDrag depends on the touch-down point
 * that dispatchTouchEvent recorded earlier.
 */
package so.shanku.cloudbusiness.widget.dgsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的GridView：长按一张图片后拖动，其他图片实时让位，松手后通知适配器交换位置。
 * Works with a DragSortAdapter: only its first getDataListSize() cells can be dragged or dropped
 * on (a trailing "add" cell stays where it is), and the adapter's onReOrderContent gets the
 * item's old and new index when the order has changed.
 */
public class DragSortGridView extends GridView {

    /**
     * Milliseconds each shifted cell takes to slide to its new slot.
     */
    private static final int ANIMATION_DURATION = 150;

    private boolean dragging = false;
    /**
     * Index of the dragged item in reorderArray, read as the long-pressed list position; it is -1
     * whenever no drag is running.
     */
    private int dragPosition = -1;
    private MyReorderArray reorderArray;
    /**
     * Captured at drag start; slots at or past this count are never drop targets.
     */
    private int dataSize;

    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Point of the last ACTION_DOWN in grid coordinates; the long press fires later, so startDrag
     * reads it from here.
     */
    private float downX, downY;
    /**
     * Where inside the cell the finger grabbed it, so the preview keeps that point under the
     * finger.
     */
    private float touchOffsetX, touchOffsetY;
    private float dragLeft, dragTop;

    public DragSortGridView(Context context) {
        super(context);
        init();
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The floating preview is drawn partly transparent, with alpha 200 of 255.
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position, view);
            }
        });
    }

    private boolean startDrag(int position, View view) {
        ListAdapter adapter = getAdapter();
        // Returning false leaves the long click unconsumed, so a grid without a DragSortAdapter
        // behaves as a plain GridView.
        if (!(adapter instanceof DragSortAdapter) || view == null) {
            return false;
        }
        DragSortAdapter sortAdapter = (DragSortAdapter) adapter;
        dataSize = sortAdapter.getDataListSize();
        // Cells after the data, such as a trailing add cell, cannot be picked up.
        if (position >= dataSize) {
            return false;
        }
        reorderArray = sortAdapter.getReorderArray();
        // A zero-sized view cannot be copied into a bitmap, and an order table shorter than the
        // data would fail in moveTo.
        if (reorderArray == null || reorderArray.size() < dataSize || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // Example: the finger is down at x=250 and the cell's left edge is at 200, so the offset
        // is 50; a later move to x=400 puts the preview's left edge at 350.
        touchOffsetX = downX - view.getLeft();
        touchOffsetY = downY - view.getTop();
        dragLeft = view.getLeft();
        dragTop = view.getTop();
        dragPosition = position;
        dragging = true;
        // Only the preview shows the item while it moves; finishDrag makes every child visible
        // again.
        view.setVisibility(INVISIBLE);
        if (getParent() != null) {
            // Keeps an enclosing scroll container from taking the gesture mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        invalidate();
        // Consuming the long click stops an item click from following it.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before the drag check on every down, because startDrag runs later from the
        // long-click callback and needs this point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragging) {
            // While dragging every event goes to this grid, not to the cells.
            return onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The preview's top-left follows the finger minus the grab offset.
                dragLeft = ev.getX() - touchOffsetX;
                dragTop = ev.getY() - touchOffsetY;
                // slotAt returns -1 off the cells, and moveTo ignores that value.
                moveTo(slotAt((int) ev.getX(), (int) ev.getY()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while dragging, including ones that change nothing.
        return true;
    }

    /**
     * 手指下方的格子，不在任何格子上时为 -1
     */
    private int slotAt(int x, int y) {
        // Only on-screen children are hit-tested; the child index is turned into an adapter
        // position by adding the first visible position.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cells' own places, leaving out the shift of the preview.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    private void moveTo(int slot) {
        // A finger off the grid, or over a cell past the data, leaves the order as it is.
        if (slot < 0 || slot >= dataSize) {
            return;
        }
        // The slot the dragged item occupies now, after any earlier moves in this drag.
        int current = reorderArray.indexOf(dragPosition);
        if (current == slot) {
            return;
        }
        // Example: with 4 items in identity order, dragging item 0 onto slot 2 gives [1,2,0,3].
        // Items 1 and 2 each move back one slot.
        reorderArray.move(current, slot);
        // Each cell slides to the slot its item now has.
        int first = getFirstVisiblePosition();
        for (int s = 0; s < dataSize; s++) {
            // Views are not rebound during a drag, so each view still sits at its original item
            // position. It is translated by the distance from its own layout spot to slot s.
            // Translations are set absolutely, so repeated moves do not add up. Views that are off
            // screen come back null and are skipped.
            View itemView = getChildAt(reorderArray.get(s) - first);
            View slotView = getChildAt(s - first);
            if (itemView == null || slotView == null) {
                continue;
            }
            itemView.animate()
                    .translationX(slotView.getLeft() - itemView.getLeft())
                    .translationY(slotView.getTop() - itemView.getTop())
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
    }

    private void finishDrag() {
        // Cleared first so dispatchDraw stops drawing the preview on the redraw requested below.
        dragging = false;
        // Each cell returns to its layout position; the adapter is told about the new order only
        // through the callback at the end.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setVisibility(VISIBLE);
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        // The drop slot must be read before reorderArray is released just below.
        int dropPosition = reorderArray.indexOf(dragPosition);
        int from = dragPosition;
        dragPosition = -1;
        reorderArray = null;
        invalidate();
        ListAdapter adapter = getAdapter();
        // No callback is made when the item ends in its starting slot or when the adapter does not
        // implement the listener.
        if (dropPosition >= 0 && dropPosition != from && adapter instanceof OnReorderContentListener) {
            ((OnReorderContentListener) adapter).onReOrderContent(from, dropPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The preview is drawn after the children so it floats above them.
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragLeft, dragTop, dragPaint);
        }
    }

    /**
     * 拖动排序完成的回调：dragPosition 条目原下标，dropPosition 条目的新下标
     */
    public interface OnReorderContentListener {
        void onReOrderContent(int dragPosition, int dropPosition);
    }
}
