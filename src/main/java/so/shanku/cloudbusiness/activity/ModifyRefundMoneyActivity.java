/*
 * Lets the user enter a refund amount capped by the value passed in under "money", and returns a
 * valid amount to the caller. getIntentData runs before initData, which shows the cap in the tip
 * text. The save button checks the input and, when it passes, sets RESULT_OK with the amount as a
 * float "money" extra and closes. The back icon and the back key close without setting a result.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;

public class ModifyRefundMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Upper bound for the refund, read from the "money" extra; it is 0 when absent, and then every
     * amount above zero exceeds it and is refused.
     */
    private float refundLimitAmount;
    private EditText mEditText;
    private View delView;
    private TextView tipTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_refund_money);
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        final ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        final TextView btnSave = (TextView) findViewById(R.id.btn_next);
        btnSave.setText("保存");
        btnSave.setOnClickListener(this);

        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改退款金额");

        mEditText = (EditText) findViewById(R.id.et_money);

        delView = findViewById(R.id.img_del);
        delView.setOnClickListener(this);

        tipTv = (TextView) findViewById(R.id.tv_tip);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.length() == 0) {
                    delView.setVisibility(View.GONE);
                } else {
                    delView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {
        // GoodsUtils.getFloatStr formats the cap here, the same text the save check shows when the
        // cap is exceeded.
        tipTv.setText("最多可退" + GoodsUtils.getFloatStr(refundLimitAmount) + "元");
    }

    private void getIntentData() {
        refundLimitAmount = getIntent().getFloatExtra("money", 0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_del: {
                // Clearing the text fires the watcher, which hides this icon.
                mEditText.setText("");
                break;
            }
            case R.id.btn_next: {
                // Empty input gets its own prompt before any parsing.
                if (TextUtils.isEmpty(mEditText.getText())) {
                    ToastUtils.toastText("请输入金额");
                    return;
                }
                try {
                    // Non-numeric text throws NumberFormatException, which the catch below
                    // reports. An amount equal to the cap is accepted; a larger one, or one
                    // that is not above zero, is refused.
                    float parseFloat = Float.parseFloat(mEditText.getText().toString());
                    if (parseFloat <= 0) {
                        ToastUtils.toastText("请输入正确的金额");
                        return;
                    }
                    // With a cap of 20, an input of 20.5 stops here and the cap is shown again.
                    if (parseFloat > refundLimitAmount) {
                        ToastUtils.toastText("最多可退" + GoodsUtils.getFloatStr(refundLimitAmount) + "元");
                        return;
                    }
                    Intent intent = new Intent();
                    // Stored as a float under the same "money" key used for the cap.
                    intent.putExtra("money", parseFloat);
                    setResult(RESULT_OK, intent);
                    // The keyboard is hidden before finishing, as on the back icon and back key
                    // paths.
                    Utils.hideKeyBord(this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastText("请输入正确的金额");
                }
                break;
            }
            case R.id.img_back: {
                // Closes without setResult, so the caller receives the default cancelled result.
                Utils.hideKeyBord(this);
                finish();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here instead of by the default handling: the keyboard is hidden,
        // the screen finishes without a result, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.hideKeyBord(this);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
