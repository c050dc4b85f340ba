/*
 * Introduction page for the partner application, with a back button and an apply button. Tapping
 * apply sends a user who is not logged in to the login screen and keeps this page open. A
 * logged-in user is sent to AuthenticationActivity, and this page closes.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 我要成为合伙人：申请说明页。MineFragment 在没有申请记录或未登录时打开这里，
 * 申请先登录，再到 AuthenticationActivity 认证担保人。
 */
public class CoopActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_apply:
                // The login state is read on each tap, so after logging in and returning, the next
                // tap goes on to authentication.
                if (!Utils.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // 认证成功后由 AuthenticationActivity 打开审核页，这里不再返回
                    startActivity(new Intent(mContext, AuthenticationActivity.class));
                    finish();
                }
                break;
        }
    }
}
