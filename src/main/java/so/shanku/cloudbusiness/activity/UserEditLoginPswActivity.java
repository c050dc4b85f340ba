/*
 * Sets or changes the login password. Whether the old password is needed depends on the stored
 * "have_password" flag, which also picks the page title. On submit the fields are checked locally.
 * Each password is then encrypted with MD5Utils.get_AES_cbc_encrypt, given a literal prefix, and
 * sent through EditLoginPswPresenterImpl. If the presenter reports success, the stored session is
 * cleared and the login screen opens. If it reports failure, submitting is enabled again so the
 * user can retry.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.EditLoginPswPresenterImpl;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.PreferenceUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditLoginPswView;

/**
 * 修改登录密码
 */
public class UserEditLoginPswActivity extends BaseActivity implements View.OnClickListener,EditLoginPswView{
    @SuppressWarnings("unused")
    private String TAG = "UserEditLoginPsw";
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private EditText edOldPsw;
    private EditText edNewPsw;
    private EditText edNewPsw2;
    private TextView btnSubmit;
    private RelativeLayout layoutOldPsw;
    private EditLoginPswPresenterImpl editLoginPswPresenter;
    private String oldPsw;
    private String newPsw;
    private String newPsw2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_login_psw);
        initViews(); //初始化视图控件
        setListener();//添加点击事件监听
        intdate(); //处理业务逻辑
    }

    private void intdate() {
        editLoginPswPresenter = new EditLoginPswPresenterImpl(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        // The right button in the title bar is hidden; this page submits through btnSubmit
        // instead.
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        edOldPsw = (EditText) findViewById(R.id.ed_old_psw);
        edNewPsw = (EditText) findViewById(R.id.ed_new_psw);
        edNewPsw2 = (EditText) findViewById(R.id.ed_new_psw2);
        layoutOldPsw = (RelativeLayout) findViewById(R.id.layout_old_psw);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);

        // Only the value 0 hides the old-password row. Any other value shows it, but the submit
        // check below requires the old password only when the flag is exactly 1.
        if(PreferenceUtil.getInstance().getInt("have_password", 0) == 0){
            layoutOldPsw.setVisibility(View.GONE);
            tvTitle.setText("设置登录密码");
        }else{
            layoutOldPsw.setVisibility(View.VISIBLE);
            tvTitle.setText("修改登录密码");
        }

    }
    /**
     * 添加点击监听
     */

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, even for the back button.
        oldPsw = edOldPsw.getText().toString().trim();
        newPsw = edNewPsw.getText().toString().trim();
        newPsw2 =edNewPsw2.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks run in order. The first one that fails shows its toast and breaks out
                // of the switch, so each tap shows at most one message and nothing is sent.
                if(PreferenceUtil.getInstance().getInt("have_password", 0) == 1&& TextUtils.isEmpty(oldPsw)){
                    ToastUtils.toastText("旧密码不能为空!");
                    break;
                }
                if(TextUtils.isEmpty(newPsw)){
                    ToastUtils.toastText("新密码不能为空!");
                    break;
                }
                if(TextUtils.isEmpty(newPsw2)){
                    ToastUtils.toastText("确认密码不能为空!");
                    break;
                }
                // The two new entries are compared by content, so "abc" and "abc" pass, while
                // "abc" and "abd" stop here.
                if(!TextUtils.equals(newPsw2,newPsw)){
                    ToastUtils.toastText("您输入的两次密码不一致!");
                    break;
                }


                // The listener is detached so repeated taps cannot send the request twice while it
                // is in flight. v_onEditLoginPswFail attaches it again; on success the page
                // finishes instead.
                btnSubmit.setOnClickListener(null);
                // Each value is the "$base64aes$" prefix followed by its encrypted form. When no
                // password exists yet, the hidden and empty old field still goes through the same
                // encryption.
                editLoginPswPresenter.onEditLoginPsw("$base64aes$"+ MD5Utils.get_AES_cbc_encrypt(oldPsw),
                        "$base64aes$"+MD5Utils.get_AES_cbc_encrypt(newPsw),"$base64aes$"+MD5Utils.get_AES_cbc_encrypt(newPsw2));
                break;
            case R.id.img_back:
                Utils.hideKeyBord(UserEditLoginPswActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void v_onEditLoginPswSuccess() {
        Utils.hideKeyBord(UserEditLoginPswActivity.this);
        ToastUtils.toastText("密码修改成功!");
        logout();
    }

    @Override
    public void v_onEditLoginPswFail(StatusValues values) {
        // The listener is attached again before the message is shown, so the user can correct the
        // input and resubmit. The try block catches the case where values or its message is null.
        btnSubmit.setOnClickListener(UserEditLoginPswActivity.this);
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every stored session value to empty, 0, false or -1, including the "isLogin" flag and
     * both password flags. It then opens LoginActivity and closes this page, so the user has to
     * sign in again with the new password.
     */
    private void logout() {
        PreferenceUtil.getInstance().putString("token","");
        PreferenceUtil.getInstance().putInt("id",0);
        PreferenceUtil.getInstance().putString("invite_code","");
        PreferenceUtil.getInstance().putString("mobile","");
        PreferenceUtil.getInstance().putString("nickname","");
        PreferenceUtil.getInstance().putString("type","");
        PreferenceUtil.getInstance().putInt("gender",0);
        PreferenceUtil.getInstance().putInt("have_password",0);
        PreferenceUtil.getInstance().putInt("have_payment_password",0);
        PreferenceUtil.getInstance().putString("avatar","");
        PreferenceUtil.getInstance().putString("yun_yue_no","");
        PreferenceUtil.getInstance().putBool("isLogin",false);
        PreferenceUtil.getInstance().putLong("afterCurentsTimes",-1);
        PreferenceUtil.getInstance().putLong("afterLogInTime",-1);

        Intent intent2 = new Intent();
        intent2.setClass(UserEditLoginPswActivity.this,LoginActivity.class);
        startActivity(intent2);
        //关闭用户中心页面
        if(UserCenterActivity.instance != null) {
            UserCenterActivity.instance.finish();
        }
        finish();
    }

}
