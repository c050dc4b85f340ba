/*
 * Shows the user's commission balances in a list header and a paged list of commission records
 * below it, loaded through UserIncomePresenterImpl. nowPage is the shared cursor: onResume and
 * pull-to-refresh reset it to 1, and load-more advances it. getUserCommissionListSuccess clears
 * the list only when nowPage is 1, then appends the returned records. The latest response is kept
 * in mdata and page; load-more uses page for its bound, and the withdraw button uses mdata for the
 * balance it passes on. Header taps open the withdraw screen after a server check, or the
 * commission list by type.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.UserIncomeAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.presenter.UserIncomePresenterImpl;
import so.shanku.cloudbusiness.utils.StatusBarUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommissionListValues;
import so.shanku.cloudbusiness.values.CommissionValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserIncomeView;
import so.shanku.cloudbusiness.widget.Popu_From_Right_Top;

public class UserIncomeActivity extends BaseActivity implements View.OnClickListener, UserIncomeView {


    private TextView tvYue;
    private TextView tvTotalIncome;
    private ImageView imgWithDraw;
    private TextView tvButtIncome;
    private TextView tvShareIncome;
    private LinearLayout layout_no_data;
    private LinearLayout layoutShare;
    private LinearLayout layoutCutt;

    private ImageView imgMenu;
    private TextView tvTitle;
    private ImageView btnLeft;
    private RecyclerView mRecyclerView;
    private View headView;
    private UserIncomeAdapter userIncomeAdapter;
    /* 刷新 */
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;

    private UserIncomePresenterImpl userIncomePresenter;

    /**
     * 集合
     */
    private List<CommissionListValues> commissionDataList = new ArrayList<>();
    /**
     * Page number of the last request. It starts at 1 and is reset to 1 by onResume and by
     * pull-to-refresh.
     */
    private int nowPage = 1;
    /**
     * Paging info from the last successful response. It stays null until the first response
     * arrives, and load-more then ends without loading.
     */
    private Page page;
    /**
     * Last successful response; withdraw needs it non-null to read the current commission.
     */
    private CommissionValues mdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_income);
        StatusBarUtil.immersive(this);
        // The presenter is created before the views so that any listener calling requestData
        // already finds it. initHeaderView must run before initData, which attaches the header,
        // and before setListener, which binds the header's buttons.
        userIncomePresenter = new UserIncomePresenterImpl(this);
        initViews();
        initHeaderView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        // Every return to this screen reloads page 1 and resets the cursor before the request.
        super.onResume();
        nowPage = 1;
        requestData();
    }

    /**
     * 初始化控件
     */

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                nowPage = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no response yet there is no page count, so the load is ended as failed.
                if (page == null) {
                    refreshLayout.finishLoadmore(false);
                    return;
                }
                // Advances first, then checks the bound. With 3 pages, a load at nowPage 3 makes
                // it 4, which exceeds the count, so no request is sent and the footer ends with a
                // toast.
                nowPage++;
                if (nowPage > page.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    requestData();
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_income);
    }

    /**
     * 初始化HeardView
     */
    private void initHeaderView() {
        // The header holds the title, the back and menu buttons, and all the amounts. It is
        // inflated without a parent and handed to the adapter in initData.
        headView = LayoutInflater.from(this).inflate(R.layout.item_user_income_header, null);
        btnLeft = (ImageView) headView.findViewById(R.id.img_back);
        imgMenu = (ImageView) headView.findViewById(R.id.img_menu);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvTitle.setText("我的收入");
        tvTitle.setTextColor(getResources().getColor(R.color.textcolor_white));
        tvYue = (TextView) headView.findViewById(R.id.tv_yue);
        tvTotalIncome = (TextView) headView.findViewById(R.id.tv_total_income);
        imgWithDraw = (ImageView) headView.findViewById(R.id.img_with_draw);
        tvButtIncome = (TextView) headView.findViewById(R.id.tv_butt_income);
        tvShareIncome = (TextView) headView.findViewById(R.id.tv_share_income);
        layout_no_data = (LinearLayout) headView.findViewById(R.id.layout_no_data);
        layoutCutt = (LinearLayout) headView.findViewById(R.id.layout_cutt);
        layoutShare = (LinearLayout) headView.findViewById(R.id.layout_share);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userIncomeAdapter = new UserIncomeAdapter(this, commissionDataList);
        userIncomeAdapter.setHeaderView(headView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(userIncomeAdapter);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The presenter answers through getUserCommissionListSuccess or getUserCommissionListFail.
        userIncomePresenter.getUserCommissionList(nowPage);
    }

    /**
     * 设置点击监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgWithDraw.setOnClickListener(this);
        layoutCutt.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent incomeIntent;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_menu:
                final Popu_From_Right_Top popu = new Popu_From_Right_Top((Activity) mContext, "income");
                popu.showPopupWindow(imgMenu);
                break;
            case R.id.img_with_draw:
                // Checks connectivity locally before asking the server whether withdrawal is
                // allowed.
                if (!Utils.isNetWorkConnected(this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                } else {
                    BaseRequestModelImpl.getInstance().getCheckCanWithDraw(new HttpRequestCallBack() {
                        @Override
                        public void onError(StatusValues values) {
                            ToastUtils.toastText("当前不能提现");
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // These defaults keep canWithdraw false if parsing fails. A malformed
                            // reply therefore ends in the not-allowed toast after the parse-error
                            // toast.
                            boolean canWithdraw = false;
                            double withdrawMin = 0;

                            try {
                                canWithdraw = jsonObject.getBoolean("can_withdraw");
                                withdrawMin = jsonObject.getDouble("withdraw_min");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.toastText("当前不能提现");
                            }

                            // mdata must hold a loaded response, since its current commission is
                            // passed as the balance together with the server's minimum.
                            if (canWithdraw && mdata != null) {
                                Intent intent = new Intent(UserIncomeActivity.this, WithdrawDepositActivity.class);
                                intent.putExtra("yue", mdata.getCurrent_commission());
                                intent.putExtra("withdraw_min", withdrawMin);
                                startActivity(intent);
                            } else {
                                ToastUtils.toastText("当前不允许提现");
                            }
                        }
                    });
                }
                break;
            case R.id.layout_cutt:
                incomeIntent = new Intent(this, so.shanku.cloudbusiness.activity.UserCommissionActivity.class);
                // Both layouts open the same commission screen; layoutCutt passes type 0 and
                // layoutShare passes type 1.
                incomeIntent.putExtra("type", 0);
                startActivity(incomeIntent);
                break;
            case R.id.layout_share:
                incomeIntent = new Intent(this, so.shanku.cloudbusiness.activity.UserCommissionActivity.class);
                incomeIntent.putExtra("type", 1);
                startActivity(incomeIntent);
                break;
        }
    }


    @Override
    public void getUserCommissionListSuccess(CommissionValues commissionValues) {
        mdata = commissionValues;
        page = commissionValues.getPage();
        // Only the indicator that is active is finished, and a refresh also stamps the header's
        // last update time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 replaces the records; later pages append to what is already listed.
        if (nowPage == 1) {
            commissionDataList.clear();
        }
        // Empty amounts are shown as "0.00" rather than blank, and each of the four fields is
        // checked on its own.
        if (TextUtils.isEmpty(commissionValues.getCurrent_commission())) {
            tvYue.setText("0.00");
        } else {
            tvYue.setText(commissionValues.getCurrent_commission());
        }
        if (TextUtils.isEmpty(commissionValues.getTotal_commission())) {
            tvTotalIncome.setText("0.00");
        } else {
            tvTotalIncome.setText(commissionValues.getTotal_commission());
        }
        if (TextUtils.isEmpty(commissionValues.getSup_commission())) {
            tvButtIncome.setText("0.00");
        } else {
            tvButtIncome.setText(commissionValues.getSup_commission());
        }
        if (TextUtils.isEmpty(commissionValues.getShare_commission())) {
            tvShareIncome.setText("0.00");
        } else {
            tvShareIncome.setText(commissionValues.getShare_commission());
        }
        // The no-data layout follows only this response: it is hidden when records came back and
        // shown when the list is null or empty.
        if (commissionValues.getCommission_list() != null && commissionValues.getCommission_list().size() > 0) {
            commissionDataList.addAll(commissionValues.getCommission_list());
            layout_no_data.setVisibility(View.GONE);
        } else {
            layout_no_data.setVisibility(View.VISIBLE);
        }
        userIncomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUserCommissionListFail(StatusValues statusValues) {

    }
}
