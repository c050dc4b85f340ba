/*
 * Overlay drawn over the video player: a cover image, a one-line title, a duration badge, a round
 * play button and an error hint, all built in code. Tapping play hides the hint and starts the
 * attached player. onPlayStateChanged hides the overlay while the video runs and brings back the
 * cover, button and hint on error. On idle it calls reset, which shows the cover and button again.
 * The caller loads the cover through imageView and sets the title and length.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

import java.util.Locale;

/**
 * 溯源视频的播放控制层：封面图、标题、时长和中间的播放按钮；点击播放交给播放器，
 * 播放失败时显示提示，播放器释放后回到封面。
 */
public class CustomVideoPlayerController extends NiceVideoPlayerController {

    private ImageView coverImage;
    private TextView titleView;
    private TextView lengthView;
    private TextView playButton;
    /**
     * Shown only after STATE_ERROR; the play button, reset and every other play state hide it
     * again.
     */
    private TextView errorView;

    public CustomVideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Converts dp to whole pixels, truncating: 12 dp at density 1.5 gives 18 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Children are added in stacking order, with later ones drawn above earlier ones: the cover at
     * the bottom, then the title, the length badge, the play button and the error text on top.
     */
    private void initView(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine(true);
        titleView.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        lengthView = new TextView(context);
        lengthView.setTextColor(Color.WHITE);
        lengthView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lengthView.setPadding(dp(6), dp(2), dp(6), dp(2));
        lengthView.setBackgroundColor(Color.parseColor("#80000000"));
        // Stays hidden until setLenght receives a positive length.
        lengthView.setVisibility(GONE);
        LayoutParams lengthParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lengthParams.setMargins(0, 0, dp(10), dp(10));
        addView(lengthView, lengthParams);

        playButton = new TextView(context);
        playButton.setText("播放");
        playButton.setGravity(Gravity.CENTER);
        playButton.setTextColor(Color.WHITE);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#99000000"));
        circle.setStroke(dp(2), Color.WHITE);
        playButton.setBackground(circle);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player attached yet, the tap does nothing. Otherwise the old error hint
                // is hidden before start, so a retry begins without it.
                if (mNiceVideoPlayer != null) {
                    errorView.setVisibility(GONE);
                    mNiceVideoPlayer.start();
                }
            }
        });
        addView(playButton, new LayoutParams(dp(60), dp(60), Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setText("视频加载失败，点击播放重试");
        errorView.setTextColor(Color.WHITE);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        errorView.setVisibility(GONE);
        LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        errorParams.bottomMargin = dp(40);
        addView(errorView, errorParams);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 封面图控件，由调用方加载图片
     */
    @Override
    public ImageView imageView() {
        // The same cover view on every call; callers load the picture into it.
        return coverImage;
    }

    /**
     * 视频时长（毫秒），0 时不显示
     */
    @Override
    public void setLenght(long length) {
        // Zero or negative lengths hide the badge instead of showing 00:00.
        if (length <= 0) {
            lengthView.setVisibility(GONE);
            return;
        }
        // Milliseconds to mm:ss: 125500 ms gives 125 s, shown as 02:05. Minutes are not capped, so
        // 3725 s shows 62:05.
        long seconds = length / 1000;
        lengthView.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        lengthView.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // On error the cover and play button come back with the hint, so tapping play is the retry
        // path.
        if (playState == NiceVideoPlayer.STATE_ERROR) {
            coverImage.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
            errorView.setVisibility(VISIBLE);
        } else if (playState == NiceVideoPlayer.STATE_IDLE) {
            // Idle returns to the cover state through reset.
            reset();
        } else {
            // Playing: the picture comes from the player underneath.
            coverImage.setVisibility(GONE);
            playButton.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }
    }

    @Override
    protected void reset() {
        // Cover and play button visible, hint hidden: the state the overlay is in before playback
        // starts.
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }
}
