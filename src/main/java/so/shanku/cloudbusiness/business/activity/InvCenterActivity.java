/*
 * Partner centre. It loads the commission total through InvCenterPresenterImpl on creation and
 * again each time a RefreshData event is posted on the EventBus. Four entries lead to the
 * commission, supplier, new-stock and shop pages. The shop id arrives as the "id" extra and is
 * forwarded to the shop page as "sid".
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.presenter.InvCenterPresenterImpl;
import so.shanku.cloudbusiness.business.view.InvCenterView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 合伙人中心：显示佣金总额，进入我的佣金、我的供货商、上新货和我的店铺。
 * 收到 RefreshData 时重新加载。
 */
public class InvCenterActivity extends BaseActivity implements View.OnClickListener, InvCenterView {
    private TextView tv_commission;
    private InvCenterPresenterImpl presenter;
    /**
     * 店铺id，来自签约状态接口
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_center);
        // Registration goes through BaseActivity; onEventMainThread below is the subscriber it
        // enables.
        registerEventBus();
        // Defaults to 0 when the caller passes no id, and that 0 is forwarded to the shop page
        // unchanged.
        id = getIntent().getIntExtra("id", 0);
        tv_commission = (TextView) findViewById(R.id.tv_commission);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.layout_commission).setOnClickListener(this);
        findViewById(R.id.layout_suppliers).setOnClickListener(this);
        findViewById(R.id.layout_new_stock).setOnClickListener(this);
        findViewById(R.id.layout_shop).setOnClickListener(this);
        presenter = new InvCenterPresenterImpl(this);
        presenter.getCommision();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_commission://我的佣金
                startActivity(new Intent(mContext, CommissionActivity.class));
                break;
            case R.id.layout_suppliers://我的供货商
                startActivity(new Intent(mContext, MySuppliersListActivity.class));
                break;
            case R.id.layout_new_stock://上新货
                startActivity(new Intent(mContext, NewStockActivity.class));
                break;
            case R.id.layout_shop://我的店铺
                startActivity(new Intent(mContext, ShopActivity2.class).putExtra("sid", id));
                break;
        }
    }

    /**
     * Runs on the main thread whichever thread posted the event, so each reload starts from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshData data) {
        presenter.getCommision();
    }

    @Override
    public void getCommSuccess(String text) {
        // An empty result keeps whatever is already shown, such as the layout's default text or
        // the previous total.
        if (!TextUtils.isEmpty(text)) {
            tv_commission.setText(text);
        }
    }

    @Override
    public void getCommFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    /**
     * 通知合伙人中心重新加载
     */
    public static class RefreshData {
    }
}
