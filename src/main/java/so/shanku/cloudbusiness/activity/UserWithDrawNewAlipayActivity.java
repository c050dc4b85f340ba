/*
 * Collects an Alipay account, real name and withdrawal amount, and checks them against the balance
 * shown on screen. It then asks for a six-digit payment password in a dialog and passes everything
 * to WithDrawNextPresenterImpl. The presenter reports back through postUserWithDrawNextSuccess or
 * postUserWithDrawNextFail. onCreate builds the views, wires the listeners and only then creates
 * the presenter. The amount parsed in onClick is kept in a field so the password dialog's listener
 * can send it later.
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
import android.widget.ImageView;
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
import so.shanku.cloudbusiness.view.WithDrawNextView;
import so.shanku.cloudbusiness.widget.PasswordInputView;

/*
@Describe：提现到支付宝
*/

public class UserWithDrawNewAlipayActivity extends BaseActivity implements View.OnClickListener,WithDrawNextView{
    private ImageView btnLeft;
    private TextView btnRight,tvTitle;
    private TextView btnSubmit;
    private EditText edAlipayNo,edAlipayName,edMoney;
    private TextView tvTotalMoney;
    /**
     * Set in onClick once the amount passes the range check, and formatted by df when the password
     * listener submits.
     */
    private Double money;
    /**
     * Always gives two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private PasswordInputView payPsw;
    private WithDrawNextPresenterImpl withDrawNextPresenter;
    private View pswView;
    private String psw;
    private AlertDialog dialog;
    private Dialog pswDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_with_draw_new_alipay);
        initViews();
        setListener();
        intdate();
    }

    /**
     * 初始化数据
     */
    private void intdate() {
        // The activity passes itself as the view, so the presenter's results come back to the two
        // callbacks at the end of this class.
        withDrawNextPresenter =new WithDrawNextPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);//返回
        btnRight = (TextView) findViewById(R.id.btn_next);//取消
        btnRight.setText("取消");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);//标题
        tvTitle.setText("提现到支付宝");
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        edAlipayNo = (EditText) findViewById(R.id.ed_alipay_no);//账号
        edAlipayName = (EditText) findViewById(R.id.ed_true_name);//真实姓名
        edMoney = (EditText) findViewById(R.id.ed_money);//提现金额
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        // onClick later parses this text as the upper limit for the amount, so it must hold plain
        // numeric text.
        tvTotalMoney.setText(Utils.getCommission());
        //金钱保留2位小数的设置
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimals. For "12.345" the dot is at index 2 and
                    // 6-1-2=3>2, so it is cut to index 2+3=5, giving "12.34". setText fires this
                    // watcher again, but the shorter text no longer matches, so it does not loop.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edMoney.setText(s);
                        // Moves the cursor to the end, because setText would otherwise leave it at
                        // the start.
                        edMoney.setSelection(s.length());
                    }
                }
                // A lone "." is turned into "0." so the value still parses as a number.
                if (s.toString().trim().equals(".")) {
                    String str = "0" + s;
                    edMoney.setText(str);
                    edMoney.setSelection(str.length());
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel button is hidden and has no case, so clicks on it do nothing.
        switch (v.getId()){
            case  R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // The fields are checked in order: account, name, then amount. The first empty one
                // shows a toast and stops the submit.
                if (StringUtil.isEmpty(edAlipayNo.getText().toString().trim())){
                    ToastUtils.toastText("支付宝账号不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(edAlipayName.getText().toString().trim())){
                    ToastUtils.toastText("真实姓名不能为空!");
                    return;
                }
                if (StringUtil.isEmpty(edMoney.getText().toString().trim())){
                    ToastUtils.toastText("提现金额不能为空!");
                    return;
                }
                money=Double.parseDouble(edMoney.getText().toString().trim());//输入的金额
                // The amount must be above zero and not above the shown total. With a total of
                // "100.00", 100 passes and 100.01 is rejected.
                if (money<=0||money >Double.parseDouble(tvTotalMoney.getText().toString().trim())){
                    ToastUtils.toastText("输入金额无效,请重新输入");
                    return;
                }
                // A value of 1 means the user already has a payment password. Any other value
                // sends them to set one up first.
                if (Utils.getHave_payment_password() == 1){
                    showPswDialog();
                }else{//提示去设置支付密码
                    showGoSetPsw();
                }
                break;
        }
    }

    public void showPswDialog() {
        // A new dialog is built on every submit. It is stored in a field so the close, forget and
        // input listeners can dismiss it.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw,
                null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);//关闭
        TextView btnForgetPayPsw = (TextView) pswView
                .findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // The keyboard is requested 200 ms after show(), once the dialog's view is laid out.
        payPsw.postDelayed(new Runnable() {


            @Override
            public void run() {
                Utils.viewKeyBord(UserWithDrawNewAlipayActivity.this, pswView);// 密码框自动弹出键盘

            }
        }, 200);
        // The window is adjusted after show(): decor padding is removed, width fills the screen,
        // height wraps the content, and the dialog is centered.
        Window dialogWindow = pswDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the payment password screen and closes this dialog, so the user starts a
                // new submit afterwards.
                startActivity(new Intent(UserWithDrawNewAlipayActivity.this,
                        UserEditPayPswActivity.class));
                pswDialog.dismiss();
            }
        });

        payPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires when the sixth digit is typed. It closes the dialog and keyboard, then
                // sends, in order: method label, an empty string, name, account, the password, the
                // amount from df, and a remark. The password is the literal prefix plus the result
                // of MD5Utils.get_AES_cbc_encrypt on the trimmed text.
                if (payPsw.length() == 6) {
                    pswDialog.dismiss();
                    Utils.hideKeyBord(UserWithDrawNewAlipayActivity.this);
                    psw = payPsw.getText().toString().trim();
                    //调用提现接口
                    withDrawNextPresenter.postWithDrawNewAlipay("支付宝","",edAlipayName.getText().toString().trim(),edAlipayNo.getText().toString().trim(),"$base64aes$"+MD5Utils.get_AES_cbc_encrypt(payPsw.getText().toString().trim()),df.format(money),"提现到支付宝");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    //提示去设置支付密码
    private void showGoSetPsw() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        // The positive button opens the password setup screen. The negative button only closes the
        // prompt and leaves the form as it is.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(UserWithDrawNewAlipayActivity.this,
                                UserEditPayPswActivity.class));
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void postUserWithDrawNextSuccess() {
        // On success the screen closes and returns to the caller.
        ToastUtils.toastText("提现成功");
        finish();
    }

    @Override
    public void postUserWithDrawNextFail(StatusValues status) {
        // On failure the server's message is shown and the form stays filled, so the user can
        // submit again.
        ToastUtils.toastText(status.getError_message());
    }
}
