/*
 * Drives the login screen, from typing credentials to storing the signed-in user's profile.
 * onCreate reads launch extras and binds views and listeners, either at once or after the storage
 * permission answer. A tap on submit passes the agreement, network and empty-field checks, shows a
 * progress dialog and hands the username, encrypted password and push registration ID to
 * LoginPresenterImpl. The presenter answers through the LoginView callbacks: a login success asks
 * it for the user's details, and only the details success stores the profile, dismisses the dialog
 * and closes the screen. Either failure callback shows the server message and dismisses the
 * dialog, leaving the screen open for another try.
 */
package so.shanku.cloudbusiness.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.LoginPresenterImpl;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserValues;
import so.shanku.cloudbusiness.view.LoginView;
import so.shanku.cloudbusiness.widget.CircleImageView;

/**
 * Acts as the click listener for every control bound in initListener and as the LoginView the
 * presenter reports to.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginView {


  private Button btnLogin;

  private EditText passwordEditText;

  private ImageView clearSearch;

  private EditText usernameEditText;

  private String currentUsername;

  private String currentPassword;

  private TextView tvGetPwd;
  private TextView tvRegister;
  /**
   * Created anew on each accepted submit; the two failure callbacks and the details success are
   * the places it is dismissed.
   */
  private ProgressDialog pd = null;
  private RelativeLayout mRoot;
  private CheckBox check_xieyi;
  private TextView xieyi;

  /**
   * Defaults to an empty string, so v_onLoginSuccess forwards it to MainActivity only when the
   * caller supplied a non-empty value.
   */
  private String isFrom = "";
  /**
   * Picks the branch in v_onLoginSuccess: true opens MainActivity in a new task, false starts
   * ChatServices instead.
   */
  private boolean isNew = false;
  private CircleImageView lg_imgtouxiang;

  private ImageView img_show_psw;
  /**
   * Starts false; each tap on img_show_psw flips it, so it is true after an odd number of taps,
   * when the password is shown in plain text.
   */
  private boolean isHidden;
  private boolean progressShow;
  private Intent serviceIntent;
  private LinearLayout yyLayout;
  private ImageView yyImg;
  private ImageView ymmImg;
  private LinearLayout ymmLayout;
  private LoginPresenterImpl loginPresenter;
  /**
   * Holds 1 or 2; in this class it only decides which of the two option icons shows as selected in
   * changeLoginType.
   */
  private int loginType = 1;

  //用于判断是否从红包领取那里登陆
  private String type = "";

  //判断是否点击的立即领取红包跳转登录
  private boolean isLiBao = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    // Null when the launching intent has no such extra; it is passed on unchanged to
    // RegisterActivity either way.
    type = this.getIntent().getStringExtra("red_packet");
    isLiBao = getIntent().getBooleanExtra("isLibao",false);
    loginPresenter = new LoginPresenterImpl(this);

    Intent i = getIntent();
    if (i != null) {
      Bundle b = i.getExtras();
      if (b != null) {
        isFrom = b.getString("from", "");
        isNew = b.getBoolean("isNew", false);
      }
    }

    // Views and listeners are bound at once when storage read permission is held. Without it they
    // stay unbound until onRequestPermissionsResult answers the request. API 16 and below skip the runtime
    // check.
    if (android.os.Build.VERSION.SDK_INT > 16){
      if (Utils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        initViews();
        initListener();
      }else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
      }
    }else {
      initViews();
      initListener();
    }}

  /**
   * Every field used by initListener and the click handler is assigned here, so this must run
   * before initListener.
   */
  private void initViews(){
    mRoot = (RelativeLayout) findViewById(R.id.root);
    check_xieyi = (CheckBox) findViewById(R.id.check_xieyi);
    xieyi = (TextView) findViewById(R.id.xieyi);
    xieyi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent1 = new Intent(LoginActivity.this, WebActivity.class);
        intent1.putExtra("tupian", "https://mall.example/agreement/user_agreement.html");
        intent1.putExtra("flag", 3);
        intent1.putExtra("title","用户协议");
        startActivity(intent1);
      }
    });
    mRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Utils.hideKeyBord(LoginActivity.this);
      }
    });

    usernameEditText = (EditText) findViewById(R.id.username);
    passwordEditText = (EditText) findViewById(R.id.password);
    clearSearch = (ImageButton) findViewById(R.id.search_clear);
    btnLogin = (Button) findViewById(R.id.em_activity_login_submit);
    tvGetPwd = (TextView) findViewById(R.id.em_activity_login_get_pwd);
    tvRegister = (TextView) findViewById(R.id.em_activity_login_register);
    // The HTML font tag colours only the trailing word red; the rest keeps the view's own colour.
    tvRegister.setText(Html.fromHtml("没有账号?<font color=#FF0A0A>注册</font>"));
    lg_imgtouxiang = (CircleImageView) findViewById(R.id.lg_imgtouxiang);

    img_show_psw = (ImageView) findViewById(R.id.img_show_psw);

    // 手机号TextWatcher
    usernameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1,
                                    int paramAnonymousInt2, int paramAnonymousInt3) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button stays hidden but keeps its layout space whenever the field is empty.
        if (s.length() > 0) {
          clearSearch.setVisibility(View.VISIBLE);
        } else {
          clearSearch.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The path is built from the raw typed text with no check, so typing 138 probes
        // /sdcard/138_avatar_ymm; each keystroke triggers a new file check and decode.
        String mobile = editable.toString();
        Bitmap diskBitmap = getDiskBitmap("/sdcard/" + mobile+"_avatar_ymm");
        if (diskBitmap != null) {
          lg_imgtouxiang.setImageBitmap(diskBitmap);
        }else {
          lg_imgtouxiang.setImageResource(R.drawable.logo_default);
        }
      }
    });

    yyLayout = (LinearLayout) findViewById(R.id.layout_yy);
    ymmLayout = (LinearLayout) findViewById(R.id.layout_ymm);
    ymmImg = (ImageView) findViewById(R.id.img_ymm_select);
    yyImg = (ImageView) findViewById(R.id.img_yy_select);
    // Syncs the icons with the initial loginType of 1 before any tap.
    changeLoginType();
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 1 must match the one passed to requestPermissions in onCreate. A denial still
    // binds views and listeners, but saved avatars cannot be read.
    if (requestCode == 1){
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
        initViews();
        initListener();
      }else {
        initViews();
        initListener();
        ToastUtils.toastText("权限被禁止，无法读取相关信息");
      }

    }
  }

  /**
   * 加载存储卡中的图片
   * @param picName
   * 		所需加载图片的名字
   * @return 图片的bitmap格式
   */
  private Bitmap getDiskBitmap(String picName) {
    // Returns null when the file is missing, and also when BitmapFactory.decodeFile cannot decode
    // it; the caller treats both cases alike and shows the default logo.
    Bitmap bitmap = null;
    File file = new File(picName);
    if (file.exists()) {
      bitmap = BitmapFactory.decodeFile(picName);
    }

    return bitmap;
  }

  private void initListener() {
    clearSearch.setOnClickListener(this);
    tvRegister.setOnClickListener(this);
    tvGetPwd.setOnClickListener(this);
    btnLogin.setOnClickListener(this);
    ymmLayout.setOnClickListener(this);
    yyLayout.setOnClickListener(this);
    img_show_psw.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Each case must match an ID given this listener in initListener; other IDs fall through and
    // do nothing.
    switch (v.getId()) {
      case R.id.em_activity_login_get_pwd:
        // 设置新密码
        startActivity(new Intent(getApplicationContext(), GetPwdActivity.class));
        break;
      case R.id.em_activity_login_register:
        if (isLiBao) {
          startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("red_packet", type).putExtra("isLiBao",true), 0);
        }else {
          startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("red_packet", type), 0);
        }

        break;
      case R.id.em_activity_login_submit:
        // The checks run in order, agreement, network, username, password, and the first failure
        // shows its toast and stops before any dialog or request.
        if (!check_xieyi.isChecked()) {
          ToastUtils.toastText("请阅读并同意《云商姐姐用户协议》");
          return;
        }
        if (!Utils.isNetWorkConnected(getApplicationContext())) {
          ToastUtils.toastText( R.string.network_isnot_available);
          return;
        }
        // Trimming means input made only of spaces counts as empty in the checks below.
        currentUsername = usernameEditText.getText().toString().trim();
        currentPassword = passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(currentUsername)) {
          ToastUtils.toastText(R.string.User_name_cannot_be_empty);
          return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
          ToastUtils.toastText(R.string.Password_cannot_be_empty);
          return;
        }
        Utils.hideKeyBord(LoginActivity.this);
        // The dialog is shown before the request so it is up when any presenter callback arrives
        // and tries to dismiss it.
        showSubmitDialog();
        login();

        break;
      case R.id.img_show_psw:
        if (!isHidden) {
          //设置EditText文本为可见的
          passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_see));
        } else {
          //设置EditText文本为隐藏的
          passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
          img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_no_see));
        }
        // Flipped after the change so the next tap takes the other branch.
        isHidden = !isHidden;
        passwordEditText.postInvalidate();
        break;
      case R.id.layout_ymm:
        // Tapping the option already selected returns early and leaves the icons untouched.
        if(loginType==1){
          return;
        }else {
          loginType=1;
          changeLoginType();
        }
        break;
      case R.id.layout_yy:
        if(loginType==2){
          return;
        }else {
          loginType=2;
          changeLoginType();
        }
        break;
      case R.id.search_clear:
        // Clearing the text fires the watcher, which hides this button and resets the avatar to
        // the default logo.
        usernameEditText.getText().clear();
        break;
    }
  }

  private void showSubmitDialog() {
    pd = new ProgressDialog(this);
    pd.setCanceledOnTouchOutside(false);
    // Tapping outside cannot cancel, but back still can; cancelling only closes the dialog and
    // does not stop the request already sent.
    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface arg0) {
        arg0.dismiss();
      }
    });
    pd.setMessage(getString(R.string.Is_landing));
    pd.show();
  }

  /**
   * Needs currentUsername and currentPassword set by the submit handler first, since it reads the
   * fields rather than the views.
   */
  protected void login() {
    Utils.hideKeyBord(this);
    String registrationID = JPushInterface.getRegistrationID(this);

    // The password is sent as the fixed prefix $base64aes$ followed by
    // MD5Utils.get_AES_cbc_encrypt of the trimmed text, with the push registration ID alongside.
    loginPresenter.onLogin(currentUsername, "$base64aes$" + MD5Utils.get_AES_cbc_encrypt(currentPassword),registrationID);
  }
  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void StatusBarLightMode(Activity activity) {
  }

  /**
   * 设置状态栏颜色
   *
   * @param activity 需要设置的activity
   */
  @Override
  public void setStatusBarColor(Activity activity, int statusColor) {
    // Lollipop and later lay the content under a transparent status bar; KitKat only gets a
    // translucent bar, and older versions are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override
  public void v_onLoginSuccess() {
    // The progress dialog stays up here; it is dismissed by whichever details callback the
    // presenter returns next.
    loginPresenter.getMineDetails();

    if (isNew) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (!TextUtils.isEmpty(isFrom)) {
        intent.putExtra("from", isFrom);
      }
      startActivity(intent);
    } else {
      // The socket URL is copied into the shared Constant field before the service starts, and
      // also passed as an intent extra.
      Constant.SocketUrl = myApplication.getSocketUrl();
      serviceIntent = new Intent(this, ChatServices.class);
      serviceIntent.putExtra("socketurl", Constant.SocketUrl);
      startService(serviceIntent);
    }
  }

  @Override
  public void v_onLoginFail(StatusValues statusValues) {
    // Any exception while reading or showing the message is printed and swallowed, so the dialog
    // below is still dismissed.
    try {
      String rmsg = statusValues.getError_message();
      ToastUtils.toastText(rmsg);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (pd != null && pd.isShowing()) {
      pd.dismiss();
    }
  }


  /**
   * Exactly one of the two icons shows the red selected mark: loginType 1 marks ymmImg, anything
   * else marks yyImg.
   */
  private void changeLoginType() {
    if (loginType == 1) {
      yyImg.setImageDrawable(getResources().getDrawable(R.mipmap.img_default));
      ymmImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_selected_red));
    }else {
      yyImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_selected_red));
      ymmImg.setImageDrawable(getResources().getDrawable(R.mipmap.img_default));
    }
  }

  @Override
  public void v_onMineDetailsSuccess(UserValues userValues) {
    try {
      // Each profile value is written through Utils before the dialog is dismissed and the
      // activity finishes; an exception part way stops the remaining writes and skips finish,
      // leaving the screen open.
      Utils.setId(userValues.getId());


      MobclickAgent.onProfileSignIn(String.valueOf(userValues.getId()));
      Utils.setInvite_code(userValues.getInvite_code());
      Utils.setMobile(userValues.getMobile());
      Utils.setNickName(userValues.getNickname());
      Utils.setGender(userValues.getGender());
      Utils.setHave_password(userValues.getHave_password());
      Utils.setHave_payment_password(userValues.getHave_payment_password());
      Utils.setAvatar(userValues.getAvatar());

    // pd is non-null here because showSubmitDialog always runs before login on the submit path
    // that leads to this callback.
    pd.dismiss();
      ToastUtils.toastText("登陆成功!");

      // When opened from the red packet entry, the caller receives result code 10 with isLiBao set
      // to "yes"; otherwise no result is set before finishing.
      if (isLiBao) {
        Intent intent1 = new Intent();
        intent1.putExtra("isLiBao","yes");
        LoginActivity.this.setResult(10,intent1);
      }
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void v_onMineDetailsFail(StatusValues statusValues) {
    try {
      String rmsg = statusValues.getError_message();
      ToastUtils.toastText(rmsg);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (pd != null && pd.isShowing()) {
      pd.dismiss();
    }
  }
}
