/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing coupons in a
 * RecyclerView where the user can tick several. The couponValues and selectList instances are
 * shared with UserCouponAdapter, so the adapter sees changes made to them in place, as
 * getCouponListSuccess and setSelectList do. The adapter's delegate adds ticked coupons to
 * selectList and removes unticked ones. Pressing accomplish_tv hands selectList to the
 * CouponSelectCallback and closes the dialog, while img_close closes it without reporting.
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
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.UserCouponListActivity;
import so.shanku.cloudbusiness.adapter.UserCouponAdapter;
import so.shanku.cloudbusiness.presenter.UserCouponPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.view.UserCouponListView;

public class ChooseCouponDialog extends Dialog implements View.OnClickListener, UserCouponListView {

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private UserCouponAdapter mAdapter;

    private List<UserCouponValue> couponValues;
    /**
     * The same instance is passed to the adapter in initData, so it must be changed in place
     * rather than reassigned.
     */
    private List<UserCouponValue> selectList = new ArrayList<>();

    private UserCouponPresenterImpl presenter;

    private boolean bGetList;

    private CouponSelectCallback couponSelectCallback;

    private Context mContext;

    /** Instantiates a new Dialog.
     * @param mContext A Context object used to access application assets and resources. */
    public ChooseCouponDialog(@NonNull Context mContext) {
        super(mContext, R.style.BottomDialog);
        this.mContext = mContext;
        couponValues = new ArrayList<>();
    }

    public List<UserCouponValue> getCouponValues() {
        return couponValues;
    }

    /**
     * Copies the input before clearing, so passing this dialog's own selectList, such as the one
     * handed out through the callback, does not empty it. A null list just clears the selection.
     */
    public void setSelectList(List<UserCouponValue> list){
        List<UserCouponValue> copy = list != null ? new ArrayList<>(list) : null;
        selectList.clear();
        if (copy != null){
            selectList.addAll(copy);
        }
    }

    /**
     * Replaces the reference only. The adapter is built from couponValues in onCreate, which runs
     * on the first show, so a list set after that is not displayed.
     */
    public void setCouponValues(List<UserCouponValue> couponValues) {
        this.couponValues = couponValues;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_discount_coupon,null);
        setContentView(view);
        // initData must run before initView, because initView installs the layout manager and
        // adapter that initData builds.
        initData();
        initView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Widens the content view to the full screen width in pixels.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        /**获取窗体对象*/
        Window window = getWindow();
        /**设置dialog在底部*/
        window.setGravity(Gravity.BOTTOM);

        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private void initData(){
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new UserCouponAdapter(mContext, couponValues,true);
        // The adapter gets the same list that this dialog reports on completion.
        mAdapter.setSelectList(selectList);
        mAdapter.setUserCouponAdapterDelegate(new UserCouponAdapter.UserCouponAdapterDelegate() {
            @Override
            public void chooseCoupon(UserCouponValue couponValue, boolean selected) {
                if (selectList == null)
                    selectList = new ArrayList<>();
                // Adding does not check for duplicates, and remove drops only the first entry that
                // is equal by equals.
                if (selected){
                    selectList.add(couponValue);
                }else
                    selectList.remove(couponValue);
            }
        });
    }

    private void initView(){
        // text_right is hidden and gets no click listener here, so the onClick case that opens
        // UserCouponListActivity is not triggered by it.
        findViewById(R.id.text_right).setVisibility(View.GONE);
        View view = findViewById(R.id.img_close);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        findViewById(R.id.accomplish_tv).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                dismiss();
                break;
            case R.id.text_right:
                mContext.startActivity(new Intent(mContext, UserCouponListActivity.class));
                break;
            case R.id.accomplish_tv:
                if (couponSelectCallback != null){
                    // Passes the live selectList, not a copy, so later changes made in the dialog
                    // show through to whoever keeps it.
                    couponSelectCallback.selectCoupon(selectList);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void getCouponListSuccess(List<UserCouponValue> userCouponValues) {
        bGetList = true;
        // Clears and refills the list in place, since the adapter holds this same list. A null or
        // empty result leaves it empty.
        couponValues.clear();
        if (userCouponValues != null && userCouponValues.size() != 0){
            couponValues.addAll(userCouponValues);
        }
        // mAdapter is null until onCreate has run, so results that arrive before the first show
        // are stored and displayed once the adapter is built.
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void getCouponListFailed(StatusValues values) {
        // Only shows the server's error message as a toast, and the current list stays as it was.
        ToastUtils.toastText(values.getError_message());
    }

    public void setCouponSelectCallback(CouponSelectCallback couponSelectCallback) {
        this.couponSelectCallback = couponSelectCallback;
    }

    public interface CouponSelectCallback{
        void selectCoupon(List<UserCouponValue> changeCouponValue);
    }
}
