/*
 * Counts down whole seconds on the main thread by reposting one Runnable through a Handler.
 * startCountdown posts the first tick at once. Each tick reports the current value split into
 * days, hours, minutes and seconds, then decrements it and reposts itself one second later while
 * running stays set. stopCountdown clears the flag and removes pending ticks; it is also called
 * automatically after the tick that reports a negative value.
 */
package so.shanku.cloudbusiness.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：每秒在主线程回调一次剩余时间（秒）。剩余时间为 0 时回调一次，
 * 再回调一次负数后自动停止；页面也可以随时 stopCountdown()。
 */
public class CountdownUtils {

    public interface CountdownCallback {
        /**
         * @param left 剩余秒数
         */
        void countdown(long left, int day, int hour, int minute, int second);
    }

    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left;
    private boolean running;
    private CountdownCallback callback;

    public CountdownUtils(long seconds) {
        this.left = seconds;
    }

    public void setCountdownCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    public void startCountdown() {
        // Guards against a second start, which would post a second tick and make the count run
        // twice as fast.
        if (running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public void stopCountdown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Negative values are clamped only for the breakdown, so the last tick shows all
            // fields as 0 while left is -1; e.g. 90061 s gives 1 day, 1 h, 1 min, 1 s.
            long seconds = Math.max(left, 0);
            int day = (int) (seconds / 86400);
            int hour = (int) (seconds % 86400 / 3600);
            int minute = (int) (seconds % 3600 / 60);
            int second = (int) (seconds % 60);
            long current = left;
            left--;
            if (callback != null) {
                callback.countdown(current, day, hour, minute, second);
            }
            // Starting from 2, the callback sees 2, 1, 0 and -1, then the countdown stops. running
            // is checked again because the callback may have stopped it.
            if (current < 0) {
                stopCountdown();
            } else if (running) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };
}
