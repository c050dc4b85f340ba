/*
 * Collects courier name, tracking number and contact phone for one return record and submits them
 * through RejectedSubmitInfoPresenterImpl. The record id comes from the launching intent, and
 * nothing is fetched when the screen opens. Validation stops at the first empty field with a
 * toast. A successful submit toasts and closes the screen, while a failure toasts the server's
 * message and leaves the form filled in.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RejectedSubmitInfoPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedSubmitInfoView;

public class RejectedInputDeliveryActivity extends BaseActivity implements View.OnClickListener, RejectedSubmitInfoView {
    private TextView btnRight;
    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnSubmit;
    private EditText edExpressName;
    private EditText edExpressNo;
    private EditText edMobile;

    /**
     * Record id from the intent extras, -1 when absent, passed unchanged with the submitted
     * fields.
     */
    private int id;
    private RejectedSubmitInfoPresenterImpl rejectedSubmitInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_input_delivery);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getInt("id", -1);
            }
        }
        initViews();
        setListener();
        intdate();
    }

    private void intdate() {
        // Only builds the presenter with this activity as its view; unlike the progress screen, no
        // request is made here.
        rejectedSubmitInfoPresenter = new RejectedSubmitInfoPresenterImpl(this);
    }

    private void initViews() {

        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // The header's right button is labelled but hidden, and only the back arrow and the submit
        // button get listeners.
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("填写退货物流");


        edExpressName = (EditText) findViewById(R.id.ed_express_name);
        edExpressNo = (EditText) findViewById(R.id.ed_express_no);
        edMobile = (EditText) findViewById(R.id.ed_mobile);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                // Checks run in order: name, number, then phone. Each value is trimmed, so
                // whitespace-only counts as empty, and the first failing check toasts and returns
                // without submitting.
                if (TextUtils.isEmpty(edExpressName.getText().toString().trim())) {
                    ToastUtils.toastText("物流公司不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edExpressNo.getText().toString().trim())) {
                    ToastUtils.toastText("物流单号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
                    ToastUtils.toastText("联系电话不能为空");
                    return;
                }
                // The trimmed values are read again here rather than reused from the checks; no
                // progress indicator is shown while the request runs.
                rejectedSubmitInfoPresenter.postRejectedSubmitInfo(id, edExpressName.getText().toString().trim(), edExpressNo.getText().toString().trim(), edMobile.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void v_postRejectedSubmitInfoSuccess() {
        ToastUtils.toastText("提交成功");
        finish();
    }

    @Override
    public void v_postRejectedSubmitInfoFail(StatusValues values) {
        // The form stays open with its input intact after a failure.
        ToastUtils.toastText(values.getError_message());
    }
}
