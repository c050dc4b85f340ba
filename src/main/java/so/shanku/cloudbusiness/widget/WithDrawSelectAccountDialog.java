/*
 * Runs a bottom-anchored, full-width, two-page dialog for choosing where to withdraw to. Page one
 * lists three checkbox options; tapping either of the first two builds a WithDrawSelectValues at
 * once, while the Alipay option leads through the submit button to page two, a form for account
 * name and account. The page field and the submit button's current text together decide what back
 * and submit do. A confirmed choice goes to the delegate, if one is set, and the dialog then
 * closes.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.WithDrawSelectValues;

/**
 *  选择提现账户
 */

public class WithDrawSelectAccountDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private LinearLayout layoutPageOne,layoutPageTwo;

    private ImageView img_back;
    private TextView tvTitle,btnSubmit,tvYyAccount,tvAlipayAccount;
    private CheckBox cbYunYue,cbCacsh,cbAlipay;

    private EditText edAlipayName,edAlipayAccount;


    /**
     * Choice handed to the delegate; replaced on each tap of the first two options and on Alipay
     * confirm, and null until then.
     */
    private WithDrawSelectValues  withDrawSelectValues;

    private WithDrawSelectAccountDialogDelegate delegate;
    /**
     * 1 for the option list, 2 for the Alipay form.
     */
    private int page = 1;

    private int type;

    public WithDrawSelectAccountDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        // initListener must run after initView, since it uses the views found there.
        initView();
        initListener();
    }

    public void setWithDrawSelectAccountDialogDelegate(WithDrawSelectAccountDialogDelegate delegate)
    {
        this.delegate = delegate;
    }

    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_with_draw_select_way,null);
        this.setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // After setContentView the view has layout params, and their width is set to the full
        // screen width.
        view.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;

        img_back = (ImageView) view.findViewById(R.id.img_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        btnSubmit = (TextView) view.findViewById(R.id.btn_submit);

        layoutPageOne = (LinearLayout) view.findViewById(R.id.layout_page_one);
        tvYyAccount = (TextView) view.findViewById(R.id.tv_yy_account);
        // The masked mobile is shown only when one is stored; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(Utils.getMobile())) {
            tvYyAccount.setText(StringUtil.getMiddleSecretMobile(Utils.getMobile()));
        }

        tvAlipayAccount = (TextView) view.findViewById(R.id.tv_alipay_account);
        // Alipay label: a fixed placeholder when nothing is stored, a masked number when
        // TextUtil.isMobile accepts it, the text before the first @ when it has one, and empty
        // text otherwise.
        if (TextUtils.isEmpty(Utils.getAlipayAccount())) {
            tvAlipayAccount.setText("暂未绑定");
        } else {
            if (TextUtil.isMobile(Utils.getAlipayAccount())) {
                tvAlipayAccount.setText(StringUtil.getMiddleSecretMobile(Utils.getAlipayAccount()));
            } else if (Utils.getAlipayAccount().contains("@")) {
                tvAlipayAccount.setText(Utils.getAlipayAccount().substring(0,Utils.getAlipayAccount().indexOf("@")));
            } else {
                tvAlipayAccount.setText("");
            }
        }

        cbYunYue = (CheckBox) view.findViewById(R.id.cb_yun_yue);
        cbCacsh = (CheckBox) view.findViewById(R.id.cb_cacsh);
        cbAlipay = (CheckBox) view.findViewById(R.id.cb_alipay);

        layoutPageTwo = (LinearLayout) view.findViewById(R.id.layout_page_two);
        edAlipayName = (EditText) view.findViewById(R.id.ed_alipay_name);
        edAlipayAccount = (EditText) view.findViewById(R.id.ed_alipay_account);

    }

    private void initListener()
    {
        img_back.setOnClickListener(this);
        cbYunYue.setOnClickListener(this);
        cbCacsh.setOnClickListener(this);
        cbAlipay.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.img_back:
               // Back on page one closes the dialog; on page two it returns to the list and
               // restores its title and button text, keeping the earlier choice.
               if (page == 1){
                   dismiss();
               } else {
                   page = 1;
                   tvTitle.setText("提现");
                   btnSubmit.setText("下一步");
                   layoutPageOne.setVisibility(View.VISIBLE);
                   layoutPageTwo.setVisibility(View.GONE);
               }
                break;
            case R.id.cb_yun_yue:

                // Type 4 with the stored mobile as the account; the cash option below follows the
                // same pattern with type 5.
                withDrawSelectValues = new WithDrawSelectValues();
                withDrawSelectValues.setAccount(Utils.getMobile());
                withDrawSelectValues.setTitle("云约");
                withDrawSelectValues.setType(4);
                withDrawSelectValues.setDrawable(mContext.getResources().getDrawable(R.mipmap.icon_yunyue_logo));

                // Set explicitly after the tap so exactly one box ends checked, even when the
                // tapped box had just toggled itself off.
                cbYunYue.setChecked(true);
                cbCacsh.setChecked(false);
                cbAlipay.setChecked(false);
                btnSubmit.setText("确定");
                break;
            case R.id.cb_cacsh:

                withDrawSelectValues = new WithDrawSelectValues();
                withDrawSelectValues.setAccount(Utils.getMobile());
                withDrawSelectValues.setTitle("现金账户");
                withDrawSelectValues.setType(5);
                withDrawSelectValues.setDrawable(mContext.getResources().getDrawable(R.mipmap.icon_logo));

                cbYunYue.setChecked(false);
                cbCacsh.setChecked(true);
                cbAlipay.setChecked(false);
                btnSubmit.setText("确定");
                break;
            case R.id.cb_alipay:
                cbYunYue.setChecked(false);
                cbCacsh.setChecked(false);
                cbAlipay.setChecked(true);
                // No values are built here; Alipay values are built only on the form page, after
                // its checks pass.
                btnSubmit.setText("下一步");
                break;
            case R.id.btn_submit:

                // The branch is chosen by the button's current text: the confirm text submits, any
                // other text opens the Alipay form.
                if (TextUtils.equals(btnSubmit.getText().toString().trim(),"确定")){


                    // On page one the values from the last option tap are passed on as they are.
                    if (page == 1) {
                        if (delegate!= null)
                        {
                            delegate.selectWithDrawAway(withDrawSelectValues);
                        }
                    } else {
                        // An empty or blank name or account shows a toast and returns, leaving the
                        // dialog open on the form.
                        if (TextUtils.isEmpty(edAlipayName.getText().toString().trim())){
                            ToastUtils.toastText("真实姓名不能为空");
                            return;
                        }

                        if (TextUtils.isEmpty(edAlipayAccount.getText().toString().trim())) {
                            ToastUtils.toastText("支付宝账号不能为空");
                            return;
                        }

                        withDrawSelectValues = new WithDrawSelectValues();
                        withDrawSelectValues.setAccount(edAlipayAccount.getText().toString().trim());
                        // Both trimmed inputs are also saved through Utils, and those saved values
                        // fill the form and the account label the next time this dialog is built.
                        Utils.setAlipayAccount(edAlipayAccount.getText().toString().trim());
                        withDrawSelectValues.setTitle("支付宝");
                        withDrawSelectValues.setAccount_name(edAlipayName.getText().toString().trim());
                        Utils.setAlipayName(edAlipayName.getText().toString().trim());
                        withDrawSelectValues.setType(3);
                        withDrawSelectValues.setDrawable(mContext.getResources().getDrawable(R.mipmap.icon_alipay));

                        if (delegate!= null)
                        {
                            delegate.selectWithDrawAway(withDrawSelectValues);
                        }


                    }
                    // Reached after either confirm path, whether or not a delegate is set.
                    dismiss();

                } else {

                    page = 2;
                    tvTitle.setText("提现到支付宝");
                    btnSubmit.setText("确定");
                    // Fills the form from values saved by an earlier confirm.
                    if (!TextUtils.isEmpty(Utils.getAlipayAccount())) {
                        edAlipayAccount.setText(Utils.getAlipayAccount());
                    }
                    if (!TextUtils.isEmpty(Utils.getAlipayName())) {
                        edAlipayName.setText(Utils.getAlipayName());
                    }
                    layoutPageOne.setVisibility(View.GONE);
                    layoutPageTwo.setVisibility(View.VISIBLE);

                }
                break;
            default:
                break;
        }

    }


    public interface WithDrawSelectAccountDialogDelegate
    {
        void selectWithDrawAway(WithDrawSelectValues withDrawSelectValues);
    }
}
