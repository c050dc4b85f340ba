/*
 * Right-top menu popup that can jump to the home screen, to the message centre, or to MainActivity
 * with position 3, or open a goods share sheet. showPopupWindow toggles the popup under an anchor
 * view. The share title, content, image and link start at defaults, and the chainable setters can
 * replace them before a tap, because onClick reads the fields only at that moment. Every tap
 * closes the popup after its action.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.UserMsgCenterActivity;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 说明：右上角菜单对应的PopupWindows
 */
public class Popu_From_Right_Top extends PopupWindow implements View.OnClickListener {

    private View view;
    private Activity mContext;
    private String shareTitle="云商姐姐";
    private String shareContent="云商姐姐";
    private String shareImageUrl = "http://pp.myapp.com/ma_icon/0/icon_42372930_1531701678/96";
    private String shareUrl = "http://sj.qq.com/myapp/detail.htm?apkName=so.shanku.cloudbusiness";
    private LinearLayout layoutShare;
    /**
     * Passed unchanged to the share dialog together with the four share fields.
     */
    private String from = "";

    public Popu_From_Right_Top(Activity context, String from) {
        this.mContext = context;
        this.from = from;
        view = LayoutInflater.from(context).inflate(R.layout.popu_from_right_top, null);
        initview();
        this.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Top edge of the menu panel inside the popup content; the touch's y value is
                // compared against it.
                int tempheight = view.findViewById(R.id.pop_layout).getTop();

                int height = (int) event.getY();
                // On finger-up above the panel the popup closes, e.g. y 40 against a top of 120.
                // Returning true consumes every touch on the content view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (height < tempheight) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimationPreview);
    }


    private void initview() {

        view.findViewById(R.id.layout_index).setOnClickListener(this);
        view.findViewById(R.id.layout_chat).setOnClickListener(this);
        view.findViewById(R.id.layout_mine).setOnClickListener(this);
        layoutShare = (LinearLayout) view.findViewById(R.id.layout_share);
        layoutShare.setOnClickListener(this);
    }

    public void showPopupWindow(View view) {

        // Acts as a toggle: a call made while the popup is showing closes it.
        if (!isShowing()) {
            // The horizontal offset is half the anchor's layout-param width in integer division,
            // e.g. 120 gives 60, while a MATCH_PARENT width of -1 gives 0.
            this.showAsDropDown(view, view.getLayoutParams().width/2, 0);
            Log.d("VV","移动的距离时："+view.getLayoutParams().width/2);

        } else {
            this.dismiss();
        }
    }

    /**
     * Describe：分享标题
     */
    public Popu_From_Right_Top setShareTitle(String shareTitle){
        // Returns the popup itself so the share setters can be chained before showing.
        this.shareTitle=shareTitle;
        return this;
    }

    /**
     * Describe：分享内容
     */
    public Popu_From_Right_Top setShareContent(String shareContent){
        this.shareContent=shareContent;
        return this;
    }

    /**
     * Describe：分享图片
     */
    public Popu_From_Right_Top setShareImageUrl(String shareImageUrl){
        this.shareImageUrl=shareImageUrl;
        return this;
    }
    /**
     * Describe：分享链接
     */
    public Popu_From_Right_Top setShareUrl(String shareUrl){
        this.shareUrl=shareUrl;
        return this;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_index://主页
                intent = new Intent(mContext, MainActivity.class);
                // Started from the host activity, which then finishes so it leaves the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                mContext.finish();
                break;
            case R.id.layout_chat://消息中心

                // A logged-out user is sent to the login screen instead of the message centre.
                if(!Utils.isLogin()){
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    mContext.startActivity(new Intent(mContext, UserMsgCenterActivity.class));
                }
                break;
            case R.id.layout_mine://我的
                intent = new Intent(mContext, MainActivity.class);
                // Same jump as the home entry, but with position 3 passed as an extra to
                // MainActivity.
                intent.putExtra("position", 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                mContext.finish();
                break;
            case R.id.layout_share://分享
                CommonUtils.showShareDialogForGoods(mContext,from,shareTitle,shareContent,shareImageUrl,shareUrl);
                break;
            default:
                break;
        }
        // Runs for every branch, including unknown ids, so the popup closes after any tap.
        dismiss();
    }
}
