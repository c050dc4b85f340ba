/*
 * Runs the withdrawal screen: it reads the balance ("yue") and minimum amount from the launching
 * intent, keeps the typed amount to two decimals, and lets the user pick a payout account in
 * WithDrawSelectAccountDialog. A tap on the withdraw button validates the amount, then a six-digit
 * payment password dialog calls presenter.postWithdraw, and the presenter answers through
 * withdrawSucceed or withdrawFailure. Below the form, a paged withdrawal history loads through
 * getWithdrawList with pull-to-refresh and load-more. The presenter's list callbacks and the
 * refresh listeners share nowPage and page, and the account fields set by selectWithDrawAway feed
 * the withdrawal request.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.WithdrawalRecordAdapter;
import so.shanku.cloudbusiness.base.BaseRequestActivity;
import so.shanku.cloudbusiness.presenter.WithdrawDepositPresenterImpl;
import so.shanku.cloudbusiness.utils.PayUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawSelectValues;
import so.shanku.cloudbusiness.values.WithDrawValues;
import so.shanku.cloudbusiness.view.WithdrawDepositView;
import so.shanku.cloudbusiness.widget.NotScrollListview;
import so.shanku.cloudbusiness.widget.PasswordInputView;
import so.shanku.cloudbusiness.widget.WithDrawSelectAccountDialog;

public class WithdrawDepositActivity extends BaseRequestActivity implements View.OnClickListener, WithDrawSelectAccountDialog.WithDrawSelectAccountDialogDelegate, WithdrawDepositView {

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private ImageView imgWithDrawLogo,imgNoData;
    private TextView tvWithDrawTitle,tvWithDrawAccount,tvYue,btnWithDrawAll,btnWithDraw;
    private LinearLayout layoutAccount;
    private EditText edMoney;
    private NotScrollListview mListView;
    /**
     * Backing list owned by the adapter: page 1 replaces its contents and later pages are
     * appended, after which notifyDataSetChanged redraws the rows.
     */
    private List<WithDrawValues> dataList = new ArrayList<>();
    private WithdrawalRecordAdapter adapter;

    private WithDrawSelectAccountDialog dialog;
    private WithdrawDepositPresenterImpl presenter;
    /**
     * Balance kept as the raw string from the intent; it is parsed with Double.parseDouble each
     * time it is compared or checked.
     */
    private String yue;
    /**
     * With the default of 0, the minimum check never rejects any positive amount.
     */
    private double withdraw_min;
    /**
     * Until an account is picked in the dialog, postWithdraw sends this type 4 with the user's
     * mobile as account_no and a null account_name.
     */
    private int bank_type = 4;
    private String account_no = Utils.getMobile();
    private String account_name;
    /**
     * Amount string sent with the withdrawal; the watcher writes it, and every click overwrites it
     * with the trimmed field text.
     */
    private String money;

    /**
     * One-based number of the page last requested; the load-more, refresh and failure paths move
     * it.
     */
    private int nowPage = 1;
    /**
     * Stays null until the first list response succeeds, so load-more is refused before then.
     */
    private Page page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yue = getIntent().getStringExtra("yue");
        withdraw_min = getIntent().getDoubleExtra("withdraw_min", 0);
        // A missing or empty extra becomes "0.00", so the later Double.parseDouble(yue) calls do
        // not throw.
        if (TextUtils.isEmpty(yue)) yue = "0.00";

        setTitleText("提现");
        initView();
        singleInput();
        initListener();
        // The presenter is created after the listeners are attached; they only use it once a
        // gesture fires, and the first history page is requested right away.
        presenter = new WithdrawDepositPresenterImpl(this);
        presenter.getWithdrawList(1);
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        refreshLayout.setEnableAutoLoadmore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh resets to page 1, so the success callback clears the list
                // instead of appending.
                nowPage = 1;
                presenter.getWithdrawList(nowPage);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (page == null) {
                    refreshLayout.finishLoadmore(false);
                    return;
                }
                // Example: with pageCount 3 and nowPage 3, nowPage becomes 4, which exceeds the
                // count, so no request is made and the "no more data" toast shows.
                nowPage++;
                if (nowPage > page.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    presenter.getWithdrawList(nowPage);
                }
            }
        });


        imgWithDrawLogo = (ImageView) findViewById(R.id.img_with_draw_logo);
        imgNoData = (ImageView) findViewById(R.id.img_no_data);
        tvWithDrawTitle = (TextView) findViewById(R.id.tv_with_draw_title);
        tvWithDrawAccount = (TextView) findViewById(R.id.tv_with_draw_account);
        layoutAccount = (LinearLayout) findViewById(R.id.layout_account);
        edMoney = (EditText) findViewById(R.id.ed_money);
        tvYue = (TextView) findViewById(R.id.tv_yue);
        btnWithDrawAll = (TextView) findViewById(R.id.btn_withdraw_all);
        btnWithDraw = (TextView) findViewById(R.id.btn_withdraw);
        mListView = (NotScrollListview) findViewById(R.id.list_data);

        adapter = new WithdrawalRecordAdapter(this, dataList);
        mListView.setDividerHeight(1);
        mListView.setAdapter(adapter);

        // The account label starts as the masked mobile, which matches the default account_no.
        tvWithDrawAccount.setText(StringUtil.getMiddleSecretMobile(Utils.getMobile()));
        // The font tag colours only the balance figure red.
        String content = "当前余额：<font color=\"#FF0A0A\">" + yue + "</font>元";
        tvYue.setText(Html.fromHtml(content));
    }


    private void singleInput() {
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*判断输入的金额的小数位是否大于2位*/
                if (s.toString().contains(".")) {//判断是否有小数点
                    // Example: for "12.345" the length is 6 and the dot is at 2, so 6-1-2 = 3
                    // decimals; the text is cut to "12.34" with the cursor at the end. setText
                    // fires this watcher again with the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {//控制保留小数点后两位
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edMoney.setText(s);
                        edMoney.setSelection(s.length());
                    }
                }
                //判断是否是第一个位小数点则变为“0.”输入
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edMoney.setText(s);
                    edMoney.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // passes because its second character is ".".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edMoney.setText(s.subSequence(0, 1));
                        edMoney.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or malformed text throws here and falls into the catch, which disables
                    // the button; "0" or "0.00" parse but also disable it.
                    Double aDou = Double.parseDouble(s.toString());

                    if (aDou > 0) {
                        btnWithDraw.setTextColor(getResources().getColor(R.color.textcolor_white));
                        btnWithDraw.setBackground(getResources().getDrawable(R.drawable.bg_round_btn));
                        btnWithDraw.setOnClickListener(WithdrawDepositActivity.this);
                    } else {
                        btnWithDraw.setTextColor(getResources().getColor(R.color.gray_9a));
                        btnWithDraw.setBackground(getResources().getDrawable(R.drawable.bg_round_gray));
                        btnWithDraw.setOnClickListener(null);
                    }
                    // Stored in Double form, so "12.50" becomes "12.5".
                    money = String.valueOf(aDou);
                } catch (Exception ex) {
                    ex.printStackTrace();

                    btnWithDraw.setTextColor(getResources().getColor(R.color.gray_9a));
                    btnWithDraw.setBackground(getResources().getDrawable(R.drawable.bg_round_gray));
                    btnWithDraw.setOnClickListener(null);
                }
            }
        });
    }

    private void initListener() {
        btnWithDraw.setOnClickListener(this);
        btnWithDrawAll.setOnClickListener(this);
        layoutAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including a tap on the account row.
        money = edMoney.getText().toString().trim();
        switch (v.getId()) {
            case R.id.layout_account:
                // A new dialog is built on each tap, and the chosen account comes back through
                // selectWithDrawAway.
                dialog = new WithDrawSelectAccountDialog(this);
                dialog.setWithDrawSelectAccountDialogDelegate(this);
                dialog.show();
                break;
            case R.id.btn_withdraw_all:
                // Fills the field with the whole balance, which also triggers the amount watcher;
                // the button state is then set directly from the balance.
                edMoney.setText(yue);
                // With the default "0.00", the balance parses to 0 and the button is disabled.
                if (Double.parseDouble(yue) > 0) {
                    btnWithDraw.setTextColor(getResources().getColor(R.color.textcolor_white));
                    btnWithDraw.setBackground(getResources().getDrawable(R.drawable.bg_round_btn));
                    btnWithDraw.setOnClickListener(this);
                } else {
                    btnWithDraw.setTextColor(getResources().getColor(R.color.gray_9a));
                    btnWithDraw.setBackground(getResources().getDrawable(R.drawable.bg_round_gray));
                    btnWithDraw.setOnClickListener(null);
                }
                break;
            case R.id.btn_withdraw:
                try {
                    // Parsing once up front turns an empty or malformed amount into a toast
                    // instead of an exception in the checks below.
                    Double.parseDouble(money);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.toastText("请输入正确的金额");
                    return;
                }
                // Checks run in this order: zero, then above the balance, then below the minimum.
                // Example with yue "100.00" and minimum 10: "150" is rejected as over the balance,
                // "5" as under the minimum, and "50" goes on to the password step.
                if (Double.parseDouble(money)==0) {
                    ToastUtils.toastText("输入的金额无效");
                    return;
                } else if (Double.parseDouble(money) > Double.parseDouble(yue)) {
                    ToastUtils.toastText("提现的金额大于当前余额，请重新输入");
                    return;
                } else if (Double.parseDouble(money) < withdraw_min) {
                    ToastUtils.toastText("提现最低金额为：" + withdraw_min);
                    return;
                }

                enterPassword();

                break;
        }
    }

    /*输入支付密码*/
    private void enterPassword(){
        // If the flag is not 1, the user is prompted to set a payment password and no password
        // dialog opens.
        if (Utils.getHave_payment_password() != 1) {
            PayUtils utils = new PayUtils(mContext, null);
            utils.showSetPswDialog();
            return;
        }

        final Dialog pswDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        final View pswView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_psw, null);

        final PasswordInputView payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView closeView = (ImageView) pswView.findViewById(R.id.img_close);
        TextView forgetPswView = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);

        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();

        // The keyboard is opened 200 ms after show() rather than immediately.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.viewKeyBord(mContext, pswView);
            }
        }, 200);

        // The window is stretched to full width, wrapped to the content height, centred, and
        // stripped of decor padding.
        Window dialogWindow = pswDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });

        forgetPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment-password edit screen and leaves this dialog open behind it.
                mContext.startActivity(new Intent(mContext, UserEditPayPswActivity.class));
            }
        });

        final List<Integer> recordList = new ArrayList<>();
        payPsw.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Submission fires as soon as the sixth digit is typed. It sends the current
                // bank_type, account_name, account_no and money, with empty strings in the other
                // three slots. The result arrives in withdrawSucceed or withdrawFailure.
                if (payPsw.length() == 6) {
                    recordList.add(1);
                    Utils.hideKeyBord((Activity) mContext);
                    String password = payPsw.getText().toString().trim();
                    presenter.postWithdraw(bank_type,"","",account_name,account_no,password,money,"");
                    pswDialog.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));
    }

    @Override
    public void selectWithDrawAway(WithDrawSelectValues values) {
        // A null selection is ignored and the previous account stays in use.
        if (values != null) {
            imgWithDrawLogo.setImageDrawable(values.getDrawable());
            tvWithDrawTitle.setText(values.getTitle());

            // Only the displayed text changes by kind: a mobile number is masked, an account with
            // "@" shows the text before it, and anything else is shown as is. The full account is
            // stored in every case.
            if (TextUtil.isMobile(values.getAccount())) {
                tvWithDrawAccount.setText(StringUtil.getMiddleSecretMobile(values.getAccount()));
            } else if (values.getAccount().contains("@")){
                tvWithDrawAccount.setText(values.getAccount().substring(0,values.getAccount().indexOf("@")));
            } else {
                tvWithDrawAccount.setText(values.getAccount());
            }

            bank_type = values.getType();
            account_no = values.getAccount();
            account_name = values.getAccount_name();
        }
    }

    /*申请成功*/
    @Override
    public void withdrawSucceed(String phoneNumber) {
        // The phone number is passed on to the result screen, and this screen finishes so that
        // Back does not return to the form.
        Intent intent = new Intent(mContext,WithdrawResultActivity.class);
        intent.putExtra("phoneNumber",phoneNumber);
        startActivity(intent);
        finish();
    }

    /*申请失败*/
    @Override
    public void withdrawFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void getWithdrawListSucceed(Page page, List<WithDrawValues> list) {
        // Kept so that load-more can compare nowPage with the page count.
        this.page = page;
        // Only the gesture that is in progress is finished; the initial load from onCreate has
        // neither state.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        // An empty response shows the no-data image and leaves dataList untouched.
        if (list==null || list.size()==0){
            imgNoData.setVisibility(View.VISIBLE);
        } else {
            imgNoData.setVisibility(View.GONE);
            // Otherwise the first page replaces the list and later pages are appended.
            if (nowPage == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getWithdrawListFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
        // On a failed load-more, nowPage is stepped back so that the next attempt requests the
        // same page again.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            nowPage--;
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_withdraw_deposit;
    }
}
