/*
 * Builds an app-specific title bar by inflating layout_common_titlebar into this FrameLayout,
 * applying the styled XML attributes for images, texts, sizes and colors, and routing clicks on
 * six child views to optional callbacks. The constructor reads every attribute into fields,
 * recycles the TypedArray, inflates the layout, finds the views, and only then applies the values
 * through the same public setters callers use. The setters therefore keep the cached fields and
 * the views in step and share their visibility rules. Callbacks live in fields that the click
 * listeners read at click time, so they can be registered at any point after construction. The
 * back button is the only control with a default action: it closes the hosting Activity.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.presenter.OnCommonTitleBtnLeftClick;
import so.shanku.cloudbusiness.presenter.OnCommonTitleBtnRightClick;
import so.shanku.cloudbusiness.presenter.OnCommonTitleBtnRightLeftClick;
import so.shanku.cloudbusiness.presenter.OnCommonTitleImageRightLeftClick;
import so.shanku.cloudbusiness.presenter.OnCommonTitleImgRightClick;
import so.shanku.cloudbusiness.presenter.OnCommonTitleRightImgRightClick;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 特定于本程序的标题栏
 */
public class CommonTitle extends FrameLayout {

    /**
     * Opaque white, the same value as the Color.WHITE defaults below. The constructor treats a
     * white color as unset and skips it, whether white came from the default or was written
     * explicitly in XML, so the text keeps the color from the layout.
     */
    private static final int DEFAULT_BORDER_COLOR = 0xFFffffff;

    private Context mContext;

    /**
     * Child views found by id in the inflated layout. The constructor dereferences every one of
     * them when wiring listeners, so the layout must contain each id.
     */
    private ImageView leftImageView;
    private TextView rightLeftTextView;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImageView;
    private ImageView rightLeftImageView;
    private TextView rightImgRightTextView;
    /**
     * Status strip that takes its background color and visibility only from setStatusColor and
     * setStatusVisible; no attribute feeds it.
     */
    private TextView tv_status;

    private LinearLayout rootLayout;
    /**
     * Optional click callbacks, null until the matching setOn... method runs. Each listener checks
     * its field on every click, so a null callback makes that click a no-op, except on the back
     * button.
     */
    private OnCommonTitleBtnLeftClick onCommonTitleBtnLeftClick;
    private OnCommonTitleBtnRightLeftClick onCommonTitleBtnRightLeftClick;
    private OnCommonTitleBtnRightClick onCommonTitleBtnRightClick;
    private OnCommonTitleImgRightClick onCommonTitleImgRightClick;
    private OnCommonTitleImageRightLeftClick onCommonTitleImgRightLeftClick;
    private OnCommonTitleRightImgRightClick onCommonTitleRightImgRightClick;

    /**
     * Last values applied to the views. They are seeded from the attributes and overwritten by
     * each matching setter.
     */
    private String title;
    private int tiltleSize;
    private int tiltleColor;
    private String rightLeftText;
    private int rightLeftTextSize;
    private int rightLeftTextColor;
    private String rightText;
    private int rightTextSize;
    private int rightTextColor;
    private String rightImgRightText;
    private int rightImgRightTextSize;
    private int rightImgRightTextColor;


    /**
     * Null when the attribute is absent; the view then keeps whatever image or background the
     * layout gives it.
     */
    private Drawable mainBgDrawable;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable rightLeftDrawable;

    /**
     * defStyleAttr is not passed on, so styling comes only from attrs through the two-argument
     * constructor.
     */
    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * With null attrs every lookup returns its default: no drawables or texts, sizes 17 and 15,
     * color white. Of these, only the sizes end up being applied.
     */
    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The numeric arguments below are positions in the R.styleable.CommonTitle array rather
        // than named constants. If the attribute order behind that array changes, the fields
        // receive different attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        //获取资源
        mainBgDrawable = a.getDrawable(0);
        rightLeftDrawable = a.getDrawable(6);
        leftDrawable = a.getDrawable(1);
        rightDrawable = a.getDrawable(2);
        title = a.getString(15);
        // Read as a plain int and later handed to TextView.setTextSize, which treats it as sp; the
        // default 17 becomes 17sp.
        tiltleSize = a.getInt(14, 17);
        tiltleColor = a.getColor(13, Color.WHITE);
        rightLeftText = a.getString(7);
        rightLeftTextSize = a.getInt(9, 15);
        rightLeftTextColor = a.getColor(8, Color.WHITE);
        rightText = a.getString(10);
        rightTextSize = a.getInt(12, 15);
        rightTextColor = a.getColor(11, Color.WHITE);
        rightImgRightText = a.getString(3);
        rightImgRightTextSize = a.getInt(5, 15);
        rightImgRightTextColor = a.getColor(4, Color.WHITE);
        // Every value is copied into fields before the array is recycled, because a recycled
        // TypedArray must not be read again.
        a.recycle();
        //引入布局
        LayoutInflater.from(context).inflate(R.layout.layout_common_titlebar, this);
        //获取控件
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        // The layout was inflated with this view as its parent, so these lookups search the title
        // bar's own children.
        leftImageView = (ImageView) findViewById(R.id.btn_back);
        titleTextView = (TextView) findViewById(R.id.tv_comm_title);
        rightLeftTextView = (TextView) findViewById(R.id.btn_next_left);
        rightTextView = (TextView) findViewById(R.id.btn_next);
        rightImageView = (ImageView) findViewById(R.id.img_right);
        rightImgRightTextView = (TextView) findViewById(R.id.btn_img_right_text);
        rightLeftImageView = (ImageView) findViewById(R.id.img_right_left);
        tv_status = (TextView) findViewById(R.id.tv_status);

        //设置属性
        if (mainBgDrawable != null) {
            // Replaced only when supplied; otherwise the layout's background stays.
            rootLayout.setBackground(mainBgDrawable);
        }
        if (leftDrawable != null) {
            leftImageView.setImageDrawable(leftDrawable);
        }
        if (rightDrawable != null) {
            rightImageView.setImageDrawable(rightDrawable);
        }
        if (rightLeftDrawable != null) {
            rightLeftImageView.setImageDrawable(rightLeftDrawable);
        }
        // The back button runs the registered handler, else closes the host, so the context must
        // be an Activity or both casts fail.
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The early return means a registered callback fully replaces the default close
                // behavior.
                if (onCommonTitleBtnLeftClick != null) {
                    onCommonTitleBtnLeftClick.onBtnLeftClick();
                    return;
                }
                Utils.hideKeyBord((Activity)context);
                ((Activity) context).finish();

            }
        });
        // Unlike the back button, this and the four listeners below have no default action.
        rightLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonTitleBtnRightLeftClick != null) {
                    onCommonTitleBtnRightLeftClick.onBtnRightLeftClick();
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonTitleBtnRightClick != null) {
                    onCommonTitleBtnRightClick.onBtnRightClick();
                }
            }
        });
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonTitleImgRightClick != null) {
                    onCommonTitleImgRightClick.onImgRightClick();
                }
            }
        });
        rightLeftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonTitleImgRightLeftClick != null) {
                    onCommonTitleImgRightLeftClick.onImgRightLeftClick();
                }
            }
        });
        rightImgRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommonTitleRightImgRightClick != null) {
                    onCommonTitleRightImgRightClick.onRightImgRightClick();
                }
            }
        });

        // Empty texts are skipped rather than passed to the setters, so a missing attribute leaves
        // the view's visibility from the layout instead of forcing it GONE.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // Because of the defaults (17 for the title, 15 otherwise), a size is always applied
        // unless the attribute is explicitly 0.
        if (tiltleSize != 0) {
            setTitleSize(tiltleSize);
        }
        // A white color is never applied here (see DEFAULT_BORDER_COLOR).
        if (tiltleColor != DEFAULT_BORDER_COLOR) {
            setTitleColor(tiltleColor);
        }
        if (!TextUtils.isEmpty(rightLeftText)) {
            setRightLeftText(rightLeftText);
        }
        if (rightLeftTextSize != 0) {
            setRightLeftTextSize(rightLeftTextSize);
        }
        if (rightLeftTextColor != DEFAULT_BORDER_COLOR) {
            setRightLeftTextColor(rightLeftTextColor);
        }
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        if (rightTextSize != 0) {
            setRightTextSize(rightTextSize);
        }
        if (rightTextColor != DEFAULT_BORDER_COLOR) {
            setRightTextColor(rightTextColor);
        }
        if (!TextUtils.isEmpty(rightImgRightText)) {
            setRightImgRightText(rightImgRightText);
        }
        if (rightImgRightTextSize != 0) {
            setRightImgRightTextSize(rightImgRightTextSize);
        }
        if (rightImgRightTextColor != DEFAULT_BORDER_COLOR) {
            setRightImgRightTextColor(rightImgRightTextColor);
        }

    }

    /**
     * 设置标题
     *
     * @param idResource
     */
    public void setTitleText(String idResource) {
        // Unlike the right-side text setters, this one never changes visibility.
        this.title = idResource;
        titleTextView.setText(idResource);
    }

    /**
     * 设置字体颜色
     *
     * @param tiltleColor
     */
    public void setTitleColor(int tiltleColor) {
        this.tiltleColor = tiltleColor;
        titleTextView.setTextColor(tiltleColor);
    }

    /**
     * 设置字体大小
     *
     * @param tiltleSize
     */
    public void setTitleSize(int tiltleSize) {
        this.tiltleSize = tiltleSize;
        // The int is widened to float and read as sp, so 17 renders as 17sp, scaled by the user's
        // font setting.
        titleTextView.setTextSize(tiltleSize);
    }

    /**
     * 设置标题栏右侧左边文字
     *
     * @param rightLeftText
     */
    public void setRightLeftText(String rightLeftText) {
        this.rightLeftText = rightLeftText;
        rightLeftTextView.setText(rightLeftText);
        // Null or empty text hides the view with GONE, so neighbouring views take its space: ""
        // gives GONE, and "Save" gives VISIBLE.
        rightLeftTextView.setVisibility(TextUtils.isEmpty(rightLeftText)?GONE:VISIBLE);
    }

    /**
     * 设置标题栏右侧左边文字颜色
     *
     * @param rightLeftTextColor
     */
    public void setRightLeftTextColor(int rightLeftTextColor) {
        this.rightLeftTextColor = rightLeftTextColor;
        rightLeftTextView.setTextColor(rightLeftTextColor);
    }

    /**
     * 设置标题栏右侧左边文字大小
     *
     * @param tiltleSize
     */
    public void setRightLeftTextSize(int tiltleSize) {
        this.rightLeftTextSize = tiltleSize;
        rightLeftTextView.setTextSize(tiltleSize);
    }

    /**
     * 设置标题栏右边侧文字
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(rightText);
        // Same rule as setRightLeftText: empty text collapses the view, and any other text shows
        // it.
        rightTextView.setVisibility(TextUtils.isEmpty(rightText)?GONE:VISIBLE);
    }

    /**
     * 设置标题栏右侧文字颜色
     *
     * @param rightTextColor
     */
    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        rightTextView.setTextColor(rightTextColor);
    }

    /**
     * 设置标题栏右侧文字大小
     *
     * @param rightTextSize
     */
    public void setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
        rightTextView.setTextSize(rightTextSize);
    }

    /**
     * 设置标题栏右侧文字
     *
     * @param rightImgRightText
     */
    public void setRightImgRightText(String rightImgRightText) {
        this.rightImgRightText = rightImgRightText;
        rightImgRightTextView.setText(rightImgRightText);
        // Same empty-means-GONE rule as the other right-side texts.
        rightImgRightTextView.setVisibility(TextUtils.isEmpty(rightImgRightText)?GONE:VISIBLE);
    }

    /**
     * 设置标题栏右侧文字颜色
     *
     * @param rightImgRightTextColor
     */
    public void setRightImgRightTextColor(int rightImgRightTextColor) {
        this.rightImgRightTextColor = rightImgRightTextColor;
        rightImgRightTextView.setTextColor(rightImgRightTextColor);
    }

    /**
     * 设置标题栏右侧文字大小
     *
     * @param rightImgRightTextSize
     */
    public void setRightImgRightTextSize(int rightImgRightTextSize) {
        this.rightImgRightTextSize = rightImgRightTextSize;
        rightImgRightTextView.setTextSize(rightImgRightTextSize);
    }

    /**
     * 设置标题栏背景
     *
     * @param background
     */
    public void setMainBgBackground(Drawable background) {
        this.mainBgDrawable = background;
        // Passing null removes the background entirely instead of restoring the attribute's
        // drawable.
        rootLayout.setBackground(background);
    }

    /**
     * 显示左侧返回按钮
     *
     * @param drawable
     */
    public void setLeftDrawable(Drawable drawable) {
        // Also forces the button visible, which undoes setLeftImageViewInVisible.
        this.leftDrawable = drawable;
        leftImageView.setImageDrawable(leftDrawable);
        leftImageView.setVisibility(VISIBLE);
    }

    /**
     * Colors the status strip's background only; the title bar's own background is set through
     * setMainBgBackground.
     */
    public void setStatusColor(int color){
        tv_status.setBackgroundColor(color);
    }
    public void setStatusVisible(int visibility){
        // Expects one of View.VISIBLE, INVISIBLE or GONE.
        tv_status.setVisibility(visibility);
    }
    /**
     * 隐藏左侧返回按钮
     */
    public void setLeftImageViewInVisible() {
        // INVISIBLE keeps the button's space, so the rest of the bar does not shift. This differs
        // from the text setters, which use GONE.
        leftImageView.setVisibility(INVISIBLE);
    }

    /**
     * 隐藏标题栏右侧左边文字
     */
    public void setRightLeftTextViewInVisible() {
        rightLeftTextView.setVisibility(INVISIBLE);
    }
    /**
     * 显示标题栏右侧左边文字
     */
    public void setRightLeftTextViewVisible() {
        rightLeftTextView.setVisibility(VISIBLE);
    }
    /**
     * 隐藏标题栏右侧文字
     */
    public void setRightTextViewInVisible() {
        rightTextView.setVisibility(INVISIBLE);
    }
    /**
     * 显示标题栏右侧文字
     */
    public void setRightTextViewVisible() {
        rightTextView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏右侧图片
     */
    public void setRightImageViewInVisible() {
        // Only setRightDrawable makes this image visible again.
        rightImageView.setVisibility(INVISIBLE);
    }

    /**
     * 显示右侧左边图片
     *
     * @param drawable
     */
    public void setRightLeftDrawable(Drawable drawable) {
        this.rightLeftDrawable = drawable;
        rightLeftImageView.setImageDrawable(drawable);
        // Showing an image here also makes it visible, even if the view started hidden in the
        // layout.
        rightLeftImageView.setVisibility(VISIBLE);
    }

    /**
     * 显示右侧图片
     *
     * @param drawable
     */
    public void setRightDrawable(Drawable drawable) {
        this.rightDrawable = drawable;
        rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(VISIBLE);
    }


    /**
     * Passing null restores the default back behavior of hiding the keyboard and finishing the
     * Activity.
     */
    public void setOnCommonTitleLeftClick(OnCommonTitleBtnLeftClick onCommonTitleBtnLeftClicks) {
        this.onCommonTitleBtnLeftClick = onCommonTitleBtnLeftClicks;
    }

    public void setOnCommonTitleRightLeftClick(OnCommonTitleBtnRightLeftClick onCommonTitleBtnRightLeftClick) {
        this.onCommonTitleBtnRightLeftClick = onCommonTitleBtnRightLeftClick;
    }

    public void setOnCommonTitleRightClick(OnCommonTitleBtnRightClick onCommonTitleBtnRightClick) {
        this.onCommonTitleBtnRightClick = onCommonTitleBtnRightClick;
    }

    public void setOnCommonTitleImgRightClick(OnCommonTitleImgRightClick onCommonTitleImgRightClick) {
        this.onCommonTitleImgRightClick = onCommonTitleImgRightClick;
    }

    public void setOnCommonTitleRightImgRightClick(OnCommonTitleRightImgRightClick onCommonTitleRightImgRightClick) {
        this.onCommonTitleRightImgRightClick = onCommonTitleRightImgRightClick;
    }

    public void setOnCommonTitleImgRightLeftClick(OnCommonTitleImageRightLeftClick onCommonTitleImgRightLeftClick) {
        this.onCommonTitleImgRightLeftClick = onCommonTitleImgRightLeftClick;
    }


}
