/*
 * Shows the cash account screen: a header with the available balance above a paged list of account
 * entries, with pull-down to refresh and pull-up to load more. Requests go through
 * CashAccountPresenterImpl, which answers through the CashAccountView callbacks below. style
 * records whether the pending request is a refresh (0) or a load-more (1), and nowPage holds the
 * page being asked for. A refresh clears dataList and asks for both the balance and page 1, while
 * a load-more asks only for the next page. Each list callback ends whichever animation is running
 * and appends rows.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.CashAccountAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.CashAccountPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CashAccount;
import so.shanku.cloudbusiness.values.CashAccountDetails;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CashAccountView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 描述: 现金账户
 */
public class CashAccountActivity extends BaseActivity implements View.OnClickListener, CashAccountView {

    private ImageView btnLeft;
    private TextView btnRight,tvTitle;

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ListView mListView;
    private View topView;
    private CashAccountAdapter cashAccountAdapter;

    /**
     * Backs the adapter: rows are only appended here and cleared on refresh, so the list grows
     * with each load-more page.
     */
    private List<CashAccountDetails> dataList = new ArrayList<>();
    private TextView tvUseMoney;

    private String type = "money";
    /**
     * 1-based number of the page last requested; raised before a load-more request and stepped
     * back if that request fails.
     */
    private int nowPage = 1;

    private SVProgressHUD mSVProgressHUD;
    private CashAccountPresenterImpl cashAccountPresenter;
    private int style = 0; //0 刷新，1 加载更多
    /**
     * Paging info from the latest list response; null until the first one arrives, and load-more
     * is refused while it is null.
     */
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cash_account);

        mSVProgressHUD = new SVProgressHUD(this);
        initViews();
        setListener();
        // Whichever success or failure callback comes first dismisses the HUD.
        mSVProgressHUD.showWithStatus("加载中...");
        cashAccountPresenter = new CashAccountPresenterImpl(this);
        requestData();
    }

    /**
     * The balance is fetched only when style is 0, so the first load and each pull-down update the
     * header amount while load-more pages skip it.
     */
    private void requestData() {
        if(this.style == 0){
            this.cashAccountPresenter.getCashAccount();
        }
        this.cashAccountPresenter.getCashAccountList(this.nowPage);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("充值");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("现金账户");

        this.refreshLayout = findViewById(R.id.refreshLayout);
        this.refreshHeard = findViewById(R.id.refreshLayout_Heard);

        // More rows load only on an explicit pull-up, not on reaching the end of the list.
        this.refreshLayout.setEnableAutoLoadmore(false);

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                style = 0;
                // Offline is checked before any state changes, so the current rows stay on screen
                // and only the spinner is stopped.
                if (!Utils.isNetWorkConnected(CashAccountActivity.this)) {

                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    CashAccountActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // Page, rows and adapter are all reset before the request, so the new page 1
                // replaces the old rows instead of being appended after them.
                nowPage = 1;
                dataList.clear();
                cashAccountAdapter.notifyDataSetChanged();
                CashAccountActivity.this.requestData();
            }
        });

        this.refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                style = 1;
                if (!Utils.isNetWorkConnected(CashAccountActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                   CashAccountActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Without a first response there is no page count to compare against, so the
                // pull-up is simply ended.
                if (page == null) {
                    CashAccountActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Example: with getPageCount() 3 and nowPage 3, a pull-up makes nowPage 4, which
                // fails the check and ends loading with the no-more-data toast instead of a
                // request.
                nowPage++;
                if(nowPage <= page.getPageCount()){
                    CashAccountActivity.this.requestData();
                }else{
                    if(CashAccountActivity.this.refreshLayout.isLoading()){
                        CashAccountActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }


            }
        });

        this.mListView = (ListView) findViewById(R.id.list_data);

        // Inflated without a parent and added as a ListView header, so the balance and the
        // payment-code entry scroll with the rows at list position 0.
        this.topView = LayoutInflater.from(this).inflate(R.layout.top_cash_account_top, null);
        this.tvUseMoney = this.topView.findViewById(R.id.tv_use_money);

        this.topView.findViewById(R.id.layout_payment_code).setOnClickListener(this);

        this.mListView.addHeaderView(this.topView);
        cashAccountAdapter = new CashAccountAdapter(this, this.dataList);
        this.mListView.setAdapter(this.cashAccountAdapter);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                startActivity(new Intent(mContext, UserRechargeWayActivity.class));
                break;
            case R.id.layout_payment_code:
                startActivity(new Intent(mContext, PaymentCodeActivity.class));
                break;
        }
    }

    @Override
    public void v_getCashAccountSuccess(CashAccount cashAccount) {
        this.mSVProgressHUD.dismiss();
        // A null account leaves the header text as it was; exceptions from setting the text are
        // only logged.
        if (cashAccount != null) {
            try {
                this.tvUseMoney.setText(cashAccount.getMoney());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void v_getCashAccountFail(StatusValues statusValues) {
        this.mSVProgressHUD.dismiss();
        try {
            ToastUtils.toastText(statusValues.getError_message());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void v_getCashAccountListuccess(Page paging, ArrayList<CashAccountDetails> data) {
        this.mSVProgressHUD.dismiss();
        try {
            this.page = paging;
            // The running animation decides what to finish, and a finished refresh also stamps the
            // header with the current time.
            if(this.refreshLayout.isRefreshing()){
                this.refreshLayout.finishRefresh(true);
                this.refreshHeard.setLastUpdateTime(new Date());
            }else if(this.refreshLayout.isLoading()){
                this.refreshLayout.finishLoadmore(true);
            }
        // A null or empty page adds nothing and leaves the current rows as they are.
        if (data != null && data.size() > 0) {
            this.dataList.addAll(data);
            this.cashAccountAdapter.notifyDataSetChanged();
          }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void v_getCashAccountListFail(StatusValues statusValues) {
        this.mSVProgressHUD.dismiss();
        // After a failed load-more, nowPage moves back so the next pull-up asks for the same page
        // again; a failed refresh leaves nowPage at 1.
        if(this.refreshLayout.isRefreshing()){
            this.refreshLayout.finishRefresh(false);
        }else if(this.refreshLayout.isLoading()){
            this.nowPage--;
            this.refreshLayout.finishLoadmore(false);
        }
        try {
            ToastUtils.toastText(statusValues.getError_message());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
