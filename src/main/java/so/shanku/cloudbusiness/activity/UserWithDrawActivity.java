/*
 * Offers two ways to start a withdrawal, to a bank card or to Alipay, above a paged list of past
 * withdrawal records, and opens a record's detail screen on tap. Each resume resets to page 1 with
 * an empty list and asks the presenter for it. Pull-to-refresh does the same, while load-more
 * advances nowPage within the page count from the last response. getWithDrawListSuccess appends
 * each page to dataList and rebuilds the adapter from the whole list. getWithDrawListFail rolls
 * back a failed page step, so the same page is asked for again.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.WithDrawAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.WithDrawPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawData;
import so.shanku.cloudbusiness.view.WithDrawView;
import so.shanku.cloudbusiness.widget.NotScrollListview;

/**
 * 提现：选择提现到银行卡或支付宝，并分页显示提现记录
 */

public class UserWithDrawActivity extends BaseActivity implements View.OnClickListener,WithDrawView,AdapterView.OnItemClickListener{

    private WithDrawPresenterImpl withDrawPresenter;

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private LinearLayout layoutToBank;
    private LinearLayout layoutToAlipay;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;

    private NotScrollListview mListView;

    /**
     * 1-based number of the last page requested.
     */
    private int nowPage = 1;
    /**
     * Paging info from the last successful response. It stays null until one arrives, and while it
     * is null load-more is refused.
     */
    private Page page;
    private List<WithDrawData> dataList;
    private WithDrawAdapter withDrawAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_with_draw);
        initViews();
        setListener();
        intdate();
    }

    private void intdate(){
        withDrawPresenter = new WithDrawPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nowPage = 1;
        // Reset on every resume, so pages fetched before leaving, for example before adding a bank
        // or Alipay account, are not shown twice.
        dataList = new ArrayList<>();
        requestData();
    }

    private void requestData(){
        withDrawPresenter.getWithDrawList(nowPage);
    }


    private void initViews(){
        btnLeft = (ImageView)findViewById(R.id.img_back);
        btnRight = (TextView)findViewById(R.id.btn_next);
        btnRight.setText("取消");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("提现");
        layoutToBank = (LinearLayout)findViewById(R.id.layout_to_bank);
        layoutToAlipay = (LinearLayout)findViewById(R.id.layout_to_alipay);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        // More pages load only when the user pulls up, not when the end of the list comes into
        // view.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                nowPage = 1;
                // dataList is non-null here because onResume creates it before the screen can be
                // pulled.
                dataList.clear();
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                nowPage++;
                // No response has arrived yet, so there is no page count to check against; the
                // step is undone and the footer reports failure.
                if (page == null) {
                    nowPage--;
                    refreshLayout.finishLoadmore(false);
                } else if (nowPage > page.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    requestData();
                }
            }
        });

        mListView = (NotScrollListview)findViewById(R.id.list_data);
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
    }

    private void setListener(){
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        layoutToAlipay.setOnClickListener(this);
        layoutToBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_to_bank:
                Intent bank = new Intent(this,UserWithDrawNewBankActivity.class);
                startActivity(bank);
                break;
            case R.id.layout_to_alipay:
                Intent alipay = new Intent(this,UserWithDrawNewAlipayActivity.class);
                startActivity(alipay);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getWithDrawListSuccess(ArrayList<WithDrawData> withDrawDatas, Page pages) {
        page = pages;
        // Only the indicator that started the request is closed; a load started by onResume has
        // neither running and only fills the list.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        if (withDrawDatas != null && withDrawDatas.size() > 0) {
            // Appends rather than replaces, so after page 2 arrives the list holds pages 1 and 2
            // together.
            dataList.addAll(withDrawDatas);
        }

        // The adapter is rebuilt over the accumulated list each time, and this also happens when
        // the first page is empty.
        withDrawAdapter = new WithDrawAdapter(UserWithDrawActivity.this,dataList);
        mListView.setAdapter(withDrawAdapter);
    }

    @Override
    public void getWithDrawListFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Undoing the step means the next load-more asks for the page that failed instead of
            // skipping it.
            nowPage--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(UserWithDrawActivity.this,UserWithDrawNextActivity.class);
        Bundle bundle = new Bundle();
        // The record goes to the next screen as a Serializable extra under "withDrawData". Index i
        // matches dataList because the adapter shows exactly that list.
        bundle.putSerializable("withDrawData",dataList.get(i));
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
