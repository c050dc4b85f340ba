/*
 * Shows the signed-in user's coupons in a vertical RecyclerView. onCreate sets up the title bar
 * and the list first, then asks UserCouponPresenterImpl for the coupons. The presenter answers
 * through the UserCouponListView callbacks: getCouponListSuccess fills the list and
 * getCouponListFailed shows the server's message. The icon on the right of the title bar opens a
 * page of coupon usage rules.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.UserCouponAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.UserCouponPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.view.UserCouponListView;

/**
 * 我的优惠券列表
 */
public class UserCouponListActivity extends BaseActivity implements View.OnClickListener,UserCouponListView {

    private TextView tv_title;
    private UserCouponPresenterImpl presenter;
    private UserCouponAdapter mAdapter;
    private ImageView rightImg;

    private RecyclerView mRecyclerView;    //我的优惠券列表
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        initView();
        initData();
    }

    private void initData(){
        presenter = new UserCouponPresenterImpl(this);
        // initView runs before this in onCreate, so mRecyclerView already exists when a success
        // callback sets its adapter.
        presenter.getCouponList(-1);
    }

    private void initView(){
        findViewById(R.id.img_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("优惠券");
        rightImg = (ImageView) findViewById(R.id.img_right);
        rightImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_packet_rule));
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // The rules page is a shared web content activity, so this screen picks the
                // content with "type" 1 and gives the page its title through the "title" extra.
                startActivity(new Intent(this, CommonWebContentShowActivity.class)
                .putExtra("type",1).putExtra("title","优惠券使用规则"));
                break;
        }
    }

    @Override
    public void getCouponListSuccess(List<UserCouponValue> list) {
        // A new adapter is built for each successful result. A null or empty list sets no adapter,
        // so the list stays blank and only a toast tells the user there are no coupons.
        if(list != null && list.size() != 0){
            mAdapter = new UserCouponAdapter(this,list,false);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            ToastUtils.toastText("还没有优惠券");
        }
    }

    @Override
    public void getCouponListFailed(StatusValues values) {
        // On failure the list is left as it was and only the server's error message is shown.
        ToastUtils.toastText(values.getError_message());
    }
}
