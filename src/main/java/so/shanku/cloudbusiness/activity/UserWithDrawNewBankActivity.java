/*
 * Lets the user withdraw money to a bank card. The screen collects a holder name, the card number
 * twice, a bank picked in UserSelectBankActivity, a bank region from a three-level
 * province/city/district picker and an amount, and checks them on submit. It then asks for a
 * six-digit payment password and hands everything to WithDrawNextPresenterImpl. Region data is
 * parsed from the city.xml asset once, on a worker thread, into three parallel lists that the
 * picker reads, and mHandler brings control back to the main thread to show the picker. The
 * presenter reports back through postUserWithDrawNextSuccess or postUserWithDrawNextFail.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.bigkoo.pickerview.OptionsPickerView;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.WithDrawNextPresenterImpl;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CityModel;
import so.shanku.cloudbusiness.values.DistrictModel;
import so.shanku.cloudbusiness.values.ProvinceModel;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.WithDrawNextView;
import so.shanku.cloudbusiness.widget.PasswordInputView;
import so.shanku.cloudbusiness.widget.XmlParserHandler;

/**
 * 提现到银行卡
 */

public class UserWithDrawNewBankActivity extends BaseActivity implements View.OnClickListener, WithDrawNextView {

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvBankName,tvBankArea;
    private EditText edTrueName,edBankNo,edBankNo2,edMoney;
    private TextView tvTitle, tvTotalMoney;
    private TextView btnSubmit;
    /**
     * Formats the amount sent to the server with exactly two decimals, so 5.5 becomes "5.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Zipcode of the district from the last picker selection, or empty when the chosen city has no
     * districts.
     */
    private String address="";
    /**
     * Parsed amount, set by the submit check and read later when the sixth password digit is
     * entered.
     */
    private Double money;
    private String psw;
    private Dialog pswDialog;
    private PasswordInputView payPsw;
    private View pswView;
    private WithDrawNextPresenterImpl withDrawNextPresenter;
    private AlertDialog dialog;


    /**
     * MSG_LOAD_DATA equals 1, the literal that onClick sends when the region field is tapped.
     */
    private final static int MSG_LOAD_DATA = 0x0001;
    private final static int MSG_LOAD_SUCCESS = 0x0002;
    private final static int MSG_LOAD_FAILED = 0x0003;

    /**
     * Request code that pairs the bank-selection launch with the check in onActivityResult.
     */
    public final int REQUEST_SELECT = 1001;
    /**
     * Province tree from city.xml, kept so the picker callback can look up a district zipcode by
     * the same indices used for the name lists.
     */
    private List<ProvinceModel> lisdata;

    /**
     * Worker that parses city.xml; once it is non-null the parse is never started again, so the
     * name lists are filled only once.
     */
    private Thread thread;

    //Init
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_with_draw_new_bank);
        initViews();
        setListener();
        intdate();
    }

    private void intdate() {
        // Creates the presenter that sends the withdrawal; it is used only from the password
        // dialog's watcher.
        withDrawNextPresenter = new WithDrawNextPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("取消");
        btnRight.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("提现到银行卡");

        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        edTrueName = (EditText) findViewById(R.id.ed_true_name);
        edBankNo = (EditText) findViewById(R.id.ed_bank_no);
        edBankNo2 = (EditText) findViewById(R.id.ed_bank_no_2);
        tvBankName = (TextView) findViewById(R.id.ed_bank_name);
        tvBankArea = (TextView) findViewById(R.id.ed_bank_area);
        edMoney = (EditText) findViewById(R.id.ed_money);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        // Available balance text; the submit check parses it as a number and uses it as the upper
        // bound for the amount.
        tvTotalMoney.setText(Utils.getCommission());

        /**
         *  只能输入带两位小数点的数字
         */

        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cuts input to two decimals: for "12.345" the dot is at index 2 and 6-1-2=3
                // digits follow, so the text becomes "12.34" with the cursor at the end. setText
                // fires this watcher again, which then finds the text already within the limit.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        edMoney.setText(charSequence);
                        edMoney.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0.", so the amount never starts with a dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    edMoney.setText(charSequence);
                    edMoney.setSelection(charSequence.length());
                }

                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });


    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvBankArea.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:     //返回
                UserWithDrawNewBankActivity.this.finish();
                break;
            case R.id.ed_bank_area:     //开户行地区
                // Asks the handler to load region data: the first tap starts the parse, later taps
                // show the picker directly once the worker has finished, and a tap while it is
                // still running does nothing.
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.ed_bank_name:     //开户行
                startActivityForResult(new Intent(UserWithDrawNewBankActivity.this, UserSelectBankActivity.class), REQUEST_SELECT);
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure with a single toast; the card
                // number must equal its confirmation after trimming.
                if (StringUtil.isEmpty(edTrueName.getText().toString().trim())) {
                    ToastUtils.toastText("姓名不能为空!");
                } else if (StringUtil.isEmpty(edBankNo.getText().toString().trim())) {
                    ToastUtils.toastText("银行卡号不能为空!");
                } else if (StringUtil.isEmpty(edBankNo2.getText().toString().trim())) {
                    ToastUtils.toastText("确认银行卡号不能为空!");
                } else if (!edBankNo2.getText().toString().trim().equals(edBankNo.getText().toString().trim())) {
                    ToastUtils.toastText("2次输入的卡号不一致!");
                } else if (StringUtil.isEmpty(tvBankArea.getText().toString().trim())) {
                    ToastUtils.toastText("开户行地区不能为空!");
                } else if (StringUtil.isEmpty(edMoney.getText().toString().trim())) {
                    ToastUtils.toastText("提现金额不能为空!");
                } else {
                    money = Double.parseDouble(edMoney.getText().toString().trim());
                    // Rejects zero, negatives and anything above the shown balance; with a balance
                    // of "100.00", entering 150 shows the invalid-amount toast and stops here.
                    if (money <= 0 || money > Double.parseDouble(tvTotalMoney.getText().toString().trim())) {
                        {
                            ToastUtils.toastText("输入金额无效,请重新输入");
                            return;
                        }
                    }
                    // A flag of 1 means a payment password exists, so it is asked for; otherwise
                    // the user is offered a way to set one.
                    if ((Utils.getHave_payment_password() == 1)) {
                        showPswDialog();
                    } else {
                        showGoSetPsw();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank name is taken from the selection screen, and only when it returned
        // RESULT_OK with data.
        if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK && data != null) {
            tvBankName.setText(data.getStringExtra("bank_name"));
        }
    }


    /**
     * 加载省市区数据
     */

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initProvinceDatas();
                            }
                        });
                        thread.start();
                    } else if (!thread.isAlive()) {
                        ShowPickerView();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    ShowPickerView();
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread: parses city.xml with XmlParserHandler, then flattens the
     * province, city and district tree into three lists, where options2Items.get(p) holds the
     * cities of province p and options3Items.get(p).get(c) the districts of city c. Exceptions are
     * only printed, so MSG_LOAD_SUCCESS is sent only after a complete parse.
     */
    private void initProvinceDatas() {
        AssetManager asset = this.getAssets();
        try {
            InputStream input = asset.open("city.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            lisdata = handler.getDataList();

            // 解析数据
            for (int i = 0; i < lisdata.size(); i++) {
                options1Items.add(lisdata.get(i).getName());
                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                for (int c = 0; c < lisdata.get(i).getCityList().size(); c++) {
                    ArrayList<String> options3Items_02 = new ArrayList<>();

                    options2Items_01.add(lisdata.get(i).getCityList().get(c).getName());

                    if (lisdata.get(i).getCityList().get(c).getDistrictList() == null
                            || lisdata.get(i).getCityList().get(c).getDistrictList().size() == 0) {
                        // A city without districts gets one blank entry so the third column still
                        // has an item at index 0; the picker callback then appends "" to the
                        // region text.
                        options3Items_02.add("");
                    } else {
                        for (int h = 0; h < lisdata.get(i).getCityList().get(c).getDistrictList().size(); h++) {
                            options3Items_02.add(lisdata.get(i).getCityList().get(c).getDistrictList().get(h).getName());
                        }
                    }
                    options3Items_01.add(options3Items_02);
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }

            // Hands back to the main thread, where the picker is built and shown.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the six-digit password dialog; entering the sixth digit submits the withdrawal without
     * any confirm button.
     */
    public void showPswDialog() {
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView closeImg = (ImageView) pswView.findViewById(R.id.img_close);
        TextView forgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // Opens the soft keyboard for the dialog after a 200 ms delay.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.viewKeyBord(UserWithDrawNewBankActivity.this, pswView);
            }
        }, 200);
        Window window = pswDialog.getWindow();
        // Zero decor padding with MATCH_PARENT width lets the dialog span the full screen width,
        // centred.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pswDialog.dismiss();
            }
        });

        forgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forgot-password link opens the password-editing screen and closes this
                // dialog.
                startActivity(new Intent(UserWithDrawNewBankActivity.this, UserEditPayPswActivity.class));
                pswDialog.dismiss();
            }
        });

        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on each change; at length 6 the dialog and keyboard are closed first and
                // the request is then sent with the values checked in onClick.
                if (payPsw.length() == 6) {
                    pswDialog.dismiss();
                    Utils.hideKeyBord(UserWithDrawNewBankActivity.this);
                    psw = payPsw.getText().toString().trim();
                    // Arguments in order: bank name, region text, holder name, card number, the
                    // password AES-encrypted through MD5Utils and prefixed with "$base64aes$", the
                    // amount as a two-decimal string, and a remark made of "提现到" plus the bank
                    // name.
                    withDrawNextPresenter.postWithDrawNewAlipay(
                            tvBankName.getText().toString().trim(),
                            tvBankArea.getText().toString().trim(),
                            edTrueName.getText().toString().trim(),
                            edBankNo.getText().toString().trim(),
                            "$base64aes$" + MD5Utils.get_AES_cbc_encrypt(payPsw.getText().toString().trim()),
                            df.format(money),
                            "提现到" + tvBankName.getText().toString().trim());

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shown when no payment password exists; the positive button opens UserEditPayPswActivity, the
     * negative one only closes the dialog.
     */
    private void showGoSetPsw() {
        dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(UserWithDrawNewBankActivity.this, UserEditPayPswActivity.class));
                dialogInterface.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下次再说吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void postUserWithDrawNextSuccess() {
        // On success the toast is shown and this screen closes.
        ToastUtils.toastText("提现成功");
        finish();
    }

    @Override
    public void postUserWithDrawNextFail(StatusValues statusValues) {
        // On failure the screen stays open with its inputs and shows the server's error message.
        ToastUtils.toastText(statusValues.getError_message());
    }
    /**
     * 选择城市
     */

    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: index p of each list belongs to province p, as all three are
     * filled in the same loop, so the picker's columns line up.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void ShowPickerView() {//弹出选择器

        // Builds a new picker on every call; the selection callback writes the province, city and
        // district names, joined without separators, to tvBankArea and stores the matching
        // district zipcode in address.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                tvBankArea.setText(tx);
                // Checks the source tree rather than the name lists, because those hold a blank
                // placeholder for cities without districts, where index options3 has no zipcode.
                if (lisdata.get(options1).getCityList().get(options2).getDistrictList() == null
                        || lisdata.get(options1).getCityList().get(options2).getDistrictList().size() == 0) {
                    address = "";
                } else {
                    address = lisdata.get(options1).getCityList().get(options2).getDistrictList().get(options3).getZipcode();
                }
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);

        pvOptions.show();


    }
}
