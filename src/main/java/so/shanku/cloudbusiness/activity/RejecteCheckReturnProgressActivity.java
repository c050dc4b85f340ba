/*
 * Shows the progress of one return/refund record as a vertical list of step rows. onCreate reads
 * the record id from the launching intent, looks up the views, wires the back button and then
 * starts the fetch through RejectedProgressPresenterImpl, which holds this activity as its view.
 * The presenter reports back through v_getRejectedProgressSuccess or v_getRejectedProgressFail. On
 * success the numeric status picks which step rows are visible and fills their labels. Step rows
 * accumulate for the normal path, and a separate row covers the refused case.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RejectedProgressPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.RefundProgress;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedProgressView;

/**
 * Acts as both the click handler for the back button and the RejectedProgressView that receives
 * the presenter's results.
 */
public class RejecteCheckReturnProgressActivity extends BaseActivity implements View.OnClickListener, RejectedProgressView {
    private TextView btnRight;
    private ImageView btnLeft;
    private TextView tvTitle;

    /**
     * Record id from the intent extras, 0 when the extra or the whole bundle is missing; it is
     * passed unchanged to the presenter.
     */
    private int id;

    /**
     * Created in intdate with this activity as its view, so its callbacks land on the two v_
     * methods below.
     */
    private RejectedProgressPresenterImpl rejectedProgressPresenter;

    private TextView tv_in_where;
    private TextView tvMoney;
    private TextView tv_progress;

    /**
     * One row per status code the success callback handles: 1 to 5 for the normal return path and
     * 9 for a refusal; codes 6 to 8 have no row.
     */
    private LinearLayout layoutProgress1;
    private LinearLayout layoutProgress2;
    private LinearLayout layoutProgress3;
    private LinearLayout layoutProgress4;
    private LinearLayout layoutProgress5;
    private LinearLayout layoutProgress9;

    /**
     * Label inside the step row with the same number, set only when that row is made visible.
     */
    private TextView tvStatus1;
    private TextView tvStatus2;
    private TextView tvStatus3;
    private TextView tvStatus4;
    private TextView tvStatus5;
    private TextView tvStatus9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejected_progress);
        Intent intent=getIntent();
        if(intent!=null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getInt("id", 0);
            }
        }
        // Views must be looked up before intdate starts the request, because the result callbacks
        // write straight into these fields.
        initViews();
        setListener();
        intdate();
    }

    private void intdate(){
        rejectedProgressPresenter=new RejectedProgressPresenterImpl(this);
        rejectedProgressPresenter.getRejectedProgressInfo(id);
    }

    private void initViews() {

        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // The right-hand header button gets a label but is hidden, and no listener is set on it,
        // so only the back arrow responds on this screen.
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("查看进度");

        tvMoney=(TextView)findViewById(R.id.tv_money);
        tv_in_where=(TextView)findViewById(R.id.tv_in_where);
        tv_progress=(TextView)findViewById(R.id.tv_progress);
        layoutProgress1=(LinearLayout)findViewById(R.id.layout_progress_1);
        layoutProgress2=(LinearLayout)findViewById(R.id.layout_progress_2);
        layoutProgress3=(LinearLayout)findViewById(R.id.layout_progress_3);
        layoutProgress4=(LinearLayout)findViewById(R.id.layout_progress_4);
        layoutProgress5=(LinearLayout)findViewById(R.id.layout_progress_5);
        layoutProgress9=(LinearLayout)findViewById(R.id.layout_progress_9);
        tvStatus1=(TextView)findViewById(R.id.tv_progress_1);
        tvStatus2=(TextView)findViewById(R.id.tv_progress_2);
        tvStatus3=(TextView)findViewById(R.id.tv_progress_3);
        tvStatus4=(TextView)findViewById(R.id.tv_progress_4);
        tvStatus5=(TextView)findViewById(R.id.tv_progress_5);
        tvStatus9=(TextView)findViewById(R.id.tv_progress_9);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered in setListener, so the single case covers every click
        // this listener receives.
        switch (v.getId()){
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
    public void v_getRejectedProgressSuccess(RefundProgress refundProgress) {
        // The status code drives the switch below, while getStatus_str supplies the human-readable
        // text shown above the steps.
        int status= refundProgress.getStatus();

        tvMoney.setText(refundProgress.getMoney());
        // The refund destination is a fixed label and is not read from refundProgress.
        tv_in_where.setText("原支付账户");
        tv_progress.setText(refundProgress.getStatus_str());
        // Status N reveals rows 1 through N, and every case sets all six rows so a repeated
        // callback leaves no stale rows; e.g. status 3 shows rows 1–3 with their labels and hides
        // 4, 5 and 9. Status 9 shows only row 1 plus the refusal row. Any other code matches no
        // case, so row visibility and step labels stay as the layout or an earlier call left them,
        // though money and status text are still updated.
        switch (status){
            case 1:
                layoutProgress1.setVisibility(View.VISIBLE);
                layoutProgress2.setVisibility(View.GONE);
                layoutProgress3.setVisibility(View.GONE);
                layoutProgress4.setVisibility(View.GONE);
                layoutProgress5.setVisibility(View.GONE);
                layoutProgress9.setVisibility(View.GONE);
                tvStatus1.setText("买家申请等待卖家同意");
                break;
            case 2:
                layoutProgress1.setVisibility(View.VISIBLE);
                layoutProgress2.setVisibility(View.VISIBLE);
                layoutProgress3.setVisibility(View.GONE);
                layoutProgress4.setVisibility(View.GONE);
                layoutProgress5.setVisibility(View.GONE);
                layoutProgress9.setVisibility(View.GONE);
                tvStatus1.setText("买家申请等待卖家同意");
                tvStatus2.setText("卖家同意等待买家发货");
                break;
            case 3:
                layoutProgress1.setVisibility(View.VISIBLE);
                layoutProgress2.setVisibility(View.VISIBLE);
                layoutProgress3.setVisibility(View.VISIBLE);
                layoutProgress4.setVisibility(View.GONE);
                layoutProgress5.setVisibility(View.GONE);
                layoutProgress9.setVisibility(View.GONE);
                tvStatus1.setText("买家申请等待卖家同意");
                tvStatus2.setText("卖家同意等待买家发货");
                tvStatus3.setText("买家已发货等待卖家收货");
                break;
            case 4:
                layoutProgress1.setVisibility(View.VISIBLE);
                layoutProgress2.setVisibility(View.VISIBLE);
                layoutProgress3.setVisibility(View.VISIBLE);
                layoutProgress4.setVisibility(View.VISIBLE);
                layoutProgress5.setVisibility(View.GONE);
                layoutProgress9.setVisibility(View.GONE);
                tvStatus1.setText("买家申请等待卖家同意");
                tvStatus2.setText("卖家同意等待买家发货");
                tvStatus3.setText("买家已发货等待卖家收货");
                tvStatus4.setText("卖家已收货等待退款");
                break;
            case 5:
                layoutProgress1.setVisibility(View.VISIBLE);
                layoutProgress2.setVisibility(View.VISIBLE);
                layoutProgress3.setVisibility(View.VISIBLE);
                layoutProgress4.setVisibility(View.VISIBLE);
                layoutProgress5.setVisibility(View.VISIBLE);
                layoutProgress9.setVisibility(View.GONE);
                tvStatus1.setText("买家申请等待卖家同意");
                tvStatus2.setText("卖家同意等待买家发货");
                tvStatus3.setText("买家已发货等待卖家收货");
                tvStatus4.setText("卖家已收货等待退款");
                tvStatus5.setText("退款成功售后完成");
                break;
            case 9:
                layoutProgress1.setVisibility(View.VISIBLE);
                layoutProgress2.setVisibility(View.GONE);
                layoutProgress3.setVisibility(View.GONE);
                layoutProgress4.setVisibility(View.GONE);
                layoutProgress5.setVisibility(View.GONE);
                layoutProgress9.setVisibility(View.VISIBLE);
                tvStatus1.setText("买家申请等待卖家同意");
                tvStatus9.setText("卖家拒绝");
                break;
        }
    }

    @Override
    public void v_getRejectedProgressFail(StatusValues values) {
        // On failure only the server's error message is shown; the screen stays open with whatever
        // the views held before.
        ToastUtils.toastText(values.getError_message());
    }
}
