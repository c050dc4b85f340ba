/*
 * Validates a phone, SMS code, password and nickname form and sends it to RegistPresenterImpl,
 * which answers through the RegistView callbacks. Getting a code runs as a cycle. onClick removes
 * the code button's listener before the request. v_sms_code_success starts a 60-second countdown
 * that restores the listener at zero, and v_sms_code_fail restores it at once. submit is refused
 * until a code request has succeeded at least once. After registration succeeds, the home page is
 * opened again with the extras this screen was started with.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RegistPresenterImpl;
import so.shanku.cloudbusiness.utils.CountdownUtils;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RegistView;

/**
 * 注册：手机号、短信验证码（60秒后可重新获取）、密码、昵称。注册成功即已登录，回到首页，
 * 并把登录页收到的 "red_packet" 和 "isLiBao" 交给 MainActivity（领新人礼包）。
 */
public class RegisterActivity extends BaseActivity implements RegistView, View.OnClickListener {

    private EditText userNameEditText;
    private EditText smsCodeEditText;
    private EditText passwordEditText;
    private EditText nickNameEditText;
    private Button smsCodeBtn;
    private ImageView img_show_psw;
    /**
     * Starts false, so the first tap on the eye icon shows the password as plain text. Each tap
     * flips it, so true means the password is currently visible.
     */
    private boolean isHidden;
    /**
     * Set only by v_sms_code_success and never reset, so one successful code request lets submit
     * go on for the rest of this screen's life, even after the countdown has ended.
     */
    private boolean send_sms_code = false;

    /**
     * Read once in onCreate and only passed on to MainActivity in v_regist_success; a missing
     * red_packet stays null and a missing isLiBao is false.
     */
    private String redPacket;
    private boolean isLiBao;

    private RegistPresenterImpl registPresenter;
    /**
     * Null until a code has been sent. A new one is made for each successful request, and it is
     * kept so onDestroy can stop it.
     */
    private CountdownUtils countdownUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        redPacket = getIntent().getStringExtra("red_packet");
        isLiBao = getIntent().getBooleanExtra("isLiBao", false);
        findViews();
        registPresenter = new RegistPresenterImpl(this);
    }

    private void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("注册");
        findViewById(R.id.img_back).setOnClickListener(this);
        userNameEditText = (EditText) findViewById(R.id.username);
        smsCodeEditText = (EditText) findViewById(R.id.em_activity_register_edt_code);
        passwordEditText = (EditText) findViewById(R.id.password);
        nickNameEditText = (EditText) findViewById(R.id.et_nickname);
        smsCodeBtn = (Button) findViewById(R.id.em_activity_register_code);
        img_show_psw = (ImageView) findViewById(R.id.img_show_psw);
        smsCodeBtn.setOnClickListener(this);
        img_show_psw.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.tv_login:
                finish();
                break;
            case R.id.em_activity_register_code:
                // Only the phone number is checked before asking for a code; the other fields are
                // checked in submit.
                String mobile = userNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.toastText("手机号码不能为空");
                    return;
                }
                if (!Utils.isMobile(mobile)) {
                    ToastUtils.toastText("手机号码格式不正确");
                    return;
                }
                // Detached until the countdown ends, so repeated taps send nothing.
                smsCodeBtn.setOnClickListener(null);
                registPresenter.get_register_sms_code(mobile);
                break;
            case R.id.img_show_psw:
                if (!isHidden) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_see));
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_no_see));
                }
                isHidden = !isHidden;
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Checks run in the order of the fields, and the first failure shows a toast, focuses that
     * field and returns, so one tap reports one problem. The password length is counted after
     * trimming: "12345" is rejected and "123456" passes.
     */
    private void submit() {
        String username = userNameEditText.getText().toString().trim();
        String code = smsCodeEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String nickName = nickNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toastText("手机号码不能为空");
            userNameEditText.requestFocus();
            return;
        }
        if (!Utils.isMobile(username)) {
            ToastUtils.toastText("手机号码格式不正确");
            userNameEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastText("验证码不能为空");
            smsCodeEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toastText(getResources().getString(R.string.Password_cannot_be_empty));
            passwordEditText.requestFocus();
            return;
        }
        if (password.length() < 6) {
            ToastUtils.toastText("密码最少6位");
            passwordEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.toastText("昵称不能为空");
            nickNameEditText.requestFocus();
            return;
        }
        // Checked after all field checks, so a code typed without a successful request is rejected
        // here, with no field focused.
        if (!send_sms_code) {
            ToastUtils.toastText("请先获取验证码");
            return;
        }
        if (!Utils.isNetWorkConnected(getApplicationContext())) {
            ToastUtils.toastText(R.string.network_isnot_available);
            return;
        }
        Utils.hideKeyBord(this);
        // The blocking dialog opened here is closed in both v_regist_success and v_regist_fail, so
        // every presenter answer must come back through one of them.
        showFullScreenDialog("正在注册...");
        // The password is sent encrypted as at login; the JPush registration id goes as jpush_id.
        registPresenter.regist(username, "$base64aes$" + MD5Utils.get_AES_cbc_encrypt(password), code,
                nickName, JPushInterface.getRegistrationID(this));
    }

    @Override
    public void v_sms_code_success() {
        send_sms_code = true;
        ToastUtils.toastText("验证码已发送");
        // Counts down from 60. When left reaches 0 the label goes back and this activity becomes
        // the button's listener again, which ends the cycle begun in onClick.
        countdownUtils = new CountdownUtils(60);
        countdownUtils.setCountdownCallback(new CountdownUtils.CountdownCallback() {
            @Override
            public void countdown(long left, int day, int hour, int minute, int second) {
                // A negative left matches neither branch and changes nothing.
                if (left > 0) {
                    smsCodeBtn.setText(left + "秒");
                } else if (left == 0) {
                    smsCodeBtn.setText("获取验证码");
                    smsCodeBtn.setOnClickListener(RegisterActivity.this);
                }
            }
        });
        countdownUtils.startCountdown();
    }

    @Override
    public void v_sms_code_fail(StatusValues mStatusValues) {
        // A failed request ends the cycle at once, so the user can try again without waiting for a
        // countdown.
        smsCodeBtn.setOnClickListener(this);
        ToastUtils.toastText(mStatusValues.getError_message());
    }

    /**
     * Registered and logged in: the home page is opened again with the gift extras from the login
     * page, and the login page under this one is closed with it.
     */
    @Override
    public void v_regist_success() {
        dialogDismiss();
        ToastUtils.toastText("注册成功");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("red_packet", redPacket);
        intent.putExtra("isLiBao", isLiBao);
        // If a MainActivity is already in the task, CLEAR_TOP removes every activity above it
        // before it gets this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void v_regist_fail(StatusValues mStatusValues) {
        dialogDismiss();
        ToastUtils.toastText(mStatusValues.getError_message());
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent successfully.
        if (countdownUtils != null) {
            countdownUtils.stopCountdown();
        }
        super.onDestroy();
    }
}
