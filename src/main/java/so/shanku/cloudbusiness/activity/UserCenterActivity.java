/*
 * Shows the signed-in user's profile from values stored through Utils and opens screens to edit
 * the nick name, gender, mobile, addresses and passwords. When one of those screens returns,
 * onActivityResult reloads the matching field from Utils. The avatar row opens a bottom popup
 * whose picker buttons start ImageGridActivity with request code 100. The picked image is
 * previewed, a progress dialog opens, and submitToOss uploads the image under a time-based key. On
 * success it passes the URL to UploadAvatarPresenterImpl, and the presenter reports back through
 * this activity's UpLoadAvatarView methods, which close the dialog. The fields date, filepath,
 * avatarUrl and pd carry one upload from pick to callback.
 */
package so.shanku.cloudbusiness.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.UploadAvatarPresenterImpl;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UpLoadAvatarView;
import so.shanku.cloudbusiness.widget.CircleImageView;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, UpLoadAvatarView {
    /**
     * Built once in onCreate; submitToOss uses it to start each asynchronous avatar upload.
     */
    private OSS oss;
    /**
     * Set to the running activity in onCreate, so a later instance replaces an earlier one.
     */
    public static UserCenterActivity instance = null;
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView btnLogout;
    private CircleImageView imgAvatar;
    private TextView tvNickName, tvSex, tvMobile, tvYunyueNo, tv_login_psw_des;
    private LinearLayout userAvatarLayout, userNickNameLayout, userSexLayout, userAddressLayout;
    private LinearLayout userMobileLayout, userYunyueNoLayout, userLoginPswLayout, userPayPswLayout;
    /**
     * Gender code behind tvSex: 1, 2 or 0. Any other stored value is shown as 0. It is sent to
     * UserEditSexActivity as the "gender" extra.
     */
    private int gender;
    /**
     * A new dialog is created for each pick under request code 100. The OSS failure callback and
     * both presenter callbacks dismiss it.
     */
    private ProgressDialog pd = null;
    /**
     * Set true when the upload dialog is shown and false when the user cancels it with back.
     */
    private boolean progressShow;
    /**
     * Timestamp text set in submitToOss. The OSS success callback rebuilds the object key from it,
     * so it must still hold the value used for the request when that callback runs.
     */
    private String date = "";
    /**
     * Local path of the image picked under request code 100. submitToOss reads it to produce the
     * file it uploads.
     */
    private String filepath = "";
    /**
     * Empty until an OSS upload succeeds; each pick uploads anew and replaces it.
     */
    private String avatarUrl = "";
    /**
     * Picker result for request code 100; only its first element is read.
     */
    private ArrayList<ImageItemT> images = new ArrayList<ImageItemT>();
    /**
     * Sent to the picker as the "IMAGES" extra by the album button, and replaced by the result of
     * request code 101.
     */
    private ArrayList<ImageItemT> imageAll = new ArrayList<ImageItemT>();
    /**
     * Obtained through getInstance and configured in onCreate before any picker screen is launched
     * from this activity.
     */
    private ImagePicker imagePicker;
    private UploadAvatarPresenterImpl uploadAvatarPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        conf.setIpWithHeader("yunyue-img.oss-cn-shanghai.aliyuncs.com"); // endpoint 为 IP 时的 Host 头

        OSSLog.enableLog();
        oss = new OSSClient(this, BaseApi.OSS_ENDPOINT, credentialProvider, conf);

        instance = this;
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
        // Multi-select mode with a select limit of 1 means at most one image comes back, which is
        // why onActivityResult reads only index 0.
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(1);
        // The presenter is given this activity as its view, so its outcomes arrive in
        // v_onSaveAvatarSuccess or v_onSaveAvatarFail.
        uploadAvatarPresenter = new UploadAvatarPresenterImpl(this);
        initViews();
        setListener();
    }

    /**
     * Looks up every view and fills the fields once from the values stored through Utils; later
     * changes arrive only through onActivityResult.
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("用户信息");

        imgAvatar = (CircleImageView) findViewById(R.id.img_user_avatar);
        tvNickName = (TextView) findViewById(R.id.tv_user_nick_name);
        tvSex = (TextView) findViewById(R.id.tv_user_sex);
        tvMobile = (TextView) findViewById(R.id.tv_user_mobile);
        tvYunyueNo = (TextView) findViewById(R.id.tv_yun_yue_no);
        btnLogout = (TextView) findViewById(R.id.btn_logout);

        tv_login_psw_des = (TextView) findViewById(R.id.tv_login_psw_des);
        // The login password hint is visible only when have_password is 0; any other value hides
        // it.
        if(Utils.getHave_password() == 0){
            tv_login_psw_des.setVisibility(View.VISIBLE);

        }else{
            tv_login_psw_des.setVisibility(View.GONE);
        }
        userAvatarLayout = (LinearLayout) findViewById(R.id.layout_user_avatar);
        userNickNameLayout = (LinearLayout) findViewById(R.id.layout_user_nick_name);
        userSexLayout = (LinearLayout) findViewById(R.id.layout_user_sex);
        userAddressLayout = (LinearLayout) findViewById(R.id.layout_user_address);
        userMobileLayout = (LinearLayout) findViewById(R.id.layout_user_mobile);
        userYunyueNoLayout = (LinearLayout) findViewById(R.id.layout_user_yun_yue_no);
        userLoginPswLayout = (LinearLayout) findViewById(R.id.layout_user_login_psw);
        userPayPswLayout = (LinearLayout) findViewById(R.id.layout_user_pay_psw);

        // Loads the stored avatar URL as a bitmap and shows the default icon both while loading
        // and when the load fails.
        Glide.with(this).load(Utils.getAvatar()).asBitmap()
                .placeholder(R.mipmap.icon_user_default)
                .error(R.mipmap.icon_user_default)
                .into(imgAvatar);

        tvNickName.setText(Utils.getNickName());
        tvMobile.setText(Utils.getMobile());
        tvYunyueNo.setText(Utils.getYun_yue_no());
        // Mapping: "1" shows 男 (male) and sets 1, "2" shows 女 (female) and sets 2. "0", null or
        // any other string shows 保密 (undisclosed) and sets 0. onActivityResult repeats this
        // mapping for request code 22, so the two must change together.
        if (TextUtils.equals(Utils.getGender(), "1")) {
            tvSex.setText("男");
            gender = 1;
        } else if (TextUtils.equals(Utils.getGender(), "2")) {
            tvSex.setText("女");
            gender = 2;
        } else if (TextUtils.equals(Utils.getGender(), "0")) {
            tvSex.setText("保密");
            gender = 0;
        } else {
            gender = 0;
            tvSex.setText("保密");
        }
    }

    /**
     * The back arrow finishes the activity; every row and the logout button go through onClick
     * below.
     */
    private void setListener() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userAvatarLayout.setOnClickListener(this);
        userNickNameLayout.setOnClickListener(this);
        userSexLayout.setOnClickListener(this);
        userAddressLayout.setOnClickListener(this);
        userMobileLayout.setOnClickListener(this);
        // The Yunyue number row has no case in onClick, so a tap falls through to default and does
        // nothing beyond the network check.
        userYunyueNoLayout.setOnClickListener(this);
        userLoginPswLayout.setOnClickListener(this);
        userPayPswLayout.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network check comes before the switch, so when offline every row, including logout
        // and the avatar popup, only shows the toast.
        if (!Utils.isNetWorkConnected(UserCenterActivity.this)) {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
            return;
        }
        switch (v.getId()) {
            case R.id.layout_user_avatar:

                // The PopupWindows constructor shows itself, so creating it is enough; each tap
                // creates another popup.
                popupWindows = new PopupWindows(this, userAvatarLayout);
                break;
            case R.id.layout_user_nick_name:
                // Request codes 11, 22 and 33 match the refresh branches in onActivityResult.
                startActivityForResult((new Intent(UserCenterActivity.this, UserEditInformationActivity.class)).putExtra("nick_name", tvNickName.getText().toString().trim()), 11);
                break;
            case R.id.layout_user_sex:
                startActivityForResult((new Intent(UserCenterActivity.this, UserEditSexActivity.class)).putExtra("gender", gender), 22);
                break;
            case R.id.layout_user_address:
                startActivity((new Intent(UserCenterActivity.this, UserAddressListActivity.class)).putExtra("nick_name", tvNickName.getText().toString().trim()));
                break;
            case R.id.layout_user_mobile:
                // Changing the mobile needs a login password: with have_password at 0 the tap only
                // shows a toast and returns.
                if (Utils.getHave_password() == 0) {
                    ToastUtils.toastText("请先设置云商姐姐登录密码");
                    return;
                }
                startActivityForResult(new Intent(UserCenterActivity.this, UserBindNewMobileActivity.class), 33);
                break;
            case R.id.layout_user_login_psw:
                startActivity(new Intent(UserCenterActivity.this, UserEditLoginPswActivity.class).putExtra("have_password", Utils.getHave_password()));
                break;
            case R.id.layout_user_pay_psw:
                startActivity(new Intent(UserCenterActivity.this, UserEditPayPswActivity.class));
                break;
            case R.id.btn_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        Utils.setToken("");
        Utils.setId(0);
        Utils.setInvite_code("");
        Utils.setMobile("");
        Utils.setNickName("");
        Utils.setLoginType("");
        Utils.setGender("0");
        Utils.setHave_password(0);
        Utils.setHave_payment_password(0);
        Utils.setAvatar("");
        Utils.setYun_yue_no("");
        Utils.setIsLogin(false);
        Utils.setAfterCurentsTimes(-1L);
        Utils.setAfterLogInTime(-1L);
        myApplication.close();
        Intent intent = new Intent();
        intent.setClass(UserCenterActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNew",true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                tvNickName.setText(Utils.getNickName());
                break;
            case 22:
                if (TextUtils.equals(Utils.getGender(), "1")) {
                    tvSex.setText("男");
                    gender = 1;
                } else if (TextUtils.equals(Utils.getGender(), "2")) {
                    tvSex.setText("女");
                    gender = 2;
                } else if (TextUtils.equals(Utils.getGender(), "0")) {
                    tvSex.setText("保密");
                    gender = 0;
                } else {
                    gender = 0;
                    tvSex.setText("保密");
                }
                break;
            case 33:
                tvMobile.setText(Utils.getMobile());
                break;
            case 100:
                // Only resultCode 1004 with non-null data is handled; the picker's list is read
                // from "extra_result_items".
                if (resultCode == 1004 && data != null) {
                    images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                    filepath = images.get(0).path;
                    File file = new File(filepath);
                    // If the picked file does not exist, nothing follows: no preview, no dialog,
                    // no upload.
                    boolean result = file.exists();
                    if (result) {
                        // The local image is shown at once, so the avatar changes before the
                        // upload finishes.
                        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                        imgAvatar.setImageBitmap(bitmap);
                        progressShow = true;
                        // Back can cancel the dialog, but a touch outside it cannot.
                        pd = new ProgressDialog(UserCenterActivity.this);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                progressShow = false;
                            }
                        });
                        pd.setMessage("正在保存中...");
                        pd.show();
                        // The upload runs in the background. Its success callback tells the
                        // server; onFailure only closes the dialog.
                        submitToOss();
                        // Copies the picked file to a name built from the stored mobile, for
                        // example mobile "123" gives "123_avatar_omo.png" under the sdcard root.
                        // The copy runs right after the upload starts, not after it ends.
                        Utils.copyFile(images.get(0).path, "/sdcard/" + Utils.getMobile() + "_avatar_omo.png");
                    }
                }
                break;
            case 101:
                // For request code 101, the image goes through ImageUtils.saveBitmap and then
                // straight to onUploadAvatar with the resulting file, without OSS.
                if (resultCode == 1004) {
                    if (data != null) {
                        imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                        String pictureUrl = ImageUtils.saveBitmap(this, imageAll.get(0).path);
                        File file = new File(pictureUrl);

                        Glide.with(this).load(imageAll.get(0).path).asBitmap()
                                .error(R.mipmap.icon_user_default)
                                .into(imgAvatar);
                        uploadAvatarPresenter.onUploadAvatar(file);


                        Utils.copyFile(imageAll.get(0).path, "/sdcard/" + Utils.getMobile() + "_avatar_ymm");
                    } else {
                        // Shown when resultCode is 1004 but no data came back.
                        ToastUtils.toastText("没有数据");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改个人资料成功回调
     */
    @Override
    public void v_onSaveAvatarSuccess() {
        pd.dismiss();
        Utils.setAvatar(avatarUrl);
        ToastUtils.toastText("上传成功！");
    }

    /**
     * 修改个人资料失败回调
     */
    @Override
    public void v_onSaveAvatarFail(StatusValues status) {
        // Shows the server's error message. An exception here, such as a null message on which
        // toString fails, is printed instead of ending the activity.
        pd.dismiss();
        try {
            ToastUtils.toastText(status.getError_message().toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide requests are paused only on the main thread and only when the activity is not
        // finishing. Glide refuses an activity that reports itself destroyed.
        if (Util.isOnMainThread() && !this.isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    // 按时间命名上传
    private void submitToOss() {
        // 构造上传请求
        Long times = new Date().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
        date = df.format(times);

        // The upload source is the path returned by ImageUtils.saveBitmap for filepath, not
        // filepath itself.
        PutObjectRequest put = new PutObjectRequest("yunyue-img", "temp/" + date + ".jpg", ImageUtils.saveBitmap(UserCenterActivity.this, filepath));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                request.getUploadFilePath();
                // Progress is only logged; the dialog shows no percentage.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // asyncPutObject returns at once and reports through the callback. onSuccess switches to
        // the UI thread with runOnUiThread before calling the presenter.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is the endpoint joined with the same key as the request. It
                // relies on date still holding the value set in this call.
                avatarUrl = BaseApi.OSS_ENDPOINT + "temp/" + date + ".jpg";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadAvatarPresenter.onUploadAvatar2(avatarUrl);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Only the dialog is closed; avatarUrl is not changed and the server is not told.
                pd.dismiss();
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /***
     * 弹出输入区域以外的dialog
     *
     */
    PopupWindows popupWindows;

    /**
     * Full-screen popup with a bottom panel of three buttons and a backdrop. Both picker buttons
     * use request code 100, so either pick ends in the OSS upload path.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Neither focus nor outside touches dismiss the popup. The MATCH_PARENT backdrop
            // covers the screen instead, and a tap on it dismisses the popup.
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button btnModif1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button btnModif2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button btnModif3 = (Button) view.findViewById(R.id.dialog_modif_3);
            View backView = view.findViewById(R.id.back_view);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            btnModif1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserCenterActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接调取相机

                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            btnModif2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserCenterActivity.this, ImageGridActivity.class);
                    // Passes the list from the last request-101 result as the picker's "IMAGES"
                    // extra.
                    intent.putExtra("IMAGES", imageAll);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            btnModif3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third button only closes the popup.
                    dismiss();
                }
            });
        }
    }
}
