/*
 * Shows a cooperation screen titled "我要合作" with a seller option and an agent option. Tapping the
 * agent option shows a "not yet open" toast. Tapping the seller option pops a dialog offering
 * personal or company sign-up. Each choice opens SellerRegisterOnLineActivity with type 1 for
 * personal or 2 for company and then closes the dialog. The back image finishes the activity.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.utils.ToastUtils;

public class ApplyRejectedActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;
    private ImageView btnLeft;
    private TextView btnRight;
    /**
     * Replaced by a new Dialog each time the seller option is tapped; the click listeners read
     * this field, so they dismiss the dialog most recently built.
     */
    private Dialog mDialog;
    private View mView;
    private LinearLayout layoutSeller,layoutAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cooperate);
        initViews();
        setListener();
        intdate();
    }

    private void initViews() {
        btnLeft=(ImageView)findViewById(R.id.img_back);
        btnRight=(TextView)findViewById(R.id.btn_next);
        btnRight.setText("反馈");
        // The right-hand header button is hidden here, so its text is never shown.
        btnRight.setVisibility(View.GONE);
        tvTitle=(TextView) findViewById(R.id.tv_title);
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
    public void onClick(View view) {
        // Clicks arrive from three views; any other id falls through the switch and does nothing.
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_agent:
               ToastUtils.toastText("暂未开通,敬请期待");
                break;
            case R.id.layout_seller:
                shoeSelectDialog();
                break;
        }
    }

    private void shoeSelectDialog() {
        mDialog = new Dialog(ApplyRejectedActivity.this, R.style.Translucent_NoTitle);
        mView = LayoutInflater.from(ApplyRejectedActivity.this).inflate(R.layout.dialog_open_shop_style, null);
        ImageView imgClose = (ImageView) mView.findViewById(R.id.img_close);
        LinearLayout layoutPersonal = (LinearLayout) mView.findViewById(R.id.layout_personal);
        LinearLayout layoutCompany = (LinearLayout) mView.findViewById(R.id.layout_company);
        mDialog.setContentView(mView);
        // Touches outside do not close the dialog, so it closes only through the close image or
        // after one of the two choices.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        Window window = mDialog.getWindow();
        // The decor view padding is cleared and the width set to MATCH_PARENT, so the dialog
        // content spans the full screen width and is centred vertically.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // Attributes are applied after show(); setAttributes pushes the new width, height and
        // gravity to the window already on screen.
        window.setAttributes(lp);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        layoutPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Personal sign-up passes type 1; the dialog is dismissed after the new activity
                // is started.
                startActivity(new Intent(ApplyRejectedActivity.this, SellerRegisterOnLineActivity.class).putExtra("type", 1));
                mDialog.dismiss();
            }
        });
        layoutCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Company sign-up passes type 2 to the same registration screen.
                startActivity(new Intent(ApplyRejectedActivity.this, SellerRegisterOnLineActivity.class).putExtra("type", 2));
                mDialog.dismiss();
            }
        });
    }

    private void intdate() {

    }
}
