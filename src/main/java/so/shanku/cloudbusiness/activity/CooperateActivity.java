/*
 * Lets the user apply for cooperation. The seller entry opens a dialog to choose a personal (1) or
 * company (2) application, and the agent entry only shows a toast. On creation the presenter
 * fetches the application status, and v_getStatusSuccess stores it in status_status and statusUrl.
 * When a type is chosen, isJump reads that stored status. It either opens
 * SellerRegisterOnLineActivity with the type, or hides the main content and shows one of three
 * status panels. Each panel's button opens registration or restores the content through confirmBT.
 * The static instance holds the running activity while it is alive.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.ApplyCooperationPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ApplyCooperationView;

/**
 * 我要合作
 */

public class CooperateActivity extends BaseActivity implements View.OnClickListener,ApplyCooperationView {


    /** 关闭页面*/
    public static CooperateActivity instance = null;
    private ImageView btnLeft;
    private TextView btnRight, tvTitle;
    private LinearLayout layoutAgent,layoutSeller;
    /** 选择类型*/
    private Dialog mDialog;
    private View mView;
    /**
     * Last status code from the presenter; it stays 0 until v_getStatusSuccess runs, so a type
     * chosen before the response goes straight to registration.
     */
    private int status_status = 0;
    private LinearLayout status_1;//正在审核
    private LinearLayout status_2;//认证失败

    private LinearLayout status_4;//已审核通过

    private LinearLayout linearlayout_content;//  应该显示内多
    private TextView prompt_tv;

    /**
     * Applicant type from the dialog, 1 for personal and 2 for company; the status_1 panel button
     * reads it later.
     */
    private int type;
    private ApplyCooperationPresenterImpl presenter;
    /**
     * Address from the status response, put into prompt_tv for statuses 3, 5 and 6; empty until
     * then.
     */
    private String statusUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cooperate);
        instance = this;
        initViews();
        setListener();
        presenter = new ApplyCooperationPresenterImpl(this);
        presenter.getStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this activity, so destroying an older instance
        // does not null out a newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    private void initViews() {


        prompt_tv =(TextView)findViewById(R.id.prompt_tv);




        status_1 =(LinearLayout) findViewById(R.id.status_1);
        status_2 =(LinearLayout) findViewById(R.id.status_2);
        status_4 =(LinearLayout) findViewById(R.id.status_4);
        linearlayout_content = (LinearLayout) findViewById(R.id.linearlayout_content);
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("反馈");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我要合作");

        layoutSeller = (LinearLayout) findViewById(R.id.layout_seller);
        layoutAgent = (LinearLayout) findViewById(R.id.layout_agent);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutSeller.setOnClickListener(this);
        layoutAgent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_seller://申请商家
                shoeSelectDialog();
                break;
            case R.id.layout_agent://申请代理商
                ToastUtils.toastText("暂未开通,敬请期待");
                break;
        }
    }




    /**
     * 显示选择  个人、企业类型
     */
    private void shoeSelectDialog() {
        // A new Dialog and view are built on each seller click, and they overwrite mDialog and
        // mView.
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        mView = LayoutInflater.from(this).inflate(R.layout.dialog_open_shop_style, null);
        ImageView img_close = (ImageView) mView.findViewById(R.id.img_close);
        LinearLayout layout_personal = (LinearLayout) mView.findViewById(R.id.layout_personal);
        LinearLayout layout_company = (LinearLayout) mView.findViewById(R.id.layout_company);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        // Applied after show(): zero decor padding plus MATCH_PARENT width make the dialog span
        // the screen width, centred, with its height fitted to the content.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        layout_personal.setOnClickListener(new View.OnClickListener() {//个人
            @Override
            public void onClick(View view) {
                // type is set before isJump so the status_1 panel button, if shown, reuses this
                // choice; the dialog is dismissed whether or not registration opened.
                type = 1;
                boolean isjump = isJump();
                if (isjump){
                    startActivity(new Intent(CooperateActivity.this, SellerRegisterOnLineActivity.class).putExtra("type",1));
                }
                mDialog.dismiss();
            }
        });
        layout_company.setOnClickListener(new View.OnClickListener() {//企业

            @Override
            public void onClick(View view) {

                type = 2;
                boolean isjump = isJump();
                if (isjump){
                    startActivity(new Intent(CooperateActivity.this, SellerRegisterOnLineActivity.class).putExtra("type",2));
                }
                mDialog.dismiss();
            }
        });
    }

    // 按审核状态切换显示内容，仅在可直接申请时返回 true
    private boolean isJump() {
        // Status 1: the panel's button opens registration with the remembered type but leaves
        // status_status unchanged.
        if (status_status ==1){
            linearlayout_content.setVisibility(View.GONE);
            status_1.setVisibility(View.VISIBLE);
            status_2.setVisibility(View.GONE);
            status_4.setVisibility(View.GONE);
            // Bound again on each isJump call; setOnClickListener replaces the earlier listener,
            // so taps do not pile up handlers.
            findViewById(R.id.confirm_bt1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CooperateActivity.this, SellerRegisterOnLineActivity.class).putExtra("type",type));
                }
            });
            return  false;
        }else if (status_status ==2||status_status==4){
            findViewById(R.id.confirm_bt2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmBT();
                }
            });
            linearlayout_content.setVisibility(View.GONE);
            status_1.setVisibility(View.GONE);
            status_2.setVisibility(View.VISIBLE);
            status_4.setVisibility(View.GONE);
            return  false;
        }else if (status_status ==3||status_status==5||status_status==6){
            linearlayout_content.setVisibility(View.GONE);
            status_1.setVisibility(View.GONE);
            status_2.setVisibility(View.GONE);
            status_4.setVisibility(View.VISIBLE);
            // Example: with statusUrl "x" the prompt reads "请登录x登录查看".
            prompt_tv.setText("请登录"+statusUrl+"登录查看");
            findViewById(R.id.confirm_bt4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmBT();
                }
            });
            return  false;
        }else {
            linearlayout_content.setVisibility(View.VISIBLE);
            status_1.setVisibility(View.GONE);
            status_2.setVisibility(View.GONE);
            status_4.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Restores the content view and lets the next chosen type apply again.
     */
    private void confirmBT() {//重新申请
        // Only the local code is reset and no new status is requested here; with 0 stored, the
        // next isJump takes its last branch.
        status_status = 0;
        linearlayout_content.setVisibility(View.VISIBLE);
        status_1.setVisibility(View.GONE);
        status_2.setVisibility(View.GONE);
        status_4.setVisibility(View.GONE);
    }

    @Override
    public void v_getStatusSuccess(int status,String status_url) {
        // Only stored here; nothing changes on screen until a type is chosen and isJump reads it.
        status_status = status;
        statusUrl = status_url;
    }

    @Override
    public void v_getStatusFail(StatusValues statusValues) {
        // After a failure status_status stays 0, so choosing a type opens registration directly.
        ToastUtils.toastText(statusValues.getError_message());
    }
}
