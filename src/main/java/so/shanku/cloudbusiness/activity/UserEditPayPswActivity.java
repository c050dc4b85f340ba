/*
 * Sets or changes the payment password, confirmed by an SMS code. Tapping the get-code button
 * starts a 60-second MyCount countdown, which locks the button, and asks EditPayPswPresenterImpl
 * to send the code. Submitting checks the code and both password fields, then sends the code with
 * the encrypted and prefixed passwords. The presenter answers through the EditPayPswView
 * callbacks. On success the stored "have_payment_password" flag is set to 1 and the page closes.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.EditPayPswPresenterImpl;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.PreferenceUtil;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditPayPswView;

/**
 * 修改支付密码
 */
public class UserEditPayPswActivity extends BaseActivity implements View.OnClickListener,EditPayPswView{
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView tvMobile;
    private EditText edCode;
    private EditText edNewPsw;
    private EditText edNewPsw2;
    private TextView btnGetCode;
    private TextView btnSubmit;
    private EditPayPswPresenterImpl editPayPswPresenter;
    private String code;
    private String password;
    private String re_password;
    private String tag;
    private String orderNum;
    private MyCount mc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_pay_psw);
        orderNum = getIntent().getStringExtra("ordernum");
        tag = getIntent().getStringExtra("tag");
        initViews();
        setListener();
        intdate();
    }

    private void intdate() {
        editPayPswPresenter = new EditPayPswPresenterImpl(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title depends on the stored flag. v_onEditPayPswSuccess sets that flag to 1, so the
        // next visit shows the change title rather than the set title.
        if(PreferenceUtil.getInstance().getInt("have_payment_password", 0) == 0){
            tvTitle.setText("设置支付密码");
        }else{
            tvTitle.setText("修改支付密码");
        }

        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        edCode = (EditText) findViewById(R.id.ed_code);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        edNewPsw = (EditText) findViewById(R.id.ed_new_psw);
        edNewPsw2 = (EditText) findViewById(R.id.ed_new_psw2);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        tvMobile.setText(Utils.getMobile());
    }
    /**
     * 添加点击监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        code = edCode.getText().toString().trim();
        password = edNewPsw.getText().toString().trim();
        re_password = edNewPsw2.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks run in order. The first one that fails shows its toast and breaks out
                // of the switch, so each tap shows at most one message and sends nothing.
                if(StringUtil.isEmpty(code)){
                    ToastUtils.toastText("验证码不能为空!");
                    break;
                }

                if(TextUtils.isEmpty(password)){
                    ToastUtils.toastText("密码不能为空!");
                    break;
                }
                if(TextUtils.isEmpty(re_password)){
                    ToastUtils.toastText("确认密码不能为空!");
                    break;
                }
                if(!TextUtils.equals(password,re_password)){
                    ToastUtils.toastText("您输入的两次密码不一致!");
                    break;
                }else{
                    // The two passwords get the "$base64aes$" prefix and are encrypted, while the
                    // SMS code is sent as the plain trimmed text.
                    editPayPswPresenter.onEditPayPsw(code,"$base64aes$"+MD5Utils.get_AES_cbc_encrypt(password),"$base64aes$"+MD5Utils.get_AES_cbc_encrypt(re_password));
                }
                break;
            case R.id.btn_get_code:
                // The listener is removed here and restored only in MyCount.onFinish. So the
                // button cannot request another code for the full 60 seconds, whether or not
                // sending succeeds.
                btnGetCode.setOnClickListener(null);
                // The countdown lasts 60000 ms in total and ticks every 1000 ms.
                mc = new MyCount(60000, 1000);
                mc.start();
                editPayPswPresenter.onGetPaySmsCode();
                break;
            case R.id.img_back:
                Utils.hideKeyBord(UserEditPayPswActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    /* 获取验证码倒计时 */
    class MyCount extends CountDownTimer {
        /**
         * Countdown that drives the get-code button: it rewrites the button's text each tick and
         * gives the button back its listener at the end. It takes the total time and the tick
         * interval, both in milliseconds.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end the button label is reset and the activity becomes its click listener
            // again, which unlocks the next request.
            btnGetCode.setText("获取验证码");
            btnGetCode.setOnClickListener(UserEditPayPswActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows as "59秒". The label
            // therefore counts down about once a second.
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls from touching the button after the
        // activity is gone. mc is still null if no code was ever requested.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void v_onGetCodeSuccess() {
        ToastUtils.toastText("验证码发送成功!");
    }

    @Override
    public void v_onGetCodeFail(StatusValues values) {
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void v_onEditPayPswSuccess() {
        Utils.hideKeyBord(UserEditPayPswActivity.this);
        // Storing 1 makes initViews pick the change title on the next visit.
        PreferenceUtil.getInstance().putInt("have_payment_password",1);
        ToastUtils.toastText("密码修改成功!");
        finish();
    }

    @Override
    public void v_onEditPayPswFail(StatusValues values) {
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page directly. The method returns false for every key, reporting
        // the event as not handled.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
