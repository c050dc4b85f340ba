/*
 * Shows the recharge screen: an amount field plus three payment-method rows (Alipay, WeChat and
 * the "yun yue" option) that behave as a single-choice group, since tapping a row checks its box
 * and clears the other two. A TextWatcher on the amount cuts input to two decimal places and turns
 * a lone "." into "0.". The submit button requires a non-empty amount, parses it into money, and
 * rejects values that are zero or below with a toast.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.utils.ToastUtils;

/**
 * 类名：UserRechargeWayActivity
 * 功能：充值页面
 */
public class UserRechargeWayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private EditText edMoney;
    private LinearLayout layoutAlipay;
    private LinearLayout layoutWx;
    private TextView btnSubmit;
    private CheckBox cbAlipay;
    private CheckBox cbWx;
    /**
     * Null until a submit parses the amount, and set again on each submit that gets past the empty
     * check.
     */
    private Double money;

    /**
     * The third payment row, paired with cbYunYue in the same single-choice handling as the other
     * two rows.
     */
    private LinearLayout layout_yun_yue;
    private CheckBox cbYunYue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select_recharge_way);
        initViews();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // The shared title bar's right button is not used here, so it is emptied and hidden.
        btnRight.setText("");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("充值");
        edMoney = (EditText) findViewById(R.id.ed_money);
        layoutAlipay = (LinearLayout) findViewById(R.id.layout_alipay);
        layoutWx = (LinearLayout) findViewById(R.id.layout_wx);
        layout_yun_yue = (LinearLayout) findViewById(R.id.layout_yun_yue);
        cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
        cbYunYue = (CheckBox) findViewById(R.id.cb_yun_yue);
        cbWx = (CheckBox) findViewById(R.id.cb_wx);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);

        // setText inside onTextChanged calls this watcher again on the new text. Both edits
        // produce text that passes the checks unchanged on that second pass, so the calls stop.
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "12.345": length 6, point at 2, 6 - 1
                    // - 2 = 3 > 2, so the text is cut to indices 0..4, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edMoney.setText(s);
                        // setText puts the cursor back at the start, so it is moved to the end for
                        // typing to continue.
                        edMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and on the re-entered call "0." no longer equals ".".
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    edMoney.setText(s);
                    edMoney.setSelection(s.length());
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

    /**
     * 事件监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutAlipay.setOnClickListener(this);
        layout_yun_yue.setOnClickListener(this);
        layoutWx.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_alipay:
                // Each row click checks one box and clears the other two, so at most one method is
                // checked at a time.
                cbAlipay.setChecked(true);
                cbYunYue.setChecked(false);
                cbWx.setChecked(false);
                break;
            case R.id.layout_yun_yue:
                cbYunYue.setChecked(true);
                cbAlipay.setChecked(false);
                cbWx.setChecked(false);
                break;
            case R.id.layout_wx:
                cbYunYue.setChecked(false);
                cbAlipay.setChecked(false);
                cbWx.setChecked(true);
                break;
            case R.id.btn_submit:
                // The empty check comes first, so parseDouble is never given an empty string.
                if (TextUtils.isEmpty(edMoney.getText().toString().trim())) {
                    ToastUtils.toastText("金额不能为空");
                    return;
                }
                money = Double.parseDouble(edMoney.getText().toString().trim());
                // Catches zero and negatives. For example "0." parses to 0.0 and is rejected.
                if (money <= 0) {
                    ToastUtils.toastText("输入金额无效,请重新输入");
                    return;
                }
                break;
            default:
                break;

        }
    }
}
