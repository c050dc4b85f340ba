package so.shanku.cloudbusiness.widget.dgsort;

/**
 * 拖动排序时的位置表：slot i 当前显示的是原来第 get(i) 个条目。
 * Starts as the identity; move() takes the item out of one slot and puts it into another,
 * shifting the items in between, as a list remove/add would.
 */
public class MyReorderArray {

    private final int[] order;

    public MyReorderArray(int size) {
        order = new int[Math.max(size, 0)];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
    }

    public int size() {
        return order.length;
    }

    /**
     * 第 slot 格当前显示的原条目下标
     */
    public int get(int slot) {
        return order[slot];
    }

    /**
     * 原第 item 个条目当前所在的格
     */
    public int indexOf(int item) {
        for (int i = 0; i < order.length; i++) {
            if (order[i] == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把 from 格的条目移到 to 格，中间的条目依次挪一格
     */
    public void move(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= order.length || to >= order.length) {
            return;
        }
        int moved = order[from];
        if (from < to) {
            System.arraycopy(order, from + 1, order, from, to - from);
        } else {
            System.arraycopy(order, to, order, to + 1, from - to);
        }
        order[to] = moved;
    }
}
