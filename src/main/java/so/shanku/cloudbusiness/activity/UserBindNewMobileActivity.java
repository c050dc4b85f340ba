/*
 * Changes the phone number bound to the account, using the login password, the new number and an
 * SMS code. Requesting a code first checks the number's format, detaches the code button's
 * listener and asks EditBindNewMobilePresentImpl for a code. On success, a 60-second MyCount shows
 * the seconds left on the button and reattaches the listener when it ends. Submitting checks each
 * field and the network, then sends the password in encrypted form together with the number and
 * the code. A successful change closes the screen.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.EditBindNewMobilePresentImpl;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditBindNewMobileView;

public class UserBindNewMobileActivity extends BaseActivity implements EditBindNewMobileView, View.OnClickListener {
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private EditText edPsw;
    private EditText edNewMobile;
    private EditText edCode;
    private Button btnCode;
    private Button btnSubmit;
    private EditBindNewMobilePresentImpl editBindNewMobilePresent;

    /**
     * These three values are read again from the inputs at the start of every click, including
     * back.
     */
    private String loginPsw;
    private String newMobile;
    private String code;
    private MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_new_mobile);
        findViews();
        setListener();
        intdate();
    }

    private void intdate() {
        editBindNewMobilePresent = new EditBindNewMobilePresentImpl(this);
    }

    private void findViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改手机号");

        edPsw = (EditText) findViewById(R.id.ed_login_psw);
        edNewMobile = (EditText) findViewById(R.id.ed_new_mobile);
        edCode = (EditText) findViewById(R.id.ed_code);

        btnCode = (Button) findViewById(R.id.btn_get_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        loginPsw = edPsw.getText().toString().trim();
        newMobile = edNewMobile.getText().toString().trim();
        code = edCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.img_back://返回
                Utils.hideKeyBord(this);
                finish();
                break;
            case R.id.btn_get_code://获取验证码
                // The number's format is checked only when requesting a code; submit only checks
                // that the number is not empty.
                if (!Utils.isMobile(newMobile)) {
                    ToastUtils.toastText("手机号码格式不正确");
                    return;
                }
                // The listener is removed so repeated taps cannot fire another code request while
                // one is pending. The failure callback puts it back, or the countdown does when it
                // finishes.
                btnCode.setOnClickListener(null);
                editBindNewMobilePresent.onGetBindNewMobileSmsCode(newMobile);
                break;
            case R.id.btn_submit://保存
                if (TextUtils.isEmpty(loginPsw)) {
                    ToastUtils.toastText("登录密码不能为空");
                    edPsw.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(newMobile)) {
                    ToastUtils.toastText("您的新手机号码不能为空!");
                    edNewMobile.requestFocus();
                    return;
                }
                // The code is checked with Utils.isCode using the argument 4, and any failure
                // shows the same message.
                if (!Utils.isCode(code,4)) {
                    ToastUtils.toastText("验证码不能为空");
                    edCode.requestFocus();
                    return;
                }
                // Network availability is checked only before submitting, not before requesting a
                // code.
                if (!Utils.isNetWorkConnected(getApplicationContext())) {
                    ToastUtils.toastText(R.string.network_isnot_available);
                    return;
                }
                // The password is not sent as typed. The output of MD5Utils.get_AES_cbc_encrypt is
                // sent with the "$base64aes$" prefix put in front of it.
                editBindNewMobilePresent.onEditBindNewMobile("$base64aes$" + MD5Utils.get_AES_cbc_encrypt(loginPsw), newMobile, code);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its onTick and onFinish callbacks from updating the button
        // after the screen is gone.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void v_onEditBindNewMobileCodeSuccess() {
        // The timer runs for 60000 ms with a tick every 1000 ms, so the button counts down about
        // once per second for one minute.
        myCount = new MyCount(1000 * 60, 1000);
        myCount.start();
        ToastUtils.toastText("验证码已发送");
    }

    @Override
    public void v_onEditBindNewMobileCodeFail(StatusValues statusValues) {
        // No countdown was started, so the listener removed in onClick is put back here to allow
        // another request.
        btnCode.setOnClickListener(UserBindNewMobileActivity.this);
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void v_onEditBindNewMobileSuccess() {
        ToastUtils.toastText("修改成功!");
        finish();
    }

    @Override
    public void v_onEditBindNewMobileFail(StatusValues statusValues) {
        // Any exception raised while reading or showing the message is caught and printed. For
        // example, a missing error message makes toString fail, and this does not crash the
        // screen.
        try {
            ToastUtils.toastText(statusValues.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计时器
     */
    class MyCount extends CountDownTimer {

        /**
         * The first argument is the total duration and the second the tick interval, both in
         * milliseconds.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The label is reset and the listener reattached. This pairs with the removal in
            // onClick, so only one code request can be active per countdown.
            btnCode.setText("获取验证码");
            btnCode.setOnClickListener(UserBindNewMobileActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 45300 ms left shows "45秒".
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
