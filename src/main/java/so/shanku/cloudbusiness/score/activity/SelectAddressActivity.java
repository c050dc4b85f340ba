/*
 * Shows the user's default delivery address and lets them confirm it, choose another or go set
 * one, then hands the chosen UserAddress back to the caller as the "userAddress" extra with
 * RESULT_OK. On create, a progress HUD is shown and the presenter fetches the address list, and
 * either presenter callback dismisses it. The one piece of shared state is userAddress. It is
 * filled from the first default entry or from the address list screen's result under request code
 * 100. Whether it is null decides what the OK button does and what it says.
 */
package so.shanku.cloudbusiness.score.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.UserAddressListActivity;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.score.presenter.SelectAddressPresenterImpl;
import so.shanku.cloudbusiness.score.view.SelectAddressView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 选择地址
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, SelectAddressView {

    private TextView addressTv,okTv;
    /**
     * Stays null until a default address is loaded or one comes back from request 100; while null,
     * the OK button opens the address list instead of returning a result.
     */
    private UserAddress userAddress;
    private SVProgressHUD progressHUD;
    private SelectAddressPresenterImpl presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_select_address);
        initView();
        initData();
    }

    private void initView() {
        progressHUD = new SVProgressHUD(this);
        findViewById(R.id.img_address_edit).setOnClickListener(this);
        addressTv = (TextView) findViewById(R.id.tv_address);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        okTv = (TextView) findViewById(R.id.tv_ok);
        // Shown before the presenter is created; only getAddressSuccess or getAddressFailed
        // dismisses it.
        okTv.setOnClickListener(this);
        //初始化加载
        progressHUD.show();
    }

    private void initData() {
        presenter = new SelectAddressPresenterImpl(this);
        //获取地址列表
        presenter.getAddressList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //管理地址
            case R.id.img_address_edit:
                Intent intent = new Intent(this, UserAddressListActivity.class);
                // Uses request code 100, the same code the OK button uses when no address exists,
                // so onActivityResult handles both launches the same way.
                startActivityForResult(intent,100);
                break;
            case R.id.tv_cancel :
                finish();
                break;
            case R.id.tv_ok:
                // With an address, it is passed back as a Serializable extra and this screen
                // closes; without one, the address list is opened with tag "goodsdetail" so the
                // user can set an address first.
                if (userAddress != null){
                    Intent intent1 = new Intent();
                    intent1.putExtra("userAddress",userAddress);
                    setResult(RESULT_OK,intent1);
                    finish();
                }else {
                    Intent intent1 = new Intent(this, UserAddressListActivity.class);
                    intent1.putExtra("tag","goodsdetail");
                    startActivityForResult(intent1,100);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the button and hint
        // reflect whether an address has been picked so far.
        if (userAddress == null){
            okTv.setText("去设置");
            addressTv.setText("您还没设置地址");
        } else {
            okTv.setText("确定");
        }
    }

    @Override
    public void getAddressSuccess(List<UserAddress> addressList) {
        progressHUD.dismiss();
        if (addressList == null || addressList.size() == 0){
            okTv.setText("去设置");
            addressTv.setText("您还没设置地址");
        } else {
            // Only the first entry with is_default equal to 1 is taken; if none is marked default,
            // userAddress stays null and addressTv is left as it was.
            for (UserAddress address:addressList){
                if (address.getIs_default() == 1){
                    userAddress = address;
                    addressTv.setText(address.getAddressStr());
                    break;
                }
            }
            okTv.setText(userAddress != null ? "确定" : "去设置");
        }
    }

    @Override
    public void getAddressFailed(StatusValues message) {
        ToastUtils.toastText("获取地址失败");
        progressHUD.dismiss();
        // A failed load closes the screen without setting a result.
        finish();
    }

    //地址管理返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from request 100 with RESULT_OK and data are used; a result without an
        // address keeps the current selection unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null){
            UserAddress userAddress = (UserAddress) data.getSerializableExtra("userAddress");
            //选择地址返回
            if (userAddress != null){
                this.userAddress = userAddress;
                addressTv.setText(userAddress.getAddressStr());
                okTv.setText("确定");
            }
        }
    }

}
