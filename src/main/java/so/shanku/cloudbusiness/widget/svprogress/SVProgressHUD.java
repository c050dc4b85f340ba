/*
 * Shows a blocking loading indicator. It is a centered rounded box with an indeterminate spinner
 * and optional status text, placed on a full-size layer that swallows touches. The views are built
 * on the first show and then reused. Each show finds the screen's content view by unwrapping the
 * stored context to its Activity, moves the layer there if it is not already attached to it, and
 * raises it above its siblings. dismiss() only detaches the layer, so isShowing() reports whether
 * it has a parent, and a later show reattaches the same views.
 */
package so.shanku.cloudbusiness.widget.svprogress;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框：屏幕中间一个转圈和可选的文字，显示期间挡住界面的点击。
 * It is laid over the screen's content view, so it needs the screen (an Activity context);
 * dismiss() and isShowing() are safe at any time.
 */
public class SVProgressHUD {

    /**
     * Used to build the views and to find the Activity whose content view hosts the layer.
     */
    private final Context context;
    /**
     * Null until the first show that finds a root; after that it is reused, and while it has a
     * parent it is on screen.
     */
    private FrameLayout overlay;
    /**
     * Set to GONE when there is no text, so the box shrinks to the spinner alone.
     */
    private TextView statusView;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /**
     * 显示转圈（无文字）
     */
    public void show() {
        showWithStatus(null);
    }

    /**
     * 显示转圈和文字，如“加载中...”
     */
    public void showWithStatus(String status) {
        // With no reachable Activity or window, the call returns before any view is created, so
        // isShowing() stays false.
        ViewGroup root = findContentView();
        if (root == null) {
            return;
        }
        // Views are created lazily, only once a root exists, and are kept across show and dismiss
        // cycles.
        if (overlay == null) {
            createViews();
        }
        // Both null and "" hide the label; show() relies on this by passing null.
        if (status == null || status.length() == 0) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setText(status);
            statusView.setVisibility(View.VISIBLE);
        }
        // After dismiss() the parent is null, so the layer is added back. While it is still
        // attached to this root, a repeated call only changes the label.
        if (overlay.getParent() != root) {
            // The layer is detached first because a view that already has a parent cannot be added
            // to another ViewGroup.
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the layer above views added to the content view after it, so it still covers them
        // and blocks their taps.
        overlay.bringToFront();
    }

    /**
     * 关闭提示框
     */
    public void dismiss() {
        // Does nothing before the first show or when already dismissed; the views stay built for
        // the next show.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * True only while the layer is attached to some parent; an instance that has never shown
     * reports false.
     */
    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    /**
     * Walks the chain of base contexts until it reaches an Activity, so a themed wrapper around an
     * Activity still works. An Application context ends the walk on a non-Activity and yields
     * null.
     */
    private ViewGroup findContentView() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity) || ((Activity) c).getWindow() == null) {
            return null;
        }
        return (ViewGroup) ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Converts density-independent units to pixels and truncates toward zero; at a density of 2.0,
     * dp(100) gives 200.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private void createViews() {
        overlay = new FrameLayout(context);
        // Clickable, plus a touch listener that returns true, means every touch on the full-size
        // layer is consumed. Views underneath get no taps while the layer shows.
        overlay.setClickable(true);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches stop here while loading.
                return true;
            }
        });

        // The box keeps at least 100 dp on each side, so a short or missing label still gives a
        // square; longer text widens it.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(100));
        box.setMinimumHeight(dp(100));
        box.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        box.addView(statusView, textParams);

        // WRAP_CONTENT with CENTER gravity places the box in the middle of the full-size layer.
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
