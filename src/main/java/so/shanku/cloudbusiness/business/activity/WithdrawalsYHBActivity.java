/*
 * Takes a withdrawal amount, checks it against the balance passed in as "money", then gathers a
 * six-digit payment password and submits both through WithdrawalsYHBPresenterImpl. A click on the
 * withdraw row validates the input and, depending on Utils.getHave_payment_password, opens either
 * the password dialog or a prompt to set a password. The password dialog's text watcher sends the
 * request once six characters are entered, using the amount stored in withDrawMoney by the earlier
 * click. The presenter answers through withDrawSuccess, which opens WithdrawDetailActivity with a
 * pending status, or through withDrawFail, which shows the server's message.
 */
package so.shanku.cloudbusiness.business.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.UserEditPayPswActivity;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.presenter.WithdrawalsYHBPresenterImpl;
import so.shanku.cloudbusiness.business.values.WithdrawItemValues;
import so.shanku.cloudbusiness.business.view.WithdrawalsYHBView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.PasswordInputView;

public class WithdrawalsYHBActivity extends BaseActivity implements View.OnClickListener,WithdrawalsYHBView {

    private ImageView btnLeft;
    private TextView btnRight,tvTitle;
    private LinearLayout line_inv_withdraw;
    private TextView tv_withdraw_money;
    private String money;
    private EditText ed_tixian;
    /**
     * Set during validation in onClick and read later by the password watcher, so it always holds
     * the last amount that passed the checks.
     */
    private Double withDrawMoney;
    private WithdrawalsYHBPresenterImpl withdrawalsYHBPresenter;
    private AlertDialog dialog;
    private Dialog mDialog;
    private Dialog pswDialog;
    private PasswordInputView payPsw;
    private String psw;
    private View pswView;
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraws_yhb);
        // Created before any click because the password watcher and the result callbacks depend on
        // it.
        withdrawalsYHBPresenter = new WithdrawalsYHBPresenterImpl(this);
        money=getIntent().getStringExtra("money");
        initViews();
        setListener();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("提现到云惠宝");
        line_inv_withdraw = (LinearLayout) findViewById(R.id.line_inv_withdraw);
        tv_withdraw_money = (TextView) findViewById(R.id.tv_withdraw_money);
        ed_tixian = (EditText) findViewById(R.id.ed_tixian);
        // With an empty balance the label keeps its layout text; otherwise, for example, "100.00"
        // is shown as "¥100.00".
        if(!TextUtils.isEmpty(money)){
            tv_withdraw_money.setText("¥"+money);
        }
    }

    private void setListener(){
        btnLeft.setOnClickListener(this);
        line_inv_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.line_inv_withdraw:
                // Blank or whitespace-only input stops here before any parsing.
                if(TextUtils.isEmpty(ed_tixian.getText().toString().trim())){
                    ToastUtils.toastText("请输入提现金额");
                    return;
                }
                try {
                    // Text that Double.parseDouble rejects, such as "1.2.3", falls into the catch
                    // and shows the same prompt.
                    withDrawMoney=Double.parseDouble(ed_tixian.getText().toString().trim());//提现金额
                } catch (NumberFormatException e) {
                    ToastUtils.toastText("请输入提现金额");
                    return;
                }
                Double dmoney=Double.parseDouble(money);
                // Equal amounts pass: with a balance of "100.00", an input of "100" is allowed and
                // "100.5" is refused.
                if(withDrawMoney>dmoney){
                    ToastUtils.toastText("账户金额不足!");
                    return;
                }
                //清除输入框焦点
                ed_tixian.clearFocus();
                // A value of 1 means a payment password exists; any other value leads to the
                // prompt to set one.
                if(Utils.getHave_payment_password()==1){
                    //弹出密码输入框
                    showPswDialog();
                }else{
                    //弹出去设置支付密码dialog，否则去设置支付密码界面设置支付密码
                    showGoSetPsw();
                }
                break;
        }
    }

    @Override
    public void withDrawSuccess() {
        Utils.hideKeyBord(WithdrawalsYHBActivity.this);
        Intent intent = new Intent(this,WithdrawDetailActivity.class);
        WithdrawItemValues values = new WithdrawItemValues();
        // The detail record is built locally: status 1 selects the pending display in
        // WithdrawDetailActivity, and create_time is the current time in seconds (milliseconds
        // divided by 1000).
        values.setStatus(1);
        values.setCreate_time(System.currentTimeMillis()/1000);
        intent.putExtra("values",values);
        startActivity(intent);
        // Finishing here means going back from the detail screen does not return to this form.
        finish();
    }

    @Override
    public void withDrawFail(StatusValues values) {
        Utils.hideKeyBord(WithdrawalsYHBActivity.this);
        // The error text comes from the presenter's StatusValues and is shown as a toast.
        ToastUtils.toastText(values.getError_message());
    }

    /**
     * 弹出支付密码输入框
     */
    public void showPswDialog(){
        // A new dialog and view are built on every call, so each attempt starts with an empty
        // password field.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView closeImg=(ImageView) pswView.findViewById(R.id.img_close);
        TextView forgetTv = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // The keyboard request waits 200 ms after show(), which gives the newly shown dialog time
        // to come up before the keyboard opens.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.viewKeyBord(WithdrawalsYHBActivity.this,pswView);
            }
        },200);
        // The window is adjusted after show(): zero decor padding, full width, content height and
        // centred, so the password view spans the screen width.
        Window window = pswDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgetting the password leads to the same password screen as the prompt in
                // showGoSetPsw.
                startActivity(new Intent(WithdrawalsYHBActivity.this, UserEditPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every change; at six characters the dialog closes and the
                // keyboard hides before the request is sent.
                if(payPsw.length()==6){
                    pswDialog.dismiss();
                    Utils.hideKeyBord(WithdrawalsYHBActivity.this);
                    psw = payPsw.getText().toString().trim();
                    //提现
                    withdrawalsYHBPresenter.withdraw(String.valueOf(withDrawMoney),psw);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * dailog提示去设置支付密码
     */

    private void showGoSetPsw(){
        // Neither button retries the withdrawal, so after setting a password the user has to tap
        // the withdraw row again.
        dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "去设置", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //修改密码
                startActivity(new Intent(WithdrawalsYHBActivity.this, UserEditPayPswActivity.class));
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "下次再说吧", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
