/*
 * Runs the password-recovery screen: the user enters a phone number or account, requests an SMS
 * code, then types and confirms a new password. onClick checks the input and passes requests to
 * GetPwdPresenterImpl, which answers through the GetPswView callbacks v_sms_code_* and
 * v_get_pwd_*. The SMS button is disabled by removing its click listener while a code request or
 * the 60-second MyCount countdown runs. MyCount.onFinish or the SMS failure callback re-enables
 * it. Submitting needs send_sms_code to have been set by an SMS callback, and a successful reset
 * wipes the stored login data and closes the screen.
 */
package so.shanku.cloudbusiness.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.GetPwdPresenterImpl;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.PreferenceUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GetPswView;

public class GetPwdActivity extends BaseActivity implements GetPswView, View.OnClickListener {
    private TextView tvTitle, tvLogin,mCountryNumber;
    private TextView btnRight;
    private ImageView btnLeft;

    private EditText userNameEditText;
    private EditText passwordEditText;
    private EditText smsCodeEditText;
    private EditText passwordEditText2;
    /**
     * Built once in findViews and shown on submit; each presenter callback dismisses it only if it
     * is still showing, so a callback that arrives without a pending submit does nothing to it.
     */
    private ProgressDialog pd = null;
    private Button smsCodeImg;
    /**
     * Submit refuses to send while this is false; only the two SMS callbacks set it to true, and
     * nothing sets it back.
     */
    private boolean send_sms_code = false;
    private MyCount myCount;

    private boolean progressShow;
    private Button btnSubmit;
    private ImageView img_show_psw;
    /**
     * Starts false; while false, the next tap on the eye icon shows the password as plain text,
     * and each tap flips it.
     */
    private boolean isHidden;

    private GetPwdPresenterImpl getPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd);
        findViews();
        setListener();
        intdate();
    }

    private void intdate() {
        // The presenter is handed this activity as its view, so its results come back through the
        // v_* methods below.
        getPwdPresenter = new GetPwdPresenterImpl(this);
    }

    private void findViews() {
        mCountryNumber=(TextView)findViewById(R.id.country_number);
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("找回密码");
        userNameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        passwordEditText2 = (EditText) findViewById(R.id.password2);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        smsCodeImg = (Button) findViewById(R.id.em_activity_register_code);
        smsCodeEditText = (EditText) findViewById(R.id.em_activity_register_edt_code);
        img_show_psw = (ImageView) findViewById(R.id.img_show_psw);
        progressShow = true;
        pd = new ProgressDialog(this);
        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length limit is reapplied on every edit and follows the country code shown
                // at that moment: 11 characters for +86, otherwise 20. Changing the country code
                // therefore takes effect only at the next keystroke.
                if (mCountryNumber.getText().toString().trim().equals("+86")) {
                    InputFilter[] inputFilter = {new InputFilter.LengthFilter(11)};
                    userNameEditText.setFilters(inputFilter);
                } else {
                    InputFilter[] inputFilter = {new InputFilter.LengthFilter(20)};
                    userNameEditText.setFilters(inputFilter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void setListener() {
        btnLeft.setOnClickListener(this);
        mCountryNumber.setOnClickListener(this);
        smsCodeImg.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        img_show_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:

                String username = userNameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                String password2 = passwordEditText2.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure, which shows a toast
                // and usually focuses the offending field: account, SMS code, password,
                // confirmation, match, code requested, network.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.toastText(getResources().getString(R.string.User_name_cannot_be_empty));
                    userNameEditText.requestFocus();
                    return;
                }
                // Utils.isCode is called with the raw, untrimmed code text and 4; the value
                // actually sent below is trimmed.
                if (!Utils.isCode(smsCodeEditText.getText().toString(), 4)) {
                    ToastUtils.toastText("验证码不能为空");
                    smsCodeEditText.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.toastText(getResources().getString(R.string.Password_cannot_be_empty));
                    passwordEditText.requestFocus();
                    return;
                }
                // Length is measured after trim, so "  abc12  " counts as 5 characters and is
                // rejected.
                if (password.length() < 6) {
                    ToastUtils.toastText("密码最少6位");
                    passwordEditText.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(password2)) {
                    ToastUtils.toastText(getResources().getString(R.string.Password_cannot_be_empty));
                    passwordEditText2.requestFocus();
                    return;
                }

                if (password2.length() < 6) {
                    ToastUtils.toastText("确认密码最少6位");
                    passwordEditText2.requestFocus();
                    return;
                }
                // The match test is done on the trimmed strings, so passwords that differ only in
                // outer spaces are accepted as equal.
                if (!TextUtils.equals(password, password2)) {
                    ToastUtils.toastText("两次输入的密码不一致!");
                    return;
                }
                if (!send_sms_code) {
                    ToastUtils.toastText("请先获取验证码");
                    return;
                }

                if (!Utils.isNetWorkConnected(getApplicationContext())) {
                    ToastUtils.toastText(R.string.network_isnot_available);
                    return;
                }
                // The dialog can be cancelled with Back but not by touching outside it; cancelling
                // only sets progressShow and does not stop the request.
                pd.setCanceledOnTouchOutside(false);
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressShow = false;
                    }
                });
                pd.setMessage(getString(R.string.Is_the_changing));
                pd.show();

                // Both passwords are encrypted separately with MD5Utils.get_AES_cbc_encrypt and
                // prefixed with the "$base64aes$" marker before they go to the presenter, together
                // with the trimmed SMS code.
                getPwdPresenter.getPwd(username,"$base64aes$"+ MD5Utils.get_AES_cbc_encrypt(password),"$base64aes$"+ MD5Utils.get_AES_cbc_encrypt(password2), smsCodeEditText.getText().toString().trim());

                break;
            case R.id.em_activity_register_code:
                if (TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
                    ToastUtils.toastText("手机号码不能为空");
                    return;
                } else {
                    // The mobile-format check applies only to +86; any other country code just
                    // needs a non-empty field.
                    if (mCountryNumber.getText().toString().trim().equals("+86")){
                        if (!Utils.isMobile(userNameEditText.getText().toString().trim())){
                            ToastUtils.toastText("手机号码格式不正确");
                            return;
                        }
                    }
                    // Detaching the listener blocks repeat requests until MyCount.onFinish or
                    // v_sms_code_fail attaches it again.
                    smsCodeImg.setOnClickListener(null);
                    getPwdPresenter.get_forget_sms_code(userNameEditText.getText().toString().trim());
                }
                break;
            case R.id.img_show_psw:
                if (!isHidden){
                    // HideReturnsTransformationMethod displays the characters, and
                    // PasswordTransformationMethod masks them again; only the first password field
                    // is toggled, not the confirmation.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_see));
                }else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_no_see));
                }
                isHidden = !isHidden;
                passwordEditText.postInvalidate();
                break;
            case R.id.tv_login:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (myCount != null) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise update the
            // button after the activity is gone.
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button text is restored and the click listener that was
            // removed before the request is attached again.
            smsCodeImg.setText("获取验证码");
            smsCodeImg.setOnClickListener(GetPwdActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 59,400 ms left shows "59秒".
            smsCodeImg.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    public void v_sms_code_success() {
        this.send_sms_code = true;
        // The countdown lasts 60,000 ms and ticks every 1,000 ms; the button stays without a
        // listener until it finishes.
        myCount = new MyCount(60000, 1000);
        myCount.start();
        ToastUtils.toastText("验证码已发送");
    }

    @Override
    public void v_sms_code_fail(StatusValues statusValues) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // The flag is also set on failure, and the button is re-enabled at once with no countdown,
        // so the user can retry straight away.
        this.send_sms_code = true;
        smsCodeImg.setOnClickListener(this);
        // If statusValues or its message is missing, the exception is caught and printed instead
        // of crashing the screen.
        try {
            ToastUtils.toastText(statusValues.getError_message());
        } catch (Exception pt) {
            pt.printStackTrace();
        }
    }

    @Override
    public void v_get_pwd_success() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        Utils.hideKeyBord(GetPwdActivity.this);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // Every stored session field is reset to an empty or zero value and isLogin is set to
        // false, so after the password change the app no longer treats the user as logged in.
        preferenceUtil.putString("token", "");
        preferenceUtil.putInt("id", 0);
        preferenceUtil.putString("invite_code", "");
        preferenceUtil.putString("mobile", "");
        preferenceUtil.putString("type", "");
        preferenceUtil.putString("nickname", "");
        preferenceUtil.putInt("gender", 0);
        preferenceUtil.putInt("have_password", 0);
        preferenceUtil.putInt("have_payment_password", 0);
        preferenceUtil.putString("avatar", "");
        preferenceUtil.putString("yun_yue_no", "");
        preferenceUtil.putBool("isLogin", false);
        // The two stored time values are set to -1 rather than 0.
        preferenceUtil.putLong("afterCurentsTimes", -1);
        preferenceUtil.putLong("afterLogInTime", -1);
        ToastUtils.toastText("修改成功!");
        // Closing returns to the screen that opened this one, with the success toast already
        // queued.
        finish();

    }

    @Override
    public void v_get_pwd_fail(StatusValues statusValues) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Failure just closes the dialog and shows the server message; the form keeps its input so
        // the user can correct it and resubmit.
        try {
            ToastUtils.toastText(statusValues.getError_message());
        } catch (Exception pt) {
            pt.printStackTrace();
        }
    }

}
