/*
 * Displays the sample-shipping address in three text fields, each filled by its own request to
 * BusinessInfoPresenterImpl. The three requests are fired together on creation and answer
 * independently, so the fields can fill in any order. A failed request shows its error as a toast
 * while the others still fill their fields.
 */
package so.shanku.cloudbusiness.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.presenter.BusinessInfoPresenterImpl;
import so.shanku.cloudbusiness.business.view.BusinessInfoView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 查看寄样地址：收件人、电话、地址分别从配置接口取 "value"
 */
public class MyCheckAddressetailsActivity extends BaseActivity implements BusinessInfoView {
    private TextView tv_name, tv_tel, tv_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_check_address_details);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One presenter serves all three requests, and each one has its own pair of success and
        // failure callbacks below.
        BusinessInfoPresenterImpl presenter = new BusinessInfoPresenterImpl(this);
        presenter.getReceiveNameInfo();
        presenter.getReceiveTelInfo();
        presenter.getReceiveAddressInfo();
    }

    @Override
    public void getReceiveAddressSucceed(JSONObject values) {
        // optString gives an empty string when "value" is missing, so the field is cleared instead
        // of an exception being thrown.
        tv_address.setText(values.optString("value"));
    }

    @Override
    public void getReceiveAddressFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void getReceiveNameSucceed(JSONObject values) {
        tv_name.setText(values.optString("value"));
    }

    @Override
    public void getReceiveNameFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void getReceiveTelSucceed(JSONObject values) {
        tv_tel.setText(values.optString("value"));
    }

    @Override
    public void getReceiveTelFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }
}
