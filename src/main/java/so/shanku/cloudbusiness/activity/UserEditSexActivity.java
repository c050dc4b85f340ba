/*
 * Lets the user pick a gender from three rows, each with its own check-mark image. The current
 * value arrives as the "gender" intent extra and decides which mark is shown. Tapping a row moves
 * the mark at once and sends that row's code through EditSexPresenterImpl, with no confirm step,
 * so every tap is a separate request. The presenter answers through v_onEditSexSuccess, which
 * returns RESULT_OK and closes, or v_onEditSexFail, which shows the server message.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.EditSexPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditSexView;

/**
 * 修改性别
 */
public class UserEditSexActivity extends BaseActivity implements View.OnClickListener,EditSexView{
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private ImageView imgSelect1;
    private ImageView imgSelect2;
    private ImageView imgSelect3;
    private LinearLayout layoutMan;
    private LinearLayout layoutMale;
    private LinearLayout layoutSecret;
    private EditSexPresenterImpl editSexPresenter;
    /**
     * Codes used on this page: 1 and 2 for the first two rows, and 9 sent for the third row. On
     * entry the third row is also marked when the value is 0.
     */
    private int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sex_list);
        initViews(); //初始化视图控件
        setListener();//添加点击事件监听
        intdate(); //处理业务逻辑
    }

    private void intdate() {
        editSexPresenter = new EditSexPresenterImpl(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改性别");
        imgSelect1 = (ImageView) findViewById(R.id.img_select1);
        imgSelect2 = (ImageView) findViewById(R.id.img_select2);
        imgSelect3 = (ImageView) findViewById(R.id.img_select3);
        layoutMan = (LinearLayout) findViewById(R.id.layout_man);
        layoutMale = (LinearLayout) findViewById(R.id.layout_male);
        layoutSecret = (LinearLayout) findViewById(R.id.layout_secret);
        if(getIntent()!=null){
            // The value defaults to 0 when the extra is missing, which marks the third row. A
            // value other than 0, 1 or 2, such as 9, matches no branch and leaves the marks as the
            // layout defines them.
            gender = getIntent().getIntExtra("gender",0);
            if(gender ==1){
                imgSelect1.setVisibility(View.VISIBLE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
            } else if(gender ==2){
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.VISIBLE);
                imgSelect3.setVisibility(View.GONE);
            }else if(gender ==0){
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 添加点击监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutMan.setOnClickListener(this);
        layoutMale.setOnClickListener(this);
        layoutSecret.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_man:
                gender = 1;
                // The mark is moved before the request is sent. v_onEditSexFail only shows a
                // message and leaves the mark where it is.
                imgSelect1.setVisibility(View.VISIBLE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                editSexPresenter.onEditSex(gender);
                break;
            case R.id.layout_male:
                gender = 2;
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.VISIBLE);
                imgSelect3.setVisibility(View.GONE);
                editSexPresenter.onEditSex(gender);
                break;
            case R.id.layout_secret:
                gender = 9;
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.VISIBLE);
                editSexPresenter.onEditSex(gender);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void v_onEditSexSuccess() {
        // RESULT_OK is set before finish so the calling screen knows the value changed.
        setResult(RESULT_OK);
        finish();
        ToastUtils.toastText("修改成功");
    }

    @Override
    public void v_onEditSexFail(StatusValues values) {
        // After a failure the page stays open with the current marks, so the user can tap a row
        // again to resend.
        ToastUtils.toastText(values.getError_message());
    }
}
