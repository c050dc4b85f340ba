/*
 * Shows the user's suppliers as a paged list with pull-to-refresh and pull-up loading, backed by
 * MySuppliersListPresenterImpl. onCreate binds the views, creates the presenter, and requests page
 * 1 only if the network is up. requestData shows a progress HUD and asks the presenter for page
 * nowPage. The presenter answers through the MySuppliersListView callbacks: on success the page
 * replaces dataList when nowPage is 1, or is appended otherwise, and the adapter is notified; on
 * failure the refresh state is closed and a load-more page is rolled back. Tapping a row opens
 * that supplier's details by id.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.SuppliersListAdapter;
import so.shanku.cloudbusiness.business.presenter.MySuppliersListPresenterImpl;
import so.shanku.cloudbusiness.business.values.SuppliersValues;
import so.shanku.cloudbusiness.business.view.MySuppliersListView;
import so.shanku.cloudbusiness.fragment.IndexFragment;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class MySuppliersListActivity extends BaseActivity implements View.OnClickListener, MySuppliersListView,
        AdapterView.OnItemClickListener {
    private ImageView btnLeft;// 返回
    private TextView btnRight;// 确定
    private TextView tvTitle;// 标题
    private SVProgressHUD mSVProgressHUD;
    private ListView mListView;
    private SuppliersListAdapter suppliersListAdapter;
    /**
     * Backing list handed to the adapter; cleared only when page 1 arrives, otherwise each page is
     * appended.
     */
    private List<SuppliersValues> dataList = new ArrayList<>();
    private LinearLayout noDataLayout;// 无数据时显示 的页面

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * 1-based page of the last request: reset to 1 by pull-to-refresh, raised by pull-up, lowered
     * again when a load-more fails.
     */
    private int nowPage = 1;
    private MySuppliersListPresenterImpl presenter;
    /**
     * Paging info from the last successful response; it is null until then, which makes pull-up
     * restart at page 1.
     */
    private Page page;//分页信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supplierss_list);
        mSVProgressHUD = new SVProgressHUD(this);
        initViews();
        setListener();
        // Must run before requestData, which calls the presenter; the listeners set in initViews
        // only reach it on later user action.
        initData();
        // Without a network no request is sent, and the list stays empty apart from the toast.
        if (Utils.isNetWorkConnected(this)) {
            requestData();
        } else {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        mSVProgressHUD.showWithStatus("加载中...");
        presenter.getMySuppliersList(nowPage, "https://ucenter.shop.example/attract-investment/supplier-list");
    }

    private void initData() {
        presenter = new MySuppliersListPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的供货商");
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
        /*加载上拉刷新的控件*/
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);//关闭内容不满一页时的上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(MySuppliersListActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    // The spinner is closed here because no presenter callback will follow to
                    // close it.
                    MySuppliersListActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // With page 1, the success callback clears dataList instead of appending.
                nowPage = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(MySuppliersListActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    MySuppliersListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Nothing has loaded yet, so the page count is unknown and loading starts over
                // from page 1.
                if (page == null) {
                    nowPage = 1;
                    requestData();
                    return;
                }
                nowPage++;
                // Example: with 3 pages and nowPage at 3, a pull-up makes nowPage 4, which is over
                // 3, so no request is sent and the footer closes with a no-more-data toast.
                if (nowPage > page.getPageCount()) {
                    if (MySuppliersListActivity.this.refreshLayout.isLoading()) {
                        MySuppliersListActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    requestData();
                }
            }
        });
        mListView = (ListView) findViewById(R.id.list_suppliers);
        mListView.setOnItemClickListener(this);
        // The adapter is built on dataList itself, so later changes to the list show after
        // notifyDataSetChanged.
        suppliersListAdapter = new SuppliersListAdapter(this, dataList);
        mListView.setAdapter(suppliersListAdapter);
        findViewById(R.id.layout_add_business).setOnClickListener(this);// 新增供货商
    }

    private List<SuppliersValues> getData() {
        for (int i = 0; i < 10; i++) {
            SuppliersValues values = new SuppliersValues();
            values.setId(String.valueOf(i));// 供货商ID
            values.setImg("");// 供货商图片
            values.setName("供货商" + i);// 供货商名称
            dataList.add(values);
        }
        return dataList;
    }


    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:// 返回
                finish();
                break;
            case R.id.layout_add_business:// 新增供货商
                startActivity(new Intent(mContext, SupplierAddActivity.class));
                // Finishing means that returning from the add screen does not come back to this
                // list.
                finish();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void v_onGetMySuppliersListSuccess(ArrayList<SuppliersValues> list, Page page) {
        // Stored first, so the next pull-up compares nowPage with this page count.
        this.page = page;
        // Whichever of refresh or load-more is running is closed as successful; a refresh also
        // stamps the header's update time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Example: page 1 with 10 rows replaces the list with those 10; page 2 with 10 more
        // appends them, giving 20.
        if (nowPage == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        mSVProgressHUD.dismiss();
        // Every successful load posts a RefreshData event on the default EventBus for its
        // subscribers.
        EventBus.getDefault().post(new IndexFragment.RefreshData());
        // An empty result swaps the list area for the no-data view.
        if (dataList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        suppliersListAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_onGetMySuppliersListFail(StatusValues v) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // A failed load-more undoes the increment from onLoadmore, so the next pull retries
            // the same page; nowPage never drops below 1.
            if (nowPage > 1) {
                nowPage--;
            }
        }
        // If v or its message is null, the exception is printed and no toast appears.
        try {
            //弹出错误信息
            ToastUtils.toastText(v.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is looked up in dataList, the list given to the adapter, and that supplier's
        // id is passed under the key id.
        startActivity(new Intent(this, MySuppliersDetailsStatusActivity.class).putExtra("id", dataList.get(i).getId()));
    }
}
