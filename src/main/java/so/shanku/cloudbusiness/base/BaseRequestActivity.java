/*
 * Provides an activity shell with a shared title bar, a content area and empty and error
 * placeholders. onCreate sets the base layout, applies the immersive status bar, then inflates the
 * subclass's getContentViewResId() layout into layoutContent. Subclasses switch among content,
 * empty and error with getSuccess, getSuccessNoData and getFailNetError, each of which shows one
 * area and hides the other two. Taps on the error area go to the registered OnLayoutNetErrorClick.
 * The remaining methods forward title-bar text, colours, sizes, drawables and click listeners to
 * CommonTitle, and skip the call when that view is absent.
 */
package so.shanku.cloudbusiness.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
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
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.utils.StatusBarUtil;
import so.shanku.cloudbusiness.widget.CommonTitle;

/**
 * description ：带标题栏、空数据与网络错误布局的页面封装，继承BaseActivity
 */

public abstract class BaseRequestActivity extends BaseActivity {

    /**
     * Error placeholder, made visible only by getFailNetError. Its text and image come from
     * setErrotText and setErrorDrawable.
     */
    private View layoutError;
    private TextView tvErrorMsg;
    private ImageView imgError;

    /**
     * Empty placeholder, made visible only by getSuccessNoData. It is customised through
     * setEmptyText and setEmptyDrawable.
     */
    private View layoutNodata;
    private TextView tvEmptyMsg;
    private ImageView imgEmpty;
    /**
     * Null if the base layout lacks this id. Every forwarding method checks for that before use.
     */
    private CommonTitle commonTitle;
    /**
     * Holds the subclass's inflated layout. getSuccess shows it; the other two state methods hide
     * it.
     */
    private LinearLayout layoutContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_request);
        // Applied after setContentView and before initView, which then looks up views in the base
        // layout.
        StatusBarUtil.immersive(this);
        initView();
    }

    private void initView() {
        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        layoutError = findViewById(R.id.layout_error);
        layoutNodata = findViewById(R.id.layout_empty);
        imgEmpty = (ImageView) findViewById(R.id.img_empty);
        tvEmptyMsg = (TextView) findViewById(R.id.tv_empty_message);
        imgError = (ImageView) findViewById(R.id.img_error);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_message);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);

        // getContentViewResId runs here, during this class's onCreate, before any code a subclass
        // places after super.onCreate. With a null root, the inflated root's layout_ attributes
        // are not applied; addView gives it LinearLayout's default layout params instead.
        View contentView = LayoutInflater.from(this).inflate(getContentViewResId(), null);
        layoutContent.addView(contentView);
        // The tap is forwarded only when setOnLayoutNetErrorClick has supplied a listener; before
        // that, taps on the error area do nothing.
        layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netErrorClick != null)
                    netErrorClick.onNetErrorClick();
            }
        });
    }

    /**
     * Set through setOnLayoutNetErrorClick. It may stay null, which the click handler in initView
     * allows.
     */
    private OnLayoutNetErrorClick netErrorClick;

    public void setOnLayoutNetErrorClick(OnLayoutNetErrorClick netErrorClick) {
        this.netErrorClick = netErrorClick;
    }

    /**
     * Must return a valid layout id without relying on state the subclass sets after
     * super.onCreate.
     */
    public abstract int getContentViewResId();

    /**
     * description:获取成功
     */
    public void getSuccess() {
        // Each of the three state methods sets all three areas. Whatever order they are called in,
        // the last call leaves one area visible.
        layoutContent.setVisibility(View.VISIBLE);
        layoutNodata.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }

    /**
     * description:获取成功但无数据
     */
    public void getSuccessNoData() {
        // Shows the empty placeholder, whose image and text come from setEmptyDrawable and
        // setEmptyText.
        layoutNodata.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        layoutContent.setVisibility(View.GONE);
    }

    /**
     * description:网络链接失败
     */
    public void getFailNetError() {
        // Shows the error placeholder. Its taps reach netErrorClick when one is registered.
        layoutError.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.GONE);
        layoutNodata.setVisibility(View.GONE);
    }

    /**
     * description:设置空界面图片
     */
    public void setEmptyDrawable(Drawable drawable) {
        // Like the other placeholder setters, this works only after onCreate, because the views
        // are looked up in initView.
        imgEmpty.setImageDrawable(drawable);
    }

    /**
     * description:设置空界面显示的文字
     */
    public void setEmptyText(String message) {
        tvEmptyMsg.setText(message);
    }

    /**
     * description:设置错误界面图片
     */
    public void setErrorDrawable(Drawable drawable) {
        imgError.setImageDrawable(drawable);
    }

    /**
     * description:设置错误界面显示的文字
     */
    public void setErrotText(String message) {
        tvErrorMsg.setText(message);
    }

    /**
     * description:设置BgColor
     */
    public void setMainBgBackground(Drawable drawable) {
        // The null check means every title-bar setter quietly does nothing when the layout has no
        // commonTitle.
        if (commonTitle != null) commonTitle.setMainBgBackground(drawable);
    }


    /**
     * description:设置左边图片
     */
    public void setLeftDrawable(Drawable drawable) {
        if (commonTitle != null) commonTitle.setLeftDrawable(drawable);
    }

    /**
     * description:设置标题
     */

    public void setTitleText(String message) {
        // Forwards the title text to the shared title bar.
        if (commonTitle != null) commonTitle.setTitleText(message);
    }

    /**
     * description:设置标题字体颜色
     */
    public void setTitleTextColor(int color) {
        if (commonTitle != null) commonTitle.setTitleColor(color);
    }

    /**
     * description:设置标题字体大小
     */
    public void setTitleTextSize(int size) {
        if (commonTitle != null) commonTitle.setTitleSize(size);
    }

    /**
     * description:设置右边按钮左侧的内容
     */

    public void setRightLeftText(String message) {
        if (commonTitle != null) commonTitle.setRightLeftText(message);
    }

    /**
     * description:设置右边按钮左侧文字颜色
     */
    public void setRightLeftTextColor(int color) {
        if (commonTitle != null) commonTitle.setRightLeftTextColor(color);
    }

    /**
     * description:设置右边按钮左侧文字大小
     */
    public void setRightLeftTextSize(int size) {
        if (commonTitle != null) commonTitle.setRightLeftTextSize(size);
    }

    /**
     * description:设置按钮右侧内容
     */
    public void setRightText(String message) {
        if (commonTitle != null) commonTitle.setRightText(message);
    }

    /**
     * description:设置按钮右侧文字颜色
     */
    public void setRightTextColor(int color) {
        if (commonTitle != null) commonTitle.setRightTextColor(color);
    }

    /**
     * description:设置按钮右侧文字大小
     */
    public void setRightTextSize(int size) {
        if (commonTitle != null) commonTitle.setRightTextSize(size);
    }


    /**
     * description:设置图片右侧文字
     */
    public void setRightImgRightText(String message) {
        if (commonTitle != null) commonTitle.setRightImgRightText(message);
    }

    /**
     * description:设置图片右侧文字颜色
     */
    public void setRightImgRightTextColor(int color) {
        if (commonTitle != null) commonTitle.setRightImgRightTextColor(color);
    }

    /**
     * description:图片右侧文字大小
     */
    public void setRightImgRightTextSize(int size) {
        if (commonTitle != null) commonTitle.setRightImgRightTextSize(size);
    }


    /**
     * description:设置右侧图片
     */
    public void setRightDrawable(Drawable drawable) {
        if (commonTitle != null) commonTitle.setRightDrawable(drawable);
    }

    /**
     * description:隐藏右边按钮左边的文字
     */
    public void setRightLeftTextViewInVisible() {
        // Hides the text to the left of the right button. setRightLeftTextViewVisible shows it
        // again.
        if (commonTitle != null) commonTitle.setRightLeftTextViewInVisible();
    }

    /**
     * description:显示右边按钮左边的文字
     */
    public void setRightLeftTextViewVisible() {
        if (commonTitle != null) commonTitle.setRightLeftTextViewVisible();
    }

    /**
     * description:设置左边按钮点击事件
     */
    public void setOnCommonTitleLeftClick(OnCommonTitleBtnLeftClick onCommonTitleBtnLeftClick) {
        // The listener is handed to CommonTitle; with no title bar it is dropped.
        if (commonTitle != null) commonTitle.setOnCommonTitleLeftClick(onCommonTitleBtnLeftClick);
    }

    /**
     * description:设置右边左侧按钮点击事件
     */
    public void setOnCommonTitleRightLeftClick(OnCommonTitleBtnRightLeftClick onCommonTitleBtnRightLeftClick) {
       if (commonTitle != null) commonTitle.setOnCommonTitleRightLeftClick(onCommonTitleBtnRightLeftClick);
    }

    /**
     * description:设置右边按钮点击事件
     */
    public void setOnCommonTitleRightClick(OnCommonTitleBtnRightClick onCommonTitleBtnRightClickc) {
        if (commonTitle != null) commonTitle.setOnCommonTitleRightClick(onCommonTitleBtnRightClickc);
    }

    /**
     * description:设置右边按钮点击事件
     */
    public void setOnCommonTitleImgRightClick(OnCommonTitleImgRightClick onCommonTitleImgRightClick) {
        // Forwards the right-image click listener, skipping the call when there is no title bar.
        if (commonTitle != null) commonTitle.setOnCommonTitleImgRightClick(onCommonTitleImgRightClick);
    }

    /**
     * description:设置右边按钮点击事件
     * 右侧左边文字
     */
    public void setOnCommonTitleRightImgRightClick(OnCommonTitleRightImgRightClick onCommonTitleRightImgRightClick) {
        if (commonTitle != null)
            commonTitle.setOnCommonTitleRightImgRightClick(onCommonTitleRightImgRightClick);
    }

    /**
     * description:设置右边按钮点击事件
     * 右侧图标左边文字
     */
    public void setOnCommonTitleImgRightLeftClick(OnCommonTitleImageRightLeftClick onCommonTitleImageRightLeftClick) {
        if (commonTitle != null)
            commonTitle.setOnCommonTitleImgRightLeftClick(onCommonTitleImageRightLeftClick);
    }
    /**
     * description:设置statusView颜色
     */
    public void setStatusColor(int color){
        // Colour of the status area inside the title bar. The system status bar was already made
        // immersive in onCreate.
        if (commonTitle != null)
            commonTitle.setStatusColor(color);
    }

    /**
     * The visibility value is passed to CommonTitle as is.
     */
    public void setStatusVisible(int visibility){
        if (commonTitle != null)
            commonTitle.setStatusVisible(visibility);
    }

    /**
     * Takes a View visibility constant. GONE hides the whole title bar, including its status area.
     */
    public void setTitleBarVisible(int visibility){
        if (commonTitle !=null)
            commonTitle.setVisibility(visibility);
    }
}
