/*
 * Shows the refund or return entries of one order as a list under a shop header. onCreate reads
 * the order number and a type flag from the launching intent and creates the presenter with this
 * activity as its view. It then finds the views, wires the back button and asks the presenter for
 * the list. The presenter answers through exactly one of the two v_onGetRefundAndRejectedList
 * callbacks. Success rebuilds the list and fills the header from the first entry's shop. Failure
 * shows a toast and closes the screen.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.RefundAndRejectedAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RefundAndRejectPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundAndRejectedView;

public class ApplyRefundAndRejectedActivity extends BaseActivity implements RefundAndRejectedView, View.OnClickListener{

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private ListView mListView;
    /**
     * Owned by the activity and handed to each new adapter; it is cleared and refilled on every
     * success callback rather than replaced.
     */
    private List<RefundAndRejectValues> dataList=new ArrayList<>();
    private RefundAndRejectedAdapter refundAndRejectedAdapter;
    private String order_no;
    private RefundAndRejectPresenterImpl refundAndRejectPresenter;
    private ImageView imgShop;
    private TextView tvShopName;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_reject);
        Intent intent = getIntent();
        if (intent != null) {
            order_no = intent.getStringExtra("order_no");
            // Defaults to 1 when the extra is missing; 1 selects the refund title, 2 the return
            // title, and any other value keeps the title from the layout.
            type = intent.getIntExtra("type", 1);
        }
        // Must exist before initData runs, because requestData calls straight into it with
        // order_no, which may be null if the intent had no extra.
        refundAndRejectPresenter=new RefundAndRejectPresenterImpl(this);
        initViews();
        setListener();
        initData();
    }

    private void initData() {
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestData() {
        refundAndRejectPresenter.getRefundAndRejectList(order_no);
    }

    private void initViews() {
        btnLeft=(ImageView)findViewById(R.id.img_back);
        btnRight=(TextView)findViewById(R.id.btn_next);
        btnRight.setText("反馈");
        btnRight.setVisibility(View.GONE);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        if (type==1) { //退款
            tvTitle.setText("申请退款");
        }else if(type==2){
            tvTitle.setText("申请退货");
        }
        mListView=(ListView)findViewById(R.id.list_data);
        mListView.setDividerHeight(0);
        // The header is inflated without a parent and added here, before any adapter is set; older
        // ListView versions only accept header views added before setAdapter.
        View view= LayoutInflater.from(this).inflate(R.layout.top_refund_reject_top,null);
        imgShop=(ImageView)view.findViewById(R.id.img_shop);
        tvShopName=(TextView)view.findViewById(R.id.tv_shop_name);
        mListView.addHeaderView(view);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_back) {
            this.finish();
        }
    }

    @Override
    public void v_onGetRefundAndRejectedListSuccess(ArrayList<RefundAndRejectValues> values) {
        // Clearing first means a null or empty result leaves an empty list, while the header keeps
        // whatever shop it showed before.
        dataList.clear();
        if(values!=null&&values.size()>0){
            dataList.addAll(values);
        }
        // Only the first entry's shop is used, so a list of three entries from the same order
        // shows one logo and name; entries without a shop leave the header unchanged.
        if (!dataList.isEmpty() && dataList.get(0).getRefundRejectShop()!=null) {
            Glide.with(this).load(dataList.get(0).getRefundRejectShop().getLogo()).asBitmap().placeholder(R.mipmap.img_shop).error(R.mipmap.img_shop).into(imgShop);
            tvShopName.setText(dataList.get(0).getRefundRejectShop().getName());
        }
        // A fresh adapter is built on each success instead of notifying the old one.
        refundAndRejectedAdapter=new RefundAndRejectedAdapter(this,dataList);
        mListView.setAdapter(refundAndRejectedAdapter);
    }

    @Override
    public void v_onGetRefundAndRejectedListFail(StatusValues statusValues) {
        // On failure the toast reads "获取失败" and the activity closes, returning the user to the
        // previous screen.
        ToastUtils.toastText("获取失败");
        finish();
    }
}
