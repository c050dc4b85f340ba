/*
 * Presents a full-width share sheet that sends a link or an image to several targets. The caller
 * configures it with the chained setters and then shows it; onCreate sizes the window, initView
 * binds views and loads the top image, and initListener points every clickable view at the single
 * onClick, which dispatches on view id. Two toggle buttons set shareType, and each platform row
 * turns the stored title, content, URL and image URL into ShareSDK ShareParams for that platform,
 * with results only logged by platformActionListener. Every target except copy dismisses the
 * dialog after firing.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.ShareValue;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Compared with "goodsDetails" in initView to decide whether the title row shows; it is read
     * only once, when the dialog is first created.
     */
    private String shareFrom;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;

    /**
     * Starts in link mode; any value other than 2 is treated as a link by the WeChat and QQ
     * branches, while the Sina branch adds text only for exactly 1.
     */
    private int shareType = 1;//分享内容的类型： 1.连接；2.图片；

    /**
     * Each setter mirrors its value here as well as in the plain field that onClick reads.
     */
    private ShareValue shareValue = new ShareValue();

    private TextView btnShareUrl, btnSharePic, btnCancel;
    private ImageView imgTop;


    private LinearLayout layoutShareTitle;
    private LinearLayout layoutShareYunyue;
    private LinearLayout layoutShareYunyueZone;
    private LinearLayout layoutShareWX;
    private LinearLayout layoutShareWxZone;
    private LinearLayout layoutShareQQ;
    private LinearLayout layoutShareQQZone;
    private LinearLayout layoutShareSina;
    private LinearLayout layoutShareCopy;
    private View view_transparent;
    private ScrollView scrollView;

    private HashMap<String, Object> map;


    /**
     * Only the source tag is taken here; the share data itself comes through the setters.
     */
    public ShareDialog(Context context, String shareFrom) {
        super(context, R.style.dialog_style);
        this.shareFrom = shareFrom;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_share);

        Window window = getWindow();
        // Removing the decor view's padding and forcing MATCH_PARENT width lets the layout reach
        // both screen edges, with height following its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // setAttributes pushes the edited width and height to the window.
        window.setAttributes(layoutParams);

        initView();
        initListener();
    }


    private void initView() {


        map = new HashMap<>();

        btnShareUrl = (TextView) findViewById(R.id.btn_share_url);
        btnSharePic = (TextView) findViewById(R.id.btn_share_pic);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        imgTop = (ImageView) findViewById(R.id.img_img);


        layoutShareTitle = (LinearLayout) findViewById(R.id.layout_share_title);
        layoutShareYunyue = (LinearLayout) findViewById(R.id.layout_share_yunyue);
        layoutShareYunyueZone = (LinearLayout) findViewById(R.id.layout_share_yunyue_zone);
        layoutShareWX = (LinearLayout) findViewById(R.id.layout_share_wx);
        layoutShareWxZone = (LinearLayout) findViewById(R.id.layout_share_wx_zone);
        layoutShareQQ = (LinearLayout) findViewById(R.id.layout_share_qq);
        layoutShareQQZone = (LinearLayout) findViewById(R.id.layout_share_qq_zone);
        layoutShareSina = (LinearLayout) findViewById(R.id.layout_share_sina);
        layoutShareCopy = (LinearLayout) findViewById(R.id.layout_share_copy);
        view_transparent = findViewById(R.id.view_transparent);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);


        // TextUtils.equals accepts null, so a dialog built without a source simply hides the title
        // row.
        if (TextUtils.equals(shareFrom, "goodsDetails")) {
            layoutShareTitle.setVisibility(View.VISIBLE);
        } else {
            layoutShareTitle.setVisibility(View.GONE);
        }


        // The image is loaded once here, during the first show, so setShareImageUrl must be called
        // before show() for the top image to appear; later calls only change what the share
        // targets send. SOURCE caching keeps the originally downloaded data on disk.
        Glide.with(mContext).load(shareImageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTop);

    }


    /**
     * Routes all twelve click sources to onClick; layoutShareTitle and imgTop get no listener.
     */
    private void initListener() {
        btnShareUrl.setOnClickListener(this);
        btnSharePic.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        layoutShareYunyue.setOnClickListener(this);
        layoutShareYunyueZone.setOnClickListener(this);
        layoutShareWX.setOnClickListener(this);
        layoutShareWxZone.setOnClickListener(this);
        layoutShareQQ.setOnClickListener(this);
        layoutShareQQZone.setOnClickListener(this);
        layoutShareSina.setOnClickListener(this);
        layoutShareCopy.setOnClickListener(this);
        view_transparent.setOnClickListener(this);
    }


    /**
     * Each chained setter stores one value and returns this; call them before show(), because the
     * image and title row are resolved in onCreate while the other values are read at click time.
     */
    public ShareDialog setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
        return this;
    }


    public ShareDialog setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        shareValue.setTitle(shareTitle);
        return this;
    }

    public ShareDialog setShareContent(String shareContent) {
        this.shareContent = shareContent;
        shareValue.setContent(shareContent);
        return this;
    }

    public ShareDialog setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
        shareValue.setImageUrl(shareImageUrl);
        return this;
    }

    public ShareDialog setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        shareValue.setUrl(shareUrl);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Link mode: the tapped button takes the red background with white text, the other
            // goes gray with black text, and the transparent view becomes visible in place of the
            // scroll view.
            case R.id.btn_share_url:
                shareType = 1;
                btnShareUrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_share_btn_red));
                btnShareUrl.setTextColor(mContext.getResources().getColor(R.color.bgColor_white));
                btnSharePic.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_share_btn_gray));
                btnSharePic.setTextColor(mContext.getResources().getColor(R.color.bgColor_black));

                view_transparent.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                break;

            // Image mode reverses the button colors and swaps the visible area: the scroll view
            // shows and the transparent view, whose tap dismisses the dialog, is hidden.
            case R.id.btn_share_pic:
                shareType = 2;

                btnSharePic.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_share_btn_red));
                btnSharePic.setTextColor(mContext.getResources().getColor(R.color.bgColor_white));
                btnShareUrl.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_share_btn_gray));
                btnShareUrl.setTextColor(mContext.getResources().getColor(R.color.bgColor_black));

                view_transparent.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.view_transparent:
                dismiss();

                break;
            // Starts an activity of another app by explicit ComponentName only when
            // Utils.checkFacebookExist reports true; the dialog dismisses either way.
            // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity. The four share
            // fields go as separate extras, with type as the int 2.
            case R.id.layout_share_yunyue:
                if (Utils.checkFacebookExist(mContext)) {
                    ComponentName componentName = new ComponentName("com.liuniukeji.yunyue", "com.liuniukeji.yunyue.ui.ContactChooseActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.putExtra("type", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("shareContent", shareContent);
                    intent.putExtra("shareImageUrl", shareImageUrl);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("isShare", true);
                    mContext.startActivity(intent);
                }
                dismiss();
                break;

            // Same check but a different activity: title and content are joined into one string,
            // where an unset one appears as the text "null", and type is sent as the string "110"
            // rather than an int.
            case R.id.layout_share_yunyue_zone:
                if (Utils.checkFacebookExist(mContext)) {
                    ArrayList<String> mListImgUrl = new ArrayList<>();
                    mListImgUrl.add(shareImageUrl);
                    ComponentName componentName = new ComponentName("com.liuniukeji.yunyue", "com.liuniukeji.yunyue.ui.AddPostRewardActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    intent.putExtra("type", "110");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("community_content", shareTitle + shareContent);
                    intent.putExtra("imgUrl", shareImageUrl);
                    intent.putExtra("community_url", shareUrl);
                    intent.putExtra("community_type", 3);
                    mContext.startActivity(intent);
                }
                dismiss();

                break;

            // WeChat friends: image mode sends only the image URL as SHARE_IMAGE; link mode sends
            // title, URL, text and image as SHARE_WEBPAGE. The outcome is reported only to
            // platformActionListener.
            case R.id.layout_share_wx:  //分享到微信好友

                Platform.ShareParams wechatParams = new Platform.ShareParams();
                if (shareType == 2) {
                    wechatParams.setImageUrl(shareImageUrl);
                    wechatParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    wechatParams.setTitle(shareTitle);
                    wechatParams.setUrl(shareUrl);
                    wechatParams.setText(shareContent);
                    wechatParams.setImageUrl(shareImageUrl);
                    wechatParams.setShareType(Platform.SHARE_WEBPAGE);
                }
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(platformActionListener);
                wechat.share(wechatParams);
                dismiss();
                break;
            // Same parameter rules as the WeChat friends branch, sent to WechatMoments instead.
            case R.id.layout_share_wx_zone:
                Platform.ShareParams circleParams = new Platform.ShareParams();
                if (shareType == 2) {
                    circleParams.setImageUrl(shareImageUrl);
                    circleParams.setShareType(Platform.SHARE_IMAGE);
                } else {
                    circleParams.setTitle(shareTitle);
                    circleParams.setUrl(shareUrl);
                    circleParams.setText(shareContent);
                    circleParams.setImageUrl(shareImageUrl);
                    circleParams.setShareType(Platform.SHARE_WEBPAGE);
                }
                Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
                circle.setPlatformActionListener(platformActionListener);
                circle.share(circleParams);
                dismiss();

                break;
            // QQ takes the link through setTitleUrl rather than setUrl and no share type is set,
            // so image mode differs from link mode only by leaving out title, link and text.
            case R.id.layout_share_qq:
                Platform.ShareParams qqParams = new Platform.ShareParams();
                if (shareType == 2) {
                    qqParams.setImageUrl(shareImageUrl);
                } else {
                    qqParams.setTitle(shareTitle);
                    qqParams.setTitleUrl(shareUrl);
                    qqParams.setText(shareContent);
                    qqParams.setImageUrl(shareImageUrl);
                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(platformActionListener);
                qq.share(qqParams);
                dismiss();
                break;

            // QZone fills the same fields as QQ, then adds site and site URL from the title and
            // link in both modes and sets SHARE_WEBPAGE even in image mode.
            case R.id.layout_share_qq_zone:
                Platform.ShareParams qqspaceParams = new Platform.ShareParams();
                if (shareType == 2) {
                    qqspaceParams.setImageUrl(shareImageUrl);
                } else {
                    qqspaceParams.setTitle(shareTitle);
                    qqspaceParams.setTitleUrl(shareUrl);
                    qqspaceParams.setText(shareContent);
                    qqspaceParams.setImageUrl(shareImageUrl);
                }
                qqspaceParams.setSite(shareTitle);
                qqspaceParams.setSiteUrl(shareUrl);
                qqspaceParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform qqZone = ShareSDK.getPlatform(QZone.NAME);
                qqZone.setPlatformActionListener(platformActionListener);
                qqZone.share(qqspaceParams);
                dismiss();

                break;
            // Sina gets text only in link mode, built as the title followed directly by the URL
            // with no separator; the image URL and SHARE_WEBPAGE are sent in both modes.
            case R.id.layout_share_sina:
                Platform.ShareParams sinaParams = new Platform.ShareParams();
                if (shareType == 1) {
                    sinaParams.setText(shareTitle + shareUrl);
                }
                sinaParams.setImageUrl(shareImageUrl);
                sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.setPlatformActionListener(platformActionListener);
                sina.share(sinaParams);
                dismiss();

                break;
            // Copies only shareUrl through android.text.ClipboardManager and shows a toast; unlike
            // the other targets it leaves the dialog open.
            case R.id.layout_share_copy:

                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(shareUrl);
                ToastUtils.toastText("已复制到剪贴板中");
                break;
        }
    }


    /**
     * Shared by every ShareSDK target; success, error and cancel are only logged under "TAG", and
     * nothing reaches the caller or the UI.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.d("TAG", "onComplete  --->  分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("TAG", "onError ----> 分享失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.d("TAG", "onCancel  --->  分享取消");
        }
    };


}
