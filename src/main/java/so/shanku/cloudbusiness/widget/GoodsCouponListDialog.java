/*
 * Bottom sheet that lists coupons the user can pick from. The constructor keeps the list and the
 * adapter's delegate. onCreate builds the layout manager and adapter in initData and attaches them
 * in initView. It then stretches the sheet to full screen width and docks it at the bottom with a
 * slide animation. Selection events go straight from the adapter to the caller's delegate; this
 * dialog only handles its own two buttons.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.UserCouponListActivity;
import so.shanku.cloudbusiness.adapter.GoodsCouponAdapter;
import so.shanku.cloudbusiness.values.GoodsCouponValue;

/**
 * 功能: 选择优惠券
 */
public class GoodsCouponListDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private List<GoodsCouponValue> couponValueList;
    /**
     * Handed to the adapter so item selections reach the caller without passing through this
     * dialog.
     */
    private GoodsCouponAdapter.GoodsCouponAdapterDelegate delegate;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private GoodsCouponAdapter mAdapter;

    public GoodsCouponListDialog(@NonNull Context context, List<GoodsCouponValue> couponValueList, GoodsCouponAdapter.GoodsCouponAdapterDelegate delegate) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.couponValueList = couponValueList;
        this.delegate = delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_discount_coupon, null);
        setContentView(inflate);
        // initData has to come before initView, which attaches the layout manager and adapter that
        // initData creates.
        initData();
        initView();
        // Read after setContentView because a view inflated with a null parent has no layout
        // params until it is attached.
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width =  mContext.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private void initData(){
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new GoodsCouponAdapter(mContext, couponValueList);
        mAdapter.setDelegate(delegate);
    }

    private void initView(){
        findViewById(R.id.text_right).setOnClickListener(this);
        findViewById(R.id.accomplish_tv).setOnClickListener(this);
        // With the done button hidden, the sheet is closed by touching outside it, which
        // setCanceledOnTouchOutside enables.
        findViewById(R.id.accomplish_tv).setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.accomplish_tv:
                dismiss();
                break;
            case R.id.text_right:
                // Opens the user's coupon list page and leaves this sheet open.
                mContext.startActivity(new Intent( mContext, UserCouponListActivity.class));
                break;
        }

    }
}
