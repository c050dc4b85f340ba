/*
 * Lets the user change their nickname. The current name arrives as the "nick_name" intent extra
 * and is put into the field. Pressing the confirm button checks the trimmed text here first: it
 * must not be empty, its byte length must be within range, and every character must be allowed.
 * Only then is it sent through EditNickNamePresenterImpl, which answers through
 * v_onEditNickNameSuccess or v_onEditNickNameFail. On success the activity returns RESULT_OK to
 * its caller and closes.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.EditNickNamePresenterImpl;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditNickNameView;

/**
 * 修改个人信息
 */
public class UserEditInformationActivity extends BaseActivity implements View.OnClickListener,EditNickNameView{
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private EditText edNickName;
    private EditNickNamePresenterImpl editNickNamePresenter;
    private ImageView imgClear;
    private String nick_name = "";
    /**
     * One-character class, tested against each character of the name in turn. It admits ASCII
     * letters, digits, the CJK range U+4E00 to U+9FA5, underscore, hyphen and the other characters
     * written inside the brackets.
     */
    private String match = "[a-z,A-Z,0-9\\u4E00-\\u9FA5,_,-]";  //匹配昵称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_information);
        initViews(); //初始化视图控件
        setListener();//添加点击事件监听
        intdate(); //处理业务逻辑
    }

    private void intdate() {
        editNickNamePresenter = new EditNickNamePresenterImpl(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改昵称");
        edNickName = (EditText) findViewById(R.id.ed_user_nick_name);
        imgClear = (ImageView)findViewById(R.id.img_clear);
        if(getIntent()!=null){
            nick_name = getIntent().getStringExtra("nick_name");
            edNickName.setText(nick_name);
            // Puts the cursor after the prefilled name, so typing adds to the end instead of the
            // start.
            edNickName.setSelection(nick_name.length());
        }
    }
    /**
     * 添加点击监听
     */

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        imgClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The field is read and trimmed on every click, so leading and trailing spaces never count
        // toward the length or character checks.
        nick_name = edNickName.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_next:

                boolean isLegal = true;

                if (StringUtil.isEmpty(nick_name)) {
                    ToastUtils.toastText("昵称不能为空!");
                }else{
                    // Length is measured in bytes of the platform default charset, not in
                    // characters. With UTF-8 each Chinese character counts as 3 bytes. So "ab" (2
                    // bytes) is too short, "测试" (6 bytes) passes, and seven Chinese characters (21
                    // bytes) are too long.
                    if (nick_name.getBytes().length < 4) {
                        ToastUtils.toastText("昵称过短!");

                    } else if(nick_name.getBytes().length > 20) {
                        ToastUtils.toastText("昵称过长!");
                    }else{
                        Pattern p= Pattern.compile(match); //正则表达式
                        // Each character is matched on its own. The first one outside the class
                        // ends the loop, and the name is not sent.
                        for (int i = 0; i < nick_name.length(); i++) {
                            Matcher m = p.matcher(nick_name.charAt(i) + "");
                            if (!m.matches()) {
                                isLegal = false;
                                break;
                            }
                        }
                        if(!isLegal){
                            ToastUtils.toastText("非法字符!");
                        }else{
                            // Trimming the field again gives the same text that passed the checks
                            // above.
                            editNickNamePresenter.onEditNickName(edNickName.getText().toString().trim());
                        }
                    }
                }

                break;
            case R.id.img_clear:
                    // Clearing only empties the field. Nothing is sent until confirm is pressed.
                    edNickName.setText("");
                break;
            case R.id.img_back:
                Utils.hideKeyBord(UserEditInformationActivity.this);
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
    public void v_onEditNickNameSuccess() {
        // RESULT_OK is set before finish so that the calling screen receives it.
        setResult(RESULT_OK);
        Utils.hideKeyBord(UserEditInformationActivity.this);
        ToastUtils.toastText("修改成功");
        finish();
    }

    @Override
    public void v_onEditNickNameFail(StatusValues values) {
        ToastUtils.toastText(values.getError_message());
    }
}
