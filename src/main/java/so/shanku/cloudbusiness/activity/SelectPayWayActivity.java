/*
 * Lets the user pick one payment method and returns it to the caller. The caller passes the
 * current code as "payType" and the allowed integer codes as "dataList" in the extras. initViews
 * shows one row per code present in the list (41 tong lian, 43 alipay, 32 app alipay, 91 cash, 22
 * wx) and checks the box matching payType. Tapping a row checks only its box, sets RESULT_OK with
 * that row's code under "payType" and finishes. SelectPayWaySucces appends codes parsed from
 * strings to the same list and applies the same visibility rule again.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.SelectPayWayPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SelectPayWayView;

/**
 * 选择支付方式
 */
public class SelectPayWayActivity extends BaseActivity implements View.OnClickListener,SelectPayWayView{

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;

    private LinearLayout layoutAlipay;
    private LinearLayout layoutAppAlipay;
    private LinearLayout layoutTongLian;
    private LinearLayout layoutWx;
    private LinearLayout layoutCash;// 现金支付

    private CheckBox cbTongLian;// 单位转账
    private CheckBox cbAlipay;// h5
    private CheckBox cbAppAlipay;//app支付宝
    private CheckBox cbWx;// app微信
    private CheckBox cbCash;// 现金支付
    /**
     * Code of the method selected on entry; 0 when the extra is absent, which matches none of the
     * five codes, so no box is set by initViews.
     */
    private int payType;
    /**
     * Reused by each row click to carry the chosen code back through setResult.
     */
    private Intent intent;

    private SelectPayWayPresenterImpl selectPayWayPresenter;

    /**
     * Starts empty but is replaced by the list read in getDataIntent; visibility checks only test
     * whether a code is present.
     */
    private List<Integer> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select_pay_way);

        getDataIntent();
        initViews();
        setListener();
    }

    /**
     * 接收意图
     */
    private void getDataIntent() {
        // Must run before initViews, which reads payType and dataList to decide row visibility and
        // the checked box.
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            // getInt falls back to 0 when the bundle has no "payType" entry.
            payType = bundle.getInt("payType",0);
            dataList = bundle.getIntegerArrayList("dataList");
        }
    }

    private void initViews(){
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // The right header button is cleared and hidden; this screen only needs back and the rows.
        btnRight.setText("");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("支付方式");

        layoutAlipay = (LinearLayout) findViewById(R.id.layout_alipay);
        layoutAppAlipay = (LinearLayout) findViewById(R.id.layout_app_alipay);
        layoutWx = (LinearLayout) findViewById(R.id.layout_wx);
        layoutTongLian = (LinearLayout) findViewById(R.id.layout_tong_lian);
        layoutCash = (LinearLayout) findViewById(R.id.layout_cash);

        cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
        cbAppAlipay = (CheckBox) findViewById(R.id.cb_app_alipay);
        cbTongLian = (CheckBox) findViewById(R.id.cb_tonglian);
        cbWx = (CheckBox) findViewById(R.id.cb_wx);
        cbCash = (CheckBox) findViewById(R.id.cb_cash);

        // Each row is shown only when its code is in dataList; for example a list of [41, 22]
        // shows the tong lian and wx rows and hides the other three.
        if (dataList.contains(41)){//单位转账
            layoutTongLian.setVisibility(View.VISIBLE);
        }else {
            layoutTongLian.setVisibility(View.GONE);
        }

        if (dataList.contains(43)){
            layoutAlipay.setVisibility(View.VISIBLE);
        }else {
            layoutAlipay.setVisibility(View.GONE);
        }

        if (dataList.contains(32)){
            layoutAppAlipay.setVisibility(View.VISIBLE);
        }else {
            layoutAppAlipay.setVisibility(View.GONE);
        }

        if (dataList.contains(91)){
            layoutCash.setVisibility(View.VISIBLE);
        }else {
            layoutCash.setVisibility(View.GONE);
        }

        if (dataList.contains(22)){
            layoutWx.setVisibility(View.VISIBLE);
        }else {
            layoutWx.setVisibility(View.GONE);
        }

        // At most one box is checked, keyed by payType; a code outside 32, 43, 41, 22 and 91
        // leaves every box in its layout state.
        if (payType == 32){// app支付宝
            cbAlipay.setChecked(false);
            cbAppAlipay.setChecked(true);
            cbTongLian.setChecked(false);
            cbCash.setChecked(false);
            cbWx.setChecked(false);
        }else if (payType == 43){// h5支付宝
            cbAlipay.setChecked(true);
            cbAppAlipay.setChecked(false);
            cbTongLian.setChecked(false);
            cbCash.setChecked(false);
            cbWx.setChecked(false);
        }else if (payType == 41){// 单位转账
            cbAlipay.setChecked(false);
            cbAppAlipay.setChecked(false);
            cbWx.setChecked(false);
            cbCash.setChecked(false);
            cbTongLian.setChecked(true);
        }else if (payType == 22){
            cbAlipay.setChecked(false);
            cbAppAlipay.setChecked(false);
            cbTongLian.setChecked(false);
            cbCash.setChecked(false);
            cbWx.setChecked(true);
        }else if (payType == 91){
            cbAlipay.setChecked(false);
            cbAppAlipay.setChecked(false);
            cbTongLian.setChecked(false);
            cbWx.setChecked(false);
            cbCash.setChecked(true);
        }
    }

    /**
     * Only the back button and the five rows get click listeners; the check boxes are changed only
     * through these row clicks.
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);

        layoutAlipay.setOnClickListener(this);
        layoutAppAlipay.setOnClickListener(this);
        layoutTongLian.setOnClickListener(this);
        layoutWx.setOnClickListener(this);
        layoutCash.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;

            // Every row case follows the same steps: check its own box, clear the other four,
            // return its code and finish. For example, tapping layout_alipay returns payType 43
            // and tapping layout_cash returns 91.
            case R.id.layout_alipay:    //h5支付宝
                cbAlipay.setChecked(true);
                cbAppAlipay.setChecked(false);
                cbTongLian.setChecked(false);
                cbWx.setChecked(false);
                cbCash.setChecked(false);

                intent = new Intent();
                intent.putExtra("payType", 43);
                // The caller reads "payType" from the result intent when it receives RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_app_alipay: // app支付宝
                cbAppAlipay.setChecked(true);
                cbAlipay.setChecked(false);
                cbTongLian.setChecked(false);
                cbWx.setChecked(false);
                cbCash.setChecked(false);

                intent = new Intent();
                intent.putExtra("payType", 32);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_tong_lian: //单位转账
                cbTongLian.setChecked(true);
                cbAlipay.setChecked(false);
                cbAppAlipay.setChecked(false);
                cbWx.setChecked(false);
                cbCash.setChecked(false);

                intent = new Intent();
                intent.putExtra("payType", 41);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_wx:    // 微信支付
                cbTongLian.setChecked(false);
                cbAppAlipay.setChecked(false);
                cbAlipay.setChecked(false);
                cbCash.setChecked(false);
                cbWx.setChecked(true);

                intent = new Intent();
                intent.putExtra("payType", 22);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_cash:// 现金支付
                cbTongLian.setChecked(false);
                cbAppAlipay.setChecked(false);
                cbAlipay.setChecked(false);
                cbWx.setChecked(false);
                cbCash.setChecked(true);
                intent = new Intent();
                intent.putExtra("payType", 91);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void SelectPayWaySucces(String[] userSetPayment) {
        // Each string goes through Integer.valueOf, so a non-numeric entry throws
        // NumberFormatException; codes are appended, and a repeated code does not change the
        // outcome because only contains is tested.
        for (String type:userSetPayment){
            dataList.add(Integer.valueOf(type));
        }
        // Same mapping as initViews: 41 tong lian, 43 alipay, 32 app alipay, 91 cash, 22 wx.
        if (dataList.contains(41)){// 单位转账
            layoutTongLian.setVisibility(View.VISIBLE);
        }else {
            layoutTongLian.setVisibility(View.GONE);
        }

        if (dataList.contains(43)){ // h5账户
            layoutAlipay.setVisibility(View.VISIBLE);
        }else {
            layoutAlipay.setVisibility(View.GONE);
        }

        if (dataList.contains(32)){ // 支付宝支付
            layoutAppAlipay.setVisibility(View.VISIBLE);
        }else {
            layoutAppAlipay.setVisibility(View.GONE);
        }

        if (dataList.contains(91)){  // 现金支付
            layoutCash.setVisibility(View.VISIBLE);
        }else {
            layoutCash.setVisibility(View.GONE);
        }

        if (dataList.contains(22)){ //微信支付
            layoutWx.setVisibility(View.VISIBLE);
        }else {
            layoutWx.setVisibility(View.GONE);
        }
    }

    @Override
    public void SelectPayWayFail(StatusValues status) {
        // On failure the error message from the status is shown as a toast, and the rows keep
        // their current visibility.
        ToastUtils.toastText(status.getError_message());
    }
}
