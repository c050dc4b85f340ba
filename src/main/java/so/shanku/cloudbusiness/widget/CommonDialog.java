/*
 * Shows a configurable prompt with optional top and left images, a title, content and up to two
 * buttons. The setters return this for chaining and only store values. onCreate reads those values
 * once through initView, so they take effect only if set before the dialog is first shown. Each
 * text element is hidden when its string is empty, and the dividers follow which buttons are
 * present. Button clicks call the registered callbacks and do not dismiss the dialog themselves.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;

public class CommonDialog extends Dialog {
    private Context mContext;
    private ImageView leftImg;
    private Drawable leftDrawable;
    private OnCommonDialogBtnLeftClick onBtnLeftClick;
    private OnCommonDialogBtnRightClick onBtnRightClick;
    private ImageView imgTop;
    private Drawable drawable;
    private TextView tvTitle;
    /**
     * Empty by default, which initView treats as hidden.
     */
    private String stringDialogTitle = "";
    private TextView tvContent;
    private String stringDialogContent = "";
    private TextView btnLeft;
    private String stringDialogLeft = "";
    private TextView btnRight;
    private String stringDialogRight = "";
    private View tv_line_h;
    private View tv_line_v;

    public CommonDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_result);
        initView();
        initListener();
    }

    private void initView() {
        leftImg = (ImageView) findViewById(R.id.img_dialog_left);
        imgTop = (ImageView) findViewById(R.id.img_dialog_top);
        // Visibility follows the caller's drawable, while the image below falls back to a default
        // icon, so the fallback icon only ever sits in a hidden view.
        if (drawable == null) {
            imgTop.setVisibility(View.GONE);
        } else {

            imgTop.setVisibility(View.VISIBLE);
        }
        if (leftDrawable != null) {
            leftImg.setVisibility(View.VISIBLE);
            leftImg.setImageDrawable(leftDrawable);
        } else {
            leftImg.setVisibility(View.GONE);
        }
        imgTop.setImageDrawable(drawable == null ? mContext.getResources().getDrawable(R.mipmap.icon_prompt) : drawable);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        // TextUtils.isEmpty covers both null and empty strings, so passing null to a setter also
        // hides the view.
        tvTitle.setText(TextUtils.isEmpty(stringDialogTitle) ? "" : stringDialogTitle);
        tvTitle.setVisibility(TextUtils.isEmpty(stringDialogTitle) ? View.GONE : View.VISIBLE);

        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvContent.setText(TextUtils.isEmpty(stringDialogContent) ? "" : stringDialogContent);
        tvContent.setVisibility(TextUtils.isEmpty(stringDialogContent) ? View.GONE : View.VISIBLE);

        tv_line_h = findViewById(R.id.tv_line_h);
        tv_line_v = findViewById(R.id.tv_line_v);

        btnLeft = (TextView) findViewById(R.id.btn_dialog_left);
        btnLeft.setText(TextUtils.isEmpty(stringDialogLeft) ? "" : stringDialogLeft);
        btnLeft.setVisibility(TextUtils.isEmpty(stringDialogLeft) ? View.GONE : View.VISIBLE);

        btnRight = (TextView) findViewById(R.id.btn_dialog_right);
        btnRight.setText(TextUtils.isEmpty(stringDialogRight) ? "" : stringDialogRight);
        btnRight.setVisibility(TextUtils.isEmpty(stringDialogRight) ? View.GONE : View.VISIBLE);

        // The horizontal divider shows when at least one button has text, and the vertical one
        // only when both do; for example, a left label with an empty right label shows the
        // horizontal line alone.
        tv_line_h.setVisibility(TextUtils.isEmpty(stringDialogLeft) && TextUtils.isEmpty(stringDialogRight) ? View.GONE : View.VISIBLE);
        tv_line_v.setVisibility(TextUtils.isEmpty(stringDialogLeft) || TextUtils.isEmpty(stringDialogRight) ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the click does nothing, and the dialog is never dismissed
                // here.
                if (onBtnLeftClick != null) {
                    onBtnLeftClick.onBtnLeftClick();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnRightClick != null) {
                    onBtnRightClick.onBtnRightClick();
                }
            }
        });
    }

    //设置图片
    public CommonDialog setDialogTopPic(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    //设置图片
    public CommonDialog setDialogLeftPic(Drawable drawable) {
        leftDrawable = drawable;
        return this;
    }

    //设置title
    public CommonDialog setDialogTitle(String title) {
        this.stringDialogTitle = title;
        return this;
    }


    //设置content
    public CommonDialog setDialogContent(String content) {
        this.stringDialogContent = content;
        return this;
    }

    //设置content
    public void flushContent(Spanned content) {
        // tvContent is assigned only in onCreate, so flushContent must be called after the dialog
        // has been shown; it forces the content visible even if initView hid it as empty.
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }


    //设置btn_left
    public CommonDialog setBtnDialogLeftText(String stringBtnLeft) {
        this.stringDialogLeft = stringBtnLeft;
        return this;
    }

    //设置content
    public void flushContent(String content) {
        // Same as the Spanned overload, for plain text, with the same call-after-show requirement.
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    //设置btn_right
    public CommonDialog setBtnDialogRightText(String stringBtnRight) {
        this.stringDialogRight = stringBtnRight;
        return this;
    }

    /**
     * btn_left的点击事件
     */
    public void setOnCommonDialogLeftClick(OnCommonDialogBtnLeftClick onBtnLeftClick) {
        this.onBtnLeftClick = onBtnLeftClick;
    }

    /**
     * btn_right的点击事件
     */
    public void setOnCommonDialogRightClick(OnCommonDialogBtnRightClick onBtnRightClick) {
        this.onBtnRightClick = onBtnRightClick;
    }

}
