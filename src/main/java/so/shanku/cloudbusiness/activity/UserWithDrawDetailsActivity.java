/*
 * Shows the progress and amounts of one withdrawal, whose id arrives as the "withdraw_id" string
 * extra. onCreate reads the id, binds the views, then asks the presenter for the record.
 * getWithDrawDetailsSuccess fills the timeline, the shortened destination account and the money
 * fields from the response's "withdraw" object. The end step of the timeline changes background,
 * icon and text with the record's status.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.WithDrawDetailsPresenterImpl;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.WithDrawDetailsView;

/**
 * 提现详情
 */

public class UserWithDrawDetailsActivity extends BaseActivity implements View.OnClickListener,WithDrawDetailsView{
    private String withdraw_id;

    private WithDrawDetailsPresenterImpl withDrawDetailsPresenter;

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;

    private ImageView imgEnd;
    private TextView tvLine;
    private TextView tvStartTime;
    private TextView tvEndStatus;
    private TextView tvEndTime;

    private TextView tvTo;
    private TextView tvWithDrawMoney;
    private TextView tvEndMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_with_draw_details);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // Defaults to an empty string when the extra is absent. intdate parses this value,
                // so it must hold an integer.
                withdraw_id = bundle.getString("withdraw_id","");
            }
        }
        initViews();
        setListener();
        intdate();
    }

    private void intdate(){
        withDrawDetailsPresenter = new WithDrawDetailsPresenterImpl(this);
        // Views must already be bound by initViews, since the response fills them.
        withDrawDetailsPresenter.getWithDrawDetails(Integer.parseInt(withdraw_id));
    }

    private void initViews(){
        btnLeft = (ImageView)findViewById(R.id.img_back);
        btnRight = (TextView)findViewById(R.id.btn_next);
        btnRight.setText("取消");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("提现详情");

        imgEnd = (ImageView)findViewById(R.id.img_end);
        tvLine = (TextView)findViewById(R.id.tv_line);
        tvStartTime = (TextView)findViewById(R.id.tv_start_time);
        tvEndStatus = (TextView)findViewById(R.id.tv_end_status);
        tvEndTime = (TextView)findViewById(R.id.tv_end_time);


        tvTo = (TextView)findViewById(R.id.tv_to);
        tvWithDrawMoney = (TextView)findViewById(R.id.tv_withdraw_money);
        tvEndMoney = (TextView)findViewById(R.id.tv_end_money);


    }
    private void setListener(){
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getWithDrawDetailsSuccess(JSONObject jsonObject) {
        // A response without "withdraw" leaves every field as laid out.
        if(jsonObject.has("withdraw")){
            try {
                JSONObject subObject = jsonObject.getJSONObject("withdraw");
                // Status 2 and status 9 mark a finished step. Both give tvLine the textcolor_blue
                // background and show apply_time as the end time, with a success icon for 2 and a
                // rejection icon for 9.
                if (subObject.getInt("status") == 2){
                    tvLine.setBackgroundColor(getResources().getColor(R.color.textcolor_blue));
                    imgEnd.setImageResource(R.mipmap.icon_success_select);
                    tvEndStatus.setText("到账成功");
                    if(!StringUtil.isEmpty(subObject.getString("apply_time"))){
                        tvEndTime.setText(Utils.stringToTimes(subObject.getString("apply_time")));
                    }
                }else if (subObject.getInt("status") == 9){
                    tvLine.setBackgroundColor(getResources().getColor(R.color.textcolor_blue));
                    imgEnd.setImageResource(R.mipmap.icon_bohui);
                    tvEndStatus.setText("被驳回");
                    if(!StringUtil.isEmpty(subObject.getString("apply_time"))){
                        tvEndTime.setText(Utils.stringToTimes(subObject.getString("apply_time")));
                    }
                }else {
                    // Any other status keeps the textcolor_gray line and the plain success icon
                    // and sets no end time, though the label text is the same as for status 2.
                    tvEndStatus.setText("到账成功");
                    tvLine.setBackgroundColor(getResources().getColor(R.color.textcolor_gray));
                    imgEnd.setImageResource(R.mipmap.icon_success);
                }
                // The start time is shown for every status whenever create_time is non-empty.
                if(!StringUtil.isEmpty(subObject.getString("create_time"))){
                    tvStartTime.setText(Utils.stringToTimes(subObject.getString("create_time")));
                }

                if(subObject.getString("account_no").contains("@")){
                    int endIndex = subObject.getString("account_no").indexOf("@");
                    if(endIndex > 4){
                        tvTo.setText(subObject.getString("bank_name") + "(尾号" + subObject.getString("account_no").substring(endIndex - 4,subObject.getString("account_no").length()) + ")" );
                    } else {
                        tvTo.setText(subObject.getString("bank_name") + "(尾号" + subObject.getString("account_no").substring(0,subObject.getString("account_no").length()) + ")" );
                    }
                } else {
                    // Other accounts show only their last four characters, so "6222001234" gives
                    // "1234". Accounts of four or fewer characters are shown whole.
                    if(subObject.getString("account_no").toString().length() > 4){
                        tvTo.setText(subObject.getString("bank_name") + "(尾号" + subObject.getString("account_no").substring(subObject.getString("account_no").length() - 4,subObject.getString("account_no").length()) + ")" );
                    } else {
                        tvTo.setText(subObject.getString("bank_name") + "(尾号" + subObject.getString("account_no") + ")" );
                    }
                }
                // money and tax arrive as strings and are parsed as floats before formatting.
                tvWithDrawMoney.setText(GoodsUtils.getAmountStr(Float.parseFloat(subObject.getString("money"))));
                // The arrived amount is money minus tax: money "100.00" and tax "2.50" pass 97.5
                // to GoodsUtils.getAmountStr.
                tvEndMoney.setText(GoodsUtils.getAmountStr(Float.parseFloat(subObject.getString("money")) - Float.parseFloat(subObject.getString("tax"))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getWithDrawDetailsFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }
}
