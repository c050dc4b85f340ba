/*
 * Shows a fixed list of eight refund or reject reasons, marks the one passed in through the
 * "reason" extra with a check image, and returns the tapped reason to the caller. onCreate reads
 * the "reason" and "type" extras first. initViews then finds the views and applies the
 * preselection, and setListener wires the clicks and, for type 1, narrows the list to the last two
 * reasons. Picking a row sets a RESULT_OK result whose "reason" extra is that row's fixed text,
 * then finishes. The backdrop, the cancel text and the back image all finish without setting a
 * result.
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

/**
 * 类描述：退款/拒收原因列表 <br>
 */
public class RefundAndRejectReasonActivity extends BaseActivity implements View.OnClickListener{

    private ImageView btnLeft;// 返回按钮
    private TextView tvTitle;

    /**
     * Check marks, one per reason row; imgSelectN pairs with layoutReasonN and with the Nth reason
     * in both initViews and onClick, so adding or reordering a reason means changing all three
     * places together.
     */
    private ImageView imgSelect1 , imgSelect2 , imgSelect3 , imgSelect4 ,imgSelect5 ,imgSelect6 ,imgSelect7,imgSelect8;
    private LinearLayout layoutReason1 , layoutReason2 , layoutReason3 , layoutReason4
            ,layoutReason5 ,layoutReason6,layoutReason7,layoutReason8;// 原因
    /**
     * Read from the "type" extra, defaulting to 0; the only value that changes the screen is 1,
     * which hides rows 1 to 6 in setListener.
     */
    private int type;// 原因类型
    /**
     * Reason handed in by the caller; initViews compares it by exact text to decide which check
     * mark starts out visible.
     */
    private String reason = "";// 原因
    /**
     * Holds the result Intent built in onClick; the local variable of the same name in onCreate is
     * a separate variable and does not set this field.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_reject_reason_list);
        isShowMenu = false;

        // Extras are read before initViews and setListener because initViews switches on reason
        // and setListener branches on type.
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                reason = bundle.getString("reason" ,"");
                type = bundle.getInt("type" ,0);
            }
        }
        // 初始化界面控件
        initViews();
        // 设置监听
        setListener();
        // 初始化数据
        intdate();

    }

    /**
     * 类描述：初始化数据
     */
    private void intdate() {
    }

    /**
     * 类描述：初始化界面控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        // The back image is hidden, although setListener still attaches a click handler to it; the
        // screen is closed through the backdrop or the cancel text.
        btnLeft.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title text is the same for every type value.
        tvTitle.setText("退款原因");

        imgSelect1 = (ImageView) findViewById(R.id.img_select1);
        imgSelect2 = (ImageView) findViewById(R.id.img_select2);
        imgSelect3 = (ImageView) findViewById(R.id.img_select3);
        imgSelect4 = (ImageView) findViewById(R.id.img_select4);
        imgSelect5 = (ImageView) findViewById(R.id.img_select5);
        imgSelect6 = (ImageView) findViewById(R.id.img_select6);
        imgSelect7 = (ImageView) findViewById(R.id.img_select7);
        imgSelect8 = (ImageView) findViewById(R.id.img_select8);

        layoutReason1 = (LinearLayout) findViewById(R.id.layout_reason_1);
        layoutReason2 = (LinearLayout) findViewById(R.id.layout_reason_2);
        layoutReason3 = (LinearLayout) findViewById(R.id.layout_reason_3);
        layoutReason4 = (LinearLayout) findViewById(R.id.layout_reason_4);
        layoutReason5 = (LinearLayout) findViewById(R.id.layout_reason_5);
        layoutReason6 = (LinearLayout) findViewById(R.id.layout_reason_6);
        layoutReason7 = (LinearLayout) findViewById(R.id.layout_reason_7);
        layoutReason8 = (LinearLayout) findViewById(R.id.layout_reason_8);
        // Preselects the row whose text equals the passed reason exactly, e.g. "其他" shows
        // imgSelect7. Any text that matches no case leaves every check mark as the layout defines
        // it. These strings must stay identical to the ones put into the result in onClick, or a
        // returned reason will not reselect its row when passed back in.
        switch (reason){
            case "收到商品破损":
                imgSelect1.setVisibility(View.VISIBLE);
                break;
            case "与商品描述不符":
                imgSelect2.setVisibility(View.VISIBLE);
                break;
            case "商品错发、漏发":
                imgSelect3.setVisibility(View.VISIBLE);
                break;
            case "商品质量问题":
                imgSelect4.setVisibility(View.VISIBLE);
                break;
            case "未按约定时间发货":
                imgSelect5.setVisibility(View.VISIBLE);
                break;
            case "不喜欢":
                imgSelect6.setVisibility(View.VISIBLE);
                break;
            case "其他":
                imgSelect7.setVisibility(View.VISIBLE);
                break;
            case "拍多拍错不想要":
                imgSelect8.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // view_translate and tv_cancel are wired here rather than in setListener; both reach the
        // branch of onClick that only finishes.
        findViewById(R.id.view_translate).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 类描述：设置监听
     */
    private void setListener() {
        // Must run after initViews, since every field used here is assigned there; calling it
        // first would throw a NullPointerException.
        btnLeft.setOnClickListener(this);
        layoutReason1.setOnClickListener(this);
        layoutReason2.setOnClickListener(this);
        layoutReason3.setOnClickListener(this);
        layoutReason4.setOnClickListener(this);
        layoutReason5.setOnClickListener(this);
        layoutReason6.setOnClickListener(this);
        layoutReason7.setOnClickListener(this);
        layoutReason8.setOnClickListener(this);

        // With type 1 only rows 7 and 8 stay reachable, and those two are set visible explicitly.
        // Every other type leaves all eight rows as the layout defines them.
        if(type == 1){
            layoutReason1.setVisibility(View.GONE);
            layoutReason2.setVisibility(View.GONE);
            layoutReason3.setVisibility(View.GONE);
            layoutReason4.setVisibility(View.GONE);
            layoutReason5.setVisibility(View.GONE);
            layoutReason6.setVisibility(View.GONE);
            layoutReason7.setVisibility(View.VISIBLE);
            layoutReason8.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // These three ids share a branch that finishes without setResult, so a caller using
        // startActivityForResult gets RESULT_CANCELED and no "reason" extra.
        switch (v.getId()){
            case R.id.view_translate:
            case R.id.img_back:
            case R.id.tv_cancel:
                finish();
                break;
            // Each reason branch shows only its own check mark, returns its fixed text with
            // RESULT_OK and finishes at once. The check mark change is therefore not kept, because
            // the screen closes right after.
            case R.id.layout_reason_1:// 1.收到商品破损
                imgSelect1.setVisibility(View.VISIBLE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                // A new Intent is built per tap. Its key "reason" is the same key onCreate reads,
                // so the caller can pass the result straight back in to preselect that row.
                intent.putExtra("reason" , "收到商品破损");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_reason_2:// 2.与商品描述不符
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.VISIBLE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "与商品描述不符");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_reason_3:// 3.商品错发、漏发
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.VISIBLE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "商品错发、漏发");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_reason_4:// 4.商品质量问题
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.VISIBLE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "商品质量问题");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_reason_5:// 5.未按约定时间发货
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.VISIBLE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "未按约定时间发货");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_reason_6:// 6.不喜欢
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.VISIBLE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "不喜欢");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_reason_7:// 7.其他
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.VISIBLE);
                imgSelect8.setVisibility(View.GONE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "其他");
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Row 8 returns its text under the same "reason" key; with type 1, this row and row 7
            // are the only ones that can be tapped.
            case R.id.layout_reason_8:// 拍多拍错不想要
                imgSelect1.setVisibility(View.GONE);
                imgSelect2.setVisibility(View.GONE);
                imgSelect3.setVisibility(View.GONE);
                imgSelect4.setVisibility(View.GONE);
                imgSelect5.setVisibility(View.GONE);
                imgSelect6.setVisibility(View.GONE);
                imgSelect7.setVisibility(View.GONE);
                imgSelect8.setVisibility(View.VISIBLE);
                // 提交选择的状态
                intent = new Intent();
                intent.putExtra("reason" , "拍多拍错不想要");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
