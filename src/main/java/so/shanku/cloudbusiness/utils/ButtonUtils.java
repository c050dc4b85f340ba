/*
 * Blocks repeat taps by keeping the last tapped view id and time in static fields shared by the
 * whole process.
 */
package so.shanku.cloudbusiness.utils;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastViewId = -1;

    /**
     * 同一个控件在 1 秒内再次点击时返回 true
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        // A tap counts as fast only on the same view within 1000 ms; a tap on another view always
        // passes.
        boolean fast = viewId == lastViewId && time - lastClickTime < DIFF;
        lastViewId = viewId;
        lastClickTime = time;
        return fast;
    }
}
