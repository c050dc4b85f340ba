/*
 * Plays a network video in a black frame, with a centered loading spinner and a bottom bar. The
 * bar holds a play/pause label, a seek bar and a position/duration text. start(url) hands the URI
 * to the platform player, shows the spinner and starts a progress loop. The prepared, completion
 * and error listeners hide the spinner, set the seek range, and restart or stop that loop. The
 * loop is one Runnable on a main-thread Handler: it refreshes the bar and time every 500 ms and
 * reposts itself only while playing, so every path that resumes playback removes it and posts it
 * again. Detaching from the window cancels the loop and stops playback.
 */
package so.shanku.cloudbusiness.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * 视频播放控件：start(url) 播放网络视频；底部有播放/暂停、进度条和时间，加载时显示转圈。
 * Playback itself is the platform's VideoView.
 */
public class CommonVideoView extends FrameLayout {

    private VideoView videoView;
    private ProgressBar loadingView;
    private TextView playButton;
    private SeekBar seekBar;
    private TextView timeView;
    /**
     * Bound to the main looper, so the progress task always touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs one update, then repeats only while isPlaying() is true. After a pause or the end it
     * lapses after one more update rather than being removed.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (videoView.isPlaying()) {
                // With a 500 ms period, the shown time lags the real position by at most about
                // half a second.
                handler.postDelayed(this, 500);
            }
        }
    };

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // The views are built in the constructor, so every constructor path fills all fields
        // before any other method can run.
        initView(context);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        videoView = new VideoView(context);
        // The VideoView is added first, so the spinner and controller bar added after it are drawn
        // over it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        loadingView = new ProgressBar(context);
        // Stays hidden until start() shows it.
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        LinearLayout controller = new LinearLayout(context);
        controller.setOrientation(LinearLayout.HORIZONTAL);
        controller.setGravity(Gravity.CENTER_VERTICAL);
        controller.setBackgroundColor(Color.parseColor("#80000000"));
        controller.setPadding(dp(10), 0, dp(10), 0);

        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        playButton.setGravity(Gravity.CENTER);
        playButton.setText("播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setText("播放");
                } else {
                    videoView.start();
                    playButton.setText("暂停");
                    // Removing before posting keeps a single loop. Without it, pressing play while
                    // a run is still pending would start a second loop and update twice per
                    // period.
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            }
        });
        controller.addView(playButton, new LinearLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. The loop's own setProgress calls also fire this listener
                // and would otherwise seek the video to where it already is.
                if (fromUser) {
                    // The bar's max is the duration in milliseconds, so progress is a millisecond
                    // position and goes straight to seekTo.
                    videoView.seekTo(progress);
                    updateTime(progress, videoView.getDuration());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 gives the bar all the space left between the 48 dp button and
        // the time text.
        controller.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setText("00:00/00:00");
        controller.addView(timeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The bar is a fixed 44 dp strip along the bottom, laid over the video.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(GONE);
                // The range is taken from the prepared player, because the loop leaves the bar
                // alone while the duration is still unknown.
                seekBar.setMax(mp.getDuration());
                handler.removeCallbacks(progressTask);
                // The loop is restarted here because the run posted by start() may already have
                // lapsed while the player was not yet playing.
                handler.post(progressTask);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setText("播放");
                handler.removeCallbacks(progressTask);
                // Fills the bar to the end, since the last 500 ms tick can fall short of the
                // duration.
                seekBar.setProgress(seekBar.getMax());
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(GONE);
                playButton.setText("播放");
                timeView.setText("视频无法播放");
                handler.removeCallbacks(progressTask);
                // Returning true marks the error as handled, so the completion listener is not
                // called afterwards and the platform shows no error dialog of its own.
                return true;
            }
        });
    }

    /**
     * 播放网络视频
     */
    public void start(String url) {
        // A null or empty URL is ignored and the view stays as it was.
        if (url == null || url.length() == 0) {
            return;
        }
        loadingView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        // Starting before preparation only queues playback. The spinner stays until the prepared
        // or error listener hides it.
        videoView.start();
        playButton.setText("暂停");
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void updateProgress() {
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // A duration of zero or less, as before preparation, leaves the bar untouched while the
        // time text still updates.
        if (duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        updateTime(position, duration);
    }

    private void updateTime(int position, int duration) {
        // A negative duration is shown as 00:00. For example, a position of 65000 ms in a 125000
        // ms video reads "01:05/02:05".
        timeView.setText(formatTime(position) + "/" + formatTime(Math.max(duration, 0)));
    }

    private static String formatTime(int millis) {
        // Whole seconds, truncated: 1999 ms shows as 00:01. Minutes are not folded into hours, so
        // 3725000 ms gives "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending update before releasing the player, so no tick reads a stopped
        // VideoView.
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
