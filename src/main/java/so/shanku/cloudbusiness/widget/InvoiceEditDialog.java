/*
 * Runs the form dialog that creates or edits one invoice title, either personal or company, and
 * deletes a saved one. onCreate binds the views and listeners, and the shared field type decides
 * which inputs show, which are validated and what is sent. The right button runs rightClick, then
 * presenter.saveInvoice. The presenter reports back through saveInvoiceSuccess/Failed and
 * deleteInvoiceSuccess/Failed, which pass results to the InvoiceEditDelegate. Callers must call
 * show() before setData, because the views only exist after onCreate.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.presenter.InvoiceEditPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.InvoiceValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.InvoiceEditView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 抬头编辑弹框
 */
public class InvoiceEditDialog extends Dialog implements InvoiceEditView {

    private Context mContext;

    private TextView tvTitle;
    private TextView tv_Nodata;
    private TextView tv_Delete;
    private TextView btnRight;
    private TextView btnLeft;

    private SVProgressHUD progressHUD;

    private CheckBox ck_Company;
    private CheckBox ck_Persion;

    private LinearLayout line_Bottom;//公司抬头显示的输入框

    private EditText ed_Name;//名称
    private EditText ed_Num;//税号
    private EditText ed_Phone;//电话
    private EditText ed_Address;//地址
    private EditText ed_Bank;//开户行
    private EditText ed_BankNum;//银行账号

    private InvoiceValue invoiceValue;
    private InvoiceEditPresenterImpl presenter;
    /**
     * Defaults to company. The checkbox listeners and setData keep it in sync, and rightClick and
     * the save call read it.
     */
    private int type = 2;//1为个人抬头，2为公司抬头

    public InvoiceEditDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        // The HUD is built in the constructor, so setDelegate and dismiss can use it even before
        // onCreate runs.
        progressHUD = new SVProgressHUD(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_editinvoice);
        // The presenter gets this dialog as its view and calls the save and delete callback
        // methods below.
        presenter = new InvoiceEditPresenterImpl(this);
        initView();
        initListener();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tv_Nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_Delete = (TextView) findViewById(R.id.tv_dialog_delete);
        btnRight = (TextView) findViewById(R.id.btn_dialog_right);
        btnLeft = (TextView) findViewById(R.id.btn_dialog_left);
        ck_Company = (CheckBox) findViewById(R.id.ck_comp);
        ck_Persion = (CheckBox) findViewById(R.id.ck_per);
        line_Bottom = (LinearLayout) findViewById(R.id.line_bottom);
        ed_Name = (EditText) findViewById(R.id.ed_name);
        ed_Num = (EditText) findViewById(R.id.ed_num);
        ed_Phone = (EditText) findViewById(R.id.ed_phone);
        ed_Address = (EditText) findViewById(R.id.ed_address);
        ed_Bank = (EditText) findViewById(R.id.ed_bank);
        ed_BankNum = (EditText) findViewById(R.id.ed_banknum);
    }

    private void initListener(){
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The two checkboxes work as a radio pair: checking one unchecks the other. The unchecked
        // callback does nothing because isChecked is false. Each switch clears the name field.
        ck_Company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck_Persion.setChecked(false);
                    line_Bottom.setVisibility(View.VISIBLE);
                    type = 2;//表示公司
                    ed_Name.setText("");
                    // setMaxLines limits how many lines the field shows, not how many characters
                    // can be typed.
                    ed_Name.setMaxLines(64);
                    ed_Name.setHint("请输入抬头名称 或 极速开票六位代码");
                }
            }
        });

        ck_Persion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck_Company.setChecked(false);
                    line_Bottom.setVisibility(View.GONE);
                    type = 1;
                    ed_Name.setMaxLines(16);
                    ed_Name.setText("");
                    ed_Name.setHint("请输入抬头名称");
                }
            }
        });

        // A view holds only one click listener, so this replaces the dismiss listener set above,
        // and the right button saves instead of closing.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick()) {
                    // mId stays 0 when the dialog was opened with no invoice. Otherwise the edited
                    // invoice's id is sent.
                    int mId = 0;
                    if (null != invoiceValue) {
                        mId = invoiceValue.getId();
                    }
                    // All six fields are sent whatever the type, including company fields hidden
                    // in personal mode. Note that address comes before phone in the argument
                    // order.
                    presenter.saveInvoice(mId, type, ed_Name.getText().toString(),
                            ed_Num.getText().toString(), ed_Address.getText().toString(),
                            ed_Phone.getText().toString(), ed_Bank.getText().toString(),
                            ed_BankNum.getText().toString());
                }
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only works when editing an existing invoice. The HUD shown here is hidden by
                // deleteInvoiceSuccess or deleteInvoiceFailed.
                if (null != invoiceValue) {
                    progressHUD.show();
                    int mid = invoiceValue.getId();
                    presenter.deleteInvoice(mid);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(InvoiceValue invoiceValue) {
        // Null resets the form to an empty company title. Otherwise title_type 1 selects personal
        // and any other value selects company.
        this.invoiceValue = invoiceValue;
        if (null == invoiceValue) {
            ck_Company.setChecked(true);
            ck_Persion.setChecked(false);
            line_Bottom.setVisibility(View.VISIBLE);
            type = 2;//表示公司

            ed_Name.setText("");
            ed_Num.setText("");
            ed_Address.setText("");
            ed_Phone.setText("");
            ed_Bank.setText("");
            ed_BankNum.setText("");
            return;
        }
        // The delete entry is only made visible for an existing invoice. The null path leaves it
        // as the layout sets it.
        tv_Delete.setVisibility(View.VISIBLE);
        if (invoiceValue.getTitle_type() == 1) {
            ck_Persion.setChecked(true);
            ck_Company.setChecked(false);
            line_Bottom.setVisibility(View.GONE);
            type = 1;
            // setChecked fires the listeners above, which clear ed_Name. So the name must be
            // filled after the checkbox, not before.
            ed_Name.setText(invoiceValue.getUser_name());
        } else {
            ck_Company.setChecked(true);
            ck_Persion.setChecked(false);
            line_Bottom.setVisibility(View.VISIBLE);
            type = 2;//表示公司
            ed_Name.setText(invoiceValue.getCompany_name());
            ed_Num.setText(invoiceValue.getCompany_tax_no());
        }
        // Optional fields are only written when non-empty. An empty value leaves whatever the
        // field already holds.
        if (!TextUtils.isEmpty(invoiceValue.getCompany_address())) {
            ed_Address.setText(invoiceValue.getCompany_address());
        }
        if (!TextUtils.isEmpty(invoiceValue.getCompany_contact())) {
            ed_Phone.setText(invoiceValue.getCompany_contact());
        }
        if (!TextUtils.isEmpty(invoiceValue.getCompany_bank_name())) {
            ed_Bank.setText(invoiceValue.getCompany_bank_name());
        }
        if (!TextUtils.isEmpty(invoiceValue.getCompany_bank_account_no())) {
            ed_BankNum.setText(invoiceValue.getCompany_bank_account_no());
        }
    }

    /**
     * 右侧按钮点击
     *
     * @return true:点击成功;false：点击有warning
     */
    public boolean rightClick() {
        // Personal titles need only a name. Company titles need a name and a tax number. Only the
        // first missing field is reported: a company with name "A" and no tax number toasts the
        // tax prompt and returns false.
        if (type == 1) {
            if (TextUtils.isEmpty(ed_Name.getText())) {
                ToastUtils.toastText("请输入名称");
                return false;
            }
            return true;
        } else {
            if (TextUtils.isEmpty(ed_Name.getText())) {
                ToastUtils.toastText("请输入名称");
                return false;
            }
            if (TextUtils.isEmpty(ed_Num.getText())) {
                ToastUtils.toastText("请输入税号");
                return false;
            }
            return true;
        }
    }

    /**
     * 保存发票信息成功
     *
     * @param mId
     * @param titleType
     * @param userName
     * @param taxNo
     * @param companyAddress
     * @param companyContact
     * @param companyBankName
     * @param companyBankAccountNo
     */
    @Override
    public void saveInvoiceSuccess(int mId, int titleType, String userName, String taxNo,
                                   String companyAddress, String companyContact, String companyBankName,
                                   String companyBankAccountNo) {
        // add becomes true only when the dialog had no invoice, so the delegate can tell a new
        // entry from an edit.
        boolean add = false;
        if (null == invoiceValue) {
            // The created object is stored back in invoiceValue, so a second save from the same
            // dialog counts as an edit.
            invoiceValue = new InvoiceValue();
            add = true;
        }
        invoiceValue.setId(mId);
        invoiceValue.setTitle_type(titleType);
        // The same name argument goes to user_name for personal titles and to company_name for any
        // other type.
        if (titleType == 1) {
            invoiceValue.setUser_name(userName);
        } else {
            invoiceValue.setCompany_name(userName);
        }
        invoiceValue.setCompany_address(companyAddress);
        invoiceValue.setCompany_bank_account_no(companyBankAccountNo);
        invoiceValue.setCompany_contact(companyContact);
        invoiceValue.setCompany_bank_name(companyBankName);
        invoiceValue.setCompany_tax_no(taxNo);
        // This call has no null check, so setDelegate must be called before a save completes.
        delegate.onInvoiceAdd(add, invoiceValue);
    }

    /**
     * 保存发票信息失败
     *
     * @param statusValues
     */
    @Override
    public void saveInvoiceFailed(StatusValues statusValues) {
        // Shows the presenter's error message and leaves the dialog open so the user can retry.
        ToastUtils.toastText(statusValues.getError_message());
        progressHUD.dismiss();
    }

    /**
     * 删除发票信息成功
     *
     * @param delete_id
     */
    @Override
    public void deleteInvoiceSuccess(int delete_id) {
        // Tells the delegate first, then hides the HUD shown by the delete click.
        delegate.onInvoiceDelete(delete_id);
        progressHUD.dismiss();
    }

    /**
     * 删除发票信息失败
     *
     * @param statusValues
     */
    @Override
    public void deleteInvoiceFailed(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
        progressHUD.dismiss();
    }

    private InvoiceEditDelegate delegate;

    public void setDelegate(InvoiceEditDelegate delegate) {
        this.delegate = delegate;
        progressHUD.dismiss();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before super.dismiss(), while the dialog still has its focused view.
        // The cast requires the dialog to have been built with an Activity context.
        Utils.hideKeyBordInDialog((Activity) mContext, getCurrentFocus());
        super.dismiss();
        // The HUD is only closed if it is showing, so dismiss works whether or not a delete is in
        // progress.
        if (progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    /**
     * The owner receives onInvoiceAdd with add true for a new title and false for an edit, and
     * onInvoiceDelete with the removed id.
     */
    public interface InvoiceEditDelegate {
        void onInvoiceAdd(boolean add, InvoiceValue invoiceValue);

        void onInvoiceDelete(int id);
    }

}
