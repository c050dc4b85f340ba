/*
 * Lets the user pick and crop one authentication image, draw a signature, and upload both images
 * before submitting their URLs through the AuthenticationImpl presenter. Tapping the picture or
 * upload row opens PopupWindows, which starts ImageGridActivity with request code 100.
 * onActivityResult saves the chosen image and passes its path to myHandler, which stores it in
 * commImg and displays it. Once commImg is set, tapping auth_comm opens SignatureDialog.
 * Confirming saves the drawing to signImg and uploads commImg; the handler then uploads signImg
 * and posts both URLs. The progress dialog pd is created on confirm and dismissed by the upload
 * and presenter callbacks.
 */
package so.shanku.cloudbusiness.business.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.LinePathView;
import so.shanku.cloudbusiness.business.model.UpLoadOssCallBack;
import so.shanku.cloudbusiness.business.presenter.AuthenticationImpl;
import so.shanku.cloudbusiness.business.util.BUtils;
import so.shanku.cloudbusiness.business.view.AuthenticationView;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.utils.FileUtil;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, AuthenticationView {
    private ImageView btnLeft;
    private ImagePicker imagePicker;
    private int screen_width;
    private TextView btnRight;
    private TextView tvTitle;
    /**
     * Read only through imageAll's sibling logic; the picker result is kept in imageAll, not here.
     */
    private ArrayList<ImageItemT> images = new ArrayList<ImageItemT>();
    /**
     * Latest picker result, also passed back to the picker as the preselected images.
     */
    private ArrayList<ImageItemT> imageAll = new ArrayList<ImageItemT>();
    /**
     * Uploaded image URLs in upload order: the authentication image first, then the signature.
     * Cleared on each confirm.
     */
    private ArrayList<String> ImgOssList = new ArrayList<>();
    private ImageView auth_pic;
    /**
     * Local path of the saved picked image. Null until a pick has been handled, and that null
     * blocks the signature step.
     */
    private String commImg;
    private String signImg;
    /**
     * Created on each signature confirm. AuthenSuccess, AuthenFail and both upload error callbacks
     * call dismiss on it, so they assume a confirm has already run.
     */
    private ProgressDialog pd = null;
    private LinearLayout auth_comm;
    private LinearLayout auth_line_upload;
    private AuthenticationImpl authentication;

    /**
     * Message 0 carries the saved image path to show. Message 1 is sent only after the first
     * upload succeeds, so the signature upload always follows it and the URL order in ImgOssList
     * holds.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    commImg = msg.obj.toString();
                    Glide.with(AuthenticationActivity.this).load(commImg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(auth_pic);
                    break;
                case 1:
                    BUtils.upOssImg(new File(signImg), new UpLoadOssCallBack() {
                        @Override
                        public void onSuccess(String url) {
                            ImgOssList.add(url);
                            // Submits once both URLs are present; the presenter answers through
                            // AuthenSuccess or AuthenFail.
                            authentication.post_Authen(ImgOssList);
                        }

                        @Override
                        public void onError(StatusValues error_message) {
                            pd.dismiss();
                            ToastUtils.toastText(error_message.getError_message());
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width becomes the square crop size in initImgPick, so it must be read before
        // that call.
        screen_width = dm.widthPixels;
        // The presenter is given this activity as its view, so its results come back to
        // AuthenSuccess and AuthenFail.
        authentication = new AuthenticationImpl(this);
        initViews();
        initImgPick();
        setListener();
    }

    /**
     * 初始化裁剪图片
     */
    private void initImgPick() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        // With single mode and a square focus area the width of the screen, a 1080 px wide display
        // crops to 1080×1080.
        imagePicker.setMultiMode(false);//单选
        imagePicker.setCrop(true);//裁剪
        imagePicker.setFocusWidth(screen_width);//裁剪宽度
        imagePicker.setFocusHeight(screen_width);//裁剪高度
    }

    /**
     * 组件的初始化
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("认证担保人");
        auth_pic = (ImageView) findViewById(R.id.auth_pic);
        auth_comm = (LinearLayout) findViewById(R.id.auth_comm);
        auth_line_upload = (LinearLayout) findViewById(R.id.auth_line_upload);
    }

    /**
     * 点击事件的初始化
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        auth_comm.setOnClickListener(this);
        auth_pic.setOnClickListener(this);
        auth_line_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.auth_comm:
                // commImg is set only when myHandler handles message 0 after a successful pick.
                if (commImg == null) {
                    ToastUtils.toastText("请先上传认证图片");
                } else {
                    new SignatureDialog(AuthenticationActivity.this).show();
                }
                break;
            case R.id.auth_pic:
                // Both the picture and the upload row open the same chooser popup, anchored to
                // auth_comm.
                new PopupWindows(this, auth_comm);
                break;
            case R.id.auth_line_upload:
                new PopupWindows(this, auth_comm);

                break;
        }
    }

    /**
     * 选择认证图片的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 100 combined with result code 1004 is handled; other
        // results are ignored.
        if (requestCode == 100 && resultCode == 1004) {
            if (data != null) {
                imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                // Only the first item is used, matching the single-select picker. The saved copy's
                // path, not the picked path, becomes commImg.
                File file = new File(ImageUtils.saveBitmap(this, imageAll.get(0).path));
                if (file.exists()) {
                    // Routed through myHandler so that commImg is set and the preview is loaded in
                    // one place, the message 0 branch.
                    final Message message = new Message();
                    message.what = 0;
                    message.obj = file.getAbsolutePath();
                    myHandler.sendMessage(message);
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Modal signature pad that cannot be closed by touching outside it; confirming starts the
     * upload chain.
     */
    class SignatureDialog extends Dialog {
        private Context context;
        private LinePathView linepathview;
        private TextView cancel_tv;
        private TextView confirm_tv;

        public SignatureDialog(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View contentView = View.inflate(context, R.layout.dialog_signature, null);
            setContentView(contentView);
            setCanceledOnTouchOutside(false);
            linepathview = (LinePathView) contentView.findViewById(R.id.linepathview);
            cancel_tv = (TextView) contentView.findViewById(R.id.cancel_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm_tv = (TextView) contentView.findViewById(R.id.confirm_tv);
            confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // False when nothing has been drawn, which leads to the not-signed toast
                    // instead of an upload.
                    boolean isSigned = linepathview.getTouched();
                    if (isSigned) {
                        try {
                            // A fixed file name, so each confirm overwrites the previous signature
                            // file.
                            signImg = FileUtil.getSDPath() + "qm.png";
                            linepathview.save(signImg, false, 10);
                            dismiss();
                            // Cleared before uploading so a repeated attempt does not keep URLs
                            // from an earlier one.
                            ImgOssList.clear();
                            pd = new ProgressDialog(AuthenticationActivity.this);
                            pd.setCanceledOnTouchOutside(false);
                            pd.setMessage("上传中...");
                            pd.show();
                            // First upload in the chain. On success its URL goes in first, and
                            // message 1 starts the signature upload.
                            BUtils.upOssImg(new File(commImg), new UpLoadOssCallBack() {
                                @Override
                                public void onSuccess(String url) {
                                    ImgOssList.add(url);
                                    myHandler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onError(StatusValues error_message) {
                                    pd.dismiss();
                                    ToastUtils.toastText(error_message.getError_message());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.toastText("您没有签名~");
                    }
                }
            });
        }
    }

    /**
     * 弹窗的Dialog
     */
    public class PopupWindows extends PopupWindow {

        /**
         * The popup shows itself as soon as it is constructed, filling the screen from the bottom
         * of parent. Tapping back_view or bt3 closes it without choosing.
         */
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button bt2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button bt3 = (Button) view.findViewById(R.id.dialog_modif_3);
            View vi = view.findViewById(R.id.back_view);
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(AuthenticationActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true);//是否是直接打开相机
                    // Both choices use request code 100, which onActivityResult checks.
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(AuthenticationActivity.this, ImageGridActivity.class);
                    // Reopens the grid with the previous selection.
                    intent.putExtra("IMAGES", imageAll); //选中的图片
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void AuthenSuccess() {
        pd.dismiss();
        // After a successful submit the user moves to ExaminActivity, and this screen is closed.
        startActivity(new Intent(this, ExaminActivity.class));
        finish();
    }

    @Override
    public void AuthenFail(StatusValues error_message) {
        pd.dismiss();
        // The try swallows any exception from reading or converting the message, so the user may
        // see no toast at all.
        try {
            ToastUtils.toastText(error_message.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
