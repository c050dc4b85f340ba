/*
 * Shows the return delivery address for a supplier and lets the buyer submit return shipment
 * details, or in pick-up mode just shows the store address. getIntentData reads the record id,
 * sid, supplier_id and the pick-up flag. intdate reshapes the screen for pick-up and asks
 * RejectedAboutPresenterImpl for the address, which arrives in v_getRejectedAboutSuccess. The
 * bottom button either closes the screen in pick-up mode or validates the courier fields and posts
 * them. A successful post broadcasts an OrderFlushBean on EventBus before finishing.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RejectedAboutPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedAboutView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class RejectedAboutActivity extends BaseActivity implements View.OnClickListener, RejectedAboutView {
    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnInput;
    private View tipLayout;
    private TextView addressInfoTv;
    private EditText edExpressName;
    private EditText edExpressNo;

    private EditText edMobile;

    private RejectedAboutPresenterImpl rejectedAboutPresenter;

    /**
     * id identifies the record the shipment info is posted for; sid and supplier_id only choose
     * whose address is fetched. Each defaults to -1 when its extra is absent, and isPickUp
     * defaults to false.
     */
    private int id;
    private int sid;
    private int supplier_id;
    private boolean isPickUp;

    /**
     * Progress overlay shown while shipment info is being posted and dismissed by both post
     * callbacks; the address fetch does not use it.
     */
    private SVProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_about);
        // getIntentData must run before intdate, which reads isPickUp and the ids. initViews must
        // also run first, because intdate changes the title and button set there.
        getIntentData();
        initViews();
        setListener();
        intdate();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                sid = bundle.getInt("sid", -1);
                id = bundle.getInt("id", -1);
                supplier_id = bundle.getInt("supplier_id", -1);
                isPickUp = bundle.getBoolean("isPickUp", false);
            }
        }
    }

    private void intdate() {
        // Pick-up mode turns the submit button into a close button, hides the tip and
        // delivery-input sections, and replaces the title set in initViews.
        if (isPickUp) {
            btnInput.setText("关闭");
            tipLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_delivery_info).setVisibility(View.GONE);
            tvTitle.setText("店铺地址");
        }
        rejectedAboutPresenter = new RejectedAboutPresenterImpl(this);
        // supplier_id wins when it holds a real value; e.g. supplier_id 12 requests 12, while 0 or
        // the missing-extra default -1 falls back to sid, which may itself be -1 if that extra was
        // absent too.
        if (supplier_id != 0 && supplier_id != -1) {
            rejectedAboutPresenter.getRejectedAbout(supplier_id);
        } else {
            rejectedAboutPresenter.getRejectedAbout(sid);
        }
    }

    private void initViews() {
        progressHUD = new SVProgressHUD(this);
        btnLeft = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("填写物流信息");

        btnInput = (TextView) findViewById(R.id.btn_input_delivery);
        tipLayout = findViewById(R.id.layout_tip);

        addressInfoTv = (TextView) findViewById(R.id.tv_address_info);
        edExpressName = (EditText) findViewById(R.id.ed_express_name);
        edExpressNo = (EditText) findViewById(R.id.ed_express_no);
        edMobile = (EditText) findViewById(R.id.ed_mobile);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnInput.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_input_delivery:
                // In pick-up mode the button only closes the screen and nothing is posted.
                if (isPickUp) {
                    finish();
                    return;
                }
                // Courier name and tracking number are required after trimming, so whitespace-only
                // input counts as empty; the mobile field is optional here and sent as typed,
                // possibly empty.
                if (TextUtils.isEmpty(edExpressName.getText().toString().trim())) {
                    ToastUtils.toastText("物流公司不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edExpressNo.getText().toString().trim())) {
                    ToastUtils.toastText("物流单号不能为空");
                    return;
                }
                progressHUD.show();
                rejectedAboutPresenter.postRejectedSubmitInfo(id, edExpressName.getText().toString().trim(), edExpressNo.getText().toString().trim(),
                        edMobile.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void v_getRejectedAboutSuccess(JSONObject jsonObject) {
        try {
            // Without an "info" object the address text is left as is. If any of the three keys is
            // missing, getString throws before setText runs, and the catch just logs, so the text
            // is also left unchanged.
            if (jsonObject.has("info")) {
                JSONObject object = jsonObject.getJSONObject("info");
                addressInfoTv.setText(object.getString("refund_deliver_user") + "  " + object.getString("refund_deliver_mobile")
                        + "\n" + object.getString("refund_deliver_address"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void v_getRejectedAboutFail(StatusValues values) {
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public void postDeliveryInfoSuccess() {
        progressHUD.dismiss();
        // Broadcast on the default EventBus before finishing so subscribers elsewhere can refresh
        // their order data.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        ToastUtils.toastText("上传物流信息成功");
        finish();
    }

    @Override
    public void postDeliveryInfoFailed(StatusValues values) {
        // The overlay is hidden and the screen stays open with the entered values, so the user can
        // try again.
        progressHUD.dismiss();
        ToastUtils.toastText(values.getError_message());
    }
}
