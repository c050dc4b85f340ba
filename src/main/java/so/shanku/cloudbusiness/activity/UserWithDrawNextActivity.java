/*
 * Lets the user withdraw part of the balance shown on screen to a saved account passed in the
 * intent. onCreate reads the account and builds the presenter, and initViews fills in the bank,
 * the masked account number and the balance. A submit tap checks the amount against that balance.
 * It then opens a six-character payment-password dialog, or offers to set a password first. A full
 * password sends the request through the presenter, whose result returns through
 * postUserWithDrawNextSuccess or postUserWithDrawNextFail. The parsed amount waits in a field
 * between the tap and the password entry.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.WithDrawNextPresenterImpl;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawData;
import so.shanku.cloudbusiness.view.WithDrawNextView;
import so.shanku.cloudbusiness.widget.PasswordInputView;

/*
@Describe：提现到已保存的账户（Bundle "withDrawData"）
*/

public class UserWithDrawNextActivity extends BaseActivity implements View.OnClickListener, WithDrawNextView {
    private EditText edMoney;
    private TextView tvTotalMoney;
    /**
     * Amount parsed on the last submit tap. The password watcher reads it later, so it must be set
     * before showPswDialog runs.
     */
    private double money;
    /**
     * Formats the amount with exactly two decimals for the request: 12.5 becomes "12.50", 3
     * becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private WithDrawData withDrawData;
    private WithDrawNextPresenterImpl withDrawNextPresenter;
    /**
     * Held in a field so the close, forget and watcher callbacks all dismiss the same dialog. Each
     * showPswDialog call replaces it.
     */
    private Dialog pswDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_with_draw_next);
        // initViews reads this object at once, so the caller has to put this extra.
        withDrawData = (WithDrawData) getIntent().getSerializableExtra("withDrawData");
        // Built with this activity, which implements WithDrawNextView and whose two callbacks are
        // at the end.
        withDrawNextPresenter = new WithDrawNextPresenterImpl(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        ((TextView) findViewById(R.id.tv_bank_name)).setText(withDrawData.getBank_name());
        // "6222021234567890" shows as "尾号7890"; a shorter number is shown whole.
        String accountNo = withDrawData.getAccount_no() == null ? "" : withDrawData.getAccount_no();
        if (accountNo.length() > 4) {
            accountNo = "尾号" + accountNo.substring(accountNo.length() - 4);
        }
        ((TextView) findViewById(R.id.tv_account_no)).setText(accountNo + "  " + withDrawData.getAccount_name());
        edMoney = (EditText) findViewById(R.id.ed_money);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        // The balance text set here is parsed back as a number on submit, where it serves as the
        // upper bound for the amount.
        tvTotalMoney.setText(Utils.getCommission());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // Blank or whitespace-only input stops here, before any parsing.
                if (StringUtil.isEmpty(edMoney.getText().toString().trim())) {
                    ToastUtils.toastText("提现金额不能为空!");
                    return;
                }
                try {
                    // Text such as "1.2.3" fails to parse and becomes 0, which the range check
                    // below rejects with the invalid-amount message.
                    money = Double.parseDouble(edMoney.getText().toString().trim());
                } catch (NumberFormatException e) {
                    money = 0;
                }
                // The upper limit is the balance shown, from Utils.getCommission().
                if (money <= 0 || money > Double.parseDouble(tvTotalMoney.getText().toString().trim())) {
                    ToastUtils.toastText("输入金额无效,请重新输入");
                    return;
                }
                // A value of 1 opens the password dialog. Any other value leads to the prompt to
                // set a password.
                if (Utils.getHave_payment_password() == 1) {
                    showPswDialog();
                } else {//提示去设置支付密码
                    showGoSetPsw();
                }
                break;
        }
    }

    public void showPswDialog() {
        // A new dialog is built on every valid submit tap. Touches outside it do nothing, so only
        // the close mark, the forget link or a full password ends it.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        final View pswView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw, null);
        final PasswordInputView payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // Waits 200 ms after show() before asking for the keyboard on the dialog's view.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.viewKeyBord(UserWithDrawNextActivity.this, pswView);// 密码框自动弹出键盘
            }
        }, 200);
        // Window settings are applied after show(): no decor padding, full width, height to fit,
        // centred.
        Window dialogWindow = pswDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        pswView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        pswView.findViewById(R.id.btn_forget_payPsw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for editing the payment password and closes the dialog. The
                // parsed amount stays in its field.
                startActivity(new Intent(UserWithDrawNextActivity.this, UserEditPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters submit at once.
                if (payPsw.length() == 6) {
                    // The dialog closes before the request goes out. The user learns the outcome
                    // only through the two callbacks at the end.
                    pswDialog.dismiss();
                    Utils.hideKeyBord(UserWithDrawNextActivity.this);
                    // The presenter passes its arguments on in the model's order: bank_id,
                    // payment_password, money, remark.
                    withDrawNextPresenter.postWithDrawNext(String.valueOf(withDrawData.getId()),
                            "$base64aes$" + MD5Utils.get_AES_cbc_encrypt(payPsw.getText().toString().trim()),
                            df.format(money),
                            "提现到" + withDrawData.getBank_name());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //提示去设置支付密码
    private void showGoSetPsw() {
        // The positive button opens the same password screen as the forget link in the password
        // dialog. The negative one only closes the prompt.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(UserWithDrawNextActivity.this, UserEditPayPswActivity.class));
                        dialog.dismiss();
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下次再说吧",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void postUserWithDrawNextSuccess() {
        // On success, a toast is shown and the screen closes.
        ToastUtils.toastText("提现成功");
        finish();
    }

    @Override
    public void postUserWithDrawNextFail(StatusValues status) {
        // On failure, the screen stays open with the server's error message, so the user can
        // submit again.
        ToastUtils.toastText(status.getError_message());
    }
}
