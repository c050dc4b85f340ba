/*
 * Shows the result of one withdrawal request, which arrives as a serialized WithdrawItemValues
 * extra under the key "values". onCreate reads the extra, binds the views and then lets initData
 * choose one of three displays from the status: 9 shows the failure layout, 2 shows the completed
 * step and any other value shows the pending step. Only the failure branch creates a
 * CustomCenterPresenterImpl and asks it for the customer-service number. The presenter answers
 * through getCustomTelSucceed, which stores the number in serviceTel for the contact button to
 * dial.
 */
package so.shanku.cloudbusiness.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.presenter.CustomCenterPresenterImpl;
import so.shanku.cloudbusiness.business.values.WithdrawItemValues;
import so.shanku.cloudbusiness.business.view.CustomCenterView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 提现结果详情
 */

public class WithdrawDetailActivity extends BaseActivity implements View.OnClickListener,CustomCenterView {

    /**
     * Exactly one of these two layouts is visible after initData: the failure layout for status 9,
     * the success layout for every other status.
     */
    private View failLayout;//提现失败页面布局
    private View successLayout;//提现成功页面布局
    private WithdrawItemValues values;//提现item的值
    private TextView createTimeTv;//申请时间
    private TextView applyTimeTv;//审核时间
    private ImageView resultImg;//提现结果图片
    private ImageView lineImg;
    private TextView resultTv;//未审核：预计到账时间；审核通过：云惠宝已到账
    private TextView btnRight;
    private CustomCenterPresenterImpl customCenterPresenter;
    /**
     * Starts empty, so the contact click shows the failure toast until getCustomTelSucceed fills
     * it; the number is only requested when the status is 9.
     */
    private String serviceTel = "";//客服电话

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_withdraws_yhb);
        // The order matters: initData reads values, which getIntentData sets, and writes to the
        // views that initView looks up.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent!=null){
            // This key matches the one WithdrawalsYHBActivity uses in withDrawSuccess when it
            // opens this screen.
            values = (WithdrawItemValues) intent.getSerializableExtra("values");
        }
    }

    private void initView() {
        ImageView leftBtn=(ImageView) findViewById(R.id.img_back);
        leftBtn.setOnClickListener(this);
        TextView tvTitle=(TextView) findViewById(R.id.tv_title);
        tvTitle.setText("结果详情");
        failLayout = findViewById(R.id.layout_fail);
        successLayout = findViewById(R.id.layout_success);
        findViewById(R.id.tv_rewithdraw).setOnClickListener(this);
        findViewById(R.id.layout_connect).setOnClickListener(this);
        createTimeTv = (TextView) findViewById(R.id.tv_create_time);
        applyTimeTv = (TextView) findViewById(R.id.tv_apply_time);
        resultTv = (TextView) findViewById(R.id.tv_result);
        lineImg = (ImageView) findViewById(R.id.img_line);
        resultImg = (ImageView) findViewById(R.id.img_result);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // The shared header button is relabelled as a "done" button, which onClick handles like
        // the back arrow.
        btnRight.setText("完成");
        btnRight.setTextColor(getResources().getColor(R.color.textcolor_white));
        btnRight.setOnClickListener(this);
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * 根据提现结果状态展示相应页面
     * 已申请 未处理(正在审核) 1
     * 已申请 处理成功(审核已通过) 2
     * 已申请 未通过(已拒绝) 9
     */
    private void initData(){
        if(values.getStatus()==9){
            //提现失败
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            // The number comes back asynchronously through getCustomTelSucceed or
            // getCustomTelFailure on this activity.
            customCenterPresenter = new CustomCenterPresenterImpl(this);
            customCenterPresenter.getCustomTelInfo();
        }else if (values.getStatus()==2){
            //提现成功
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            // Both timestamps go through Utils.getDateTime; WithdrawalsYHBActivity sets
            // create_time in seconds and never sets apply_time.
            createTimeTv.setText(Utils.getDateTime(values.getCreate_time()));
            applyTimeTv.setText(Utils.getDateTime(values.getApply_time()));
            resultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_step_two));
            lineImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_step_line));
            resultTv.setText("云惠宝已到账");
            resultTv.setTextColor(getResources().getColor(R.color.textcolor_red));
        }else{
            //提现处理中
            failLayout.setVisibility(View.GONE);
            // This branch covers status 1 and any other value besides 2 and 9, so a status of 0 or
            // 5 also shows the pending display.
            successLayout.setVisibility(View.VISIBLE);
            createTimeTv.setText(Utils.getDateTime(values.getCreate_time()));
            applyTimeTv.setText(Utils.getDateTime(values.getApply_time()));
            resultTv.setTextColor(getResources().getColor(R.color.textcolor_black));
            resultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yhb_gray));
            lineImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_line_red_gray));
            resultTv.setText("预计到账时间");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
            case R.id.btn_next:
                finish();
                break;
            case R.id.tv_rewithdraw:
                //重新申请
                for(int i=0;i<MyApplication.getInstance().getList().size();i++){
                    Activity activity = (Activity) MyApplication.getInstance().getList().get(i);
                    if(activity instanceof WithDrawListActivity
                            || activity instanceof WithdrawalsActivity){
                        activity.finish();
                    }
                }
                finish();
                break;
            case R.id.layout_connect:
                //联系客服
                if(!TextUtils.isEmpty(serviceTel)){
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+serviceTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    ToastUtils.toastText("获取电话失败");
                }
                break;
        }
    }

    @Override
    public void getCustomTelSucceed(JSONObject jobj) {
        // optString returns an empty string when "value" is missing, which keeps the contact click
        // on the toast path.
        serviceTel = jobj.optString("value");
    }

    @Override
    public void getCustomTelFailure(StatusValues values) {

    }
}
