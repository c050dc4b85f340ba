/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more, backed by a
 * presenter that calls back through WithdrawListView. nowPage and mPage hold the paging state.
 * Refresh and the first load ask for page 1, and the result replaces mList through initData.
 * Load-more increments nowPage, appends through loadMoreData, and rolls the page back in
 * getMoreFail. Tapping a record opens its detail page.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.WithdrawListAdapter;
import so.shanku.cloudbusiness.business.presenter.WithDrawListPresenterImpl;
import so.shanku.cloudbusiness.business.values.WithdrawItemValues;
import so.shanku.cloudbusiness.business.view.WithdrawListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 提现记录的页面
 */

public class WithDrawListActivity extends BaseActivity implements View.OnClickListener, WithdrawListView {
    /**
     * 返回按钮
     */
    private ImageView btnLeft;
    /**
     * 右侧按钮
     */
    private TextView btnRight;
    /**
     * 标题的控件
     */
    private TextView tvTitle;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 底部加载更多的
     */
    private ClassicsFooter loadMore;
    /**
     * 头部刷新的
     */
    private ClassicsHeader refreshHeard;
    /**
     * 没有数据时的页面
     */
    private View noOrderView;
    /**
     * 网络错误的页面
     */
    private View netErrorView;
    /**
     * recycleView
     */
    private RecyclerView mRecyclerView;
    /**
     * 加载的框
     */
    private SVProgressHUD progressHUD;
    /**
     * adapter
     */
    private WithdrawListAdapter mAdapter;
    /**
     * 数据的集合
     */
    private List<WithdrawItemValues> mList = new ArrayList<>();
    /**
     * 当前的页码
     */
    private int nowPage = 1;
    /**
     * 分页的信息
     */
    private Page mPage;
    /**
     * presenter
     */
    private WithDrawListPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);
        initViews();
        setListener();
        initData();
    }

    private void initData() {
        presenter = new WithDrawListPresenterImpl(this);
        // The presenter must exist before requestData, because requestData calls it straight away.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Resets the screen to a loading state: the error and empty views and the list are hidden
        // until a callback decides which one to show.
        netErrorView.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);
        progressHUD.show();
        refreshLayout.setVisibility(View.GONE);
        presenter.getWithdrawList(nowPage);
    }

    private void initViews() {
        progressHUD = new SVProgressHUD(this);
        btnLeft = findViewById(R.id.img_back);
        btnRight = findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("提现记录");
        mRecyclerView = findViewById(R.id.withdraw_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WithdrawListAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        noOrderView = findViewById(R.id.layout_no_order);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshHeard = findViewById(R.id.refreshLayout_Heard);
        loadMore = findViewById(R.id.loadLayout_Footer);
        // Load-more runs only when the user pulls up, never automatically at the end of the list.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, so initData replaces the list rather than
                // appending to it.
                nowPage = 1;
                presenter.getWithdrawList(nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // mPage is set only by initData, so until a first page has loaded there is no page
                // count to compare against and the pull just ends.
                if (mPage == null) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                    }
                    return;
                }
                nowPage++;
                // For example, with a page count of 3 and nowPage at 3, the pull raises it to 4,
                // which is over the count, so no request is sent.
                if (nowPage > mPage.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    presenter.getWithdrawList(nowPage);
                }
            }
        });
        netErrorView = findViewById(R.id.layout_net_error);
        netErrorView.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes mList directly, which holds because the adapter was built
                // on this same list.
                WithdrawItemValues itemValues = mList.get(position);
                Intent intent = new Intent(WithDrawListActivity.this, WithdrawDetailActivity.class); //跳转到提现详情的页面
                intent.putExtra("values", itemValues);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_net_error: //网络错误的时候
                requestData();
                break;
        }
    }

    @Override
    public void initData(List<WithdrawItemValues> list, Page mPage) {
        // Used for both the first load and refresh: the list is cleared and replaced, and mPage is
        // updated for later load-more checks.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
        }
        mList.clear();
        refreshLayout.setVisibility(View.VISIBLE);
        progressHUD.dismiss();
        this.mPage = mPage;
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailView(StatusValues values) {
        // A failure during a pull-to-refresh keeps the current list on screen and only shows a
        // toast; the error view appears only for the initial or retry load.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            ToastUtils.toastText("刷新失败");
            return;
        }
        progressHUD.dismiss();
        netErrorView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
        }
        // Clears any rows left from an earlier load so the empty view is not shown on top of old
        // data.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        progressHUD.dismiss();
        noOrderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMoreData(List<WithdrawItemValues> list) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Appends to the existing rows, because this callback only follows a load-more for nowPage
        // greater than 1.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            ToastUtils.toastText("没有更多数据");
        }
    }

    @Override
    public void getMoreFail(StatusValues values) {
        // Undoes the increment made in onLoadmore, so the next pull asks for the same page again.
        nowPage--;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            ToastUtils.toastText("加载失败");
        }
    }
}
