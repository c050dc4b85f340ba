/*
 * Shows a paginated, pull-to-refresh list of goods awaiting sale for the supplier id passed in as
 * the "sid" extra. onCreate builds the views, creates the presenter and requests page 1. Refresh
 * and load-more gestures adjust nowPage and call requestData again. The presenter reports back
 * through the two v_on... callbacks, which stop whichever animation is running and merge the page
 * into dataList, clearing it first when nowPage is 1. They then notify the adapter that shares
 * that same list, and the page field set by each success caps how far load-more may go.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.MyGoodsWaitForSaleAdapter;
import so.shanku.cloudbusiness.business.presenter.MyGoodsWaitForSaleListPresenterImpl;
import so.shanku.cloudbusiness.business.values.SupplierGoodsValues;
import so.shanku.cloudbusiness.business.view.MyGoodsWaitForSaleListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class MyGoodsWaitForSaleListActivity extends BaseActivity implements View.OnClickListener,MyGoodsWaitForSaleListView, AdapterView.OnItemClickListener {

    //头部
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private SVProgressHUD mSVProgressHUD;

    //刷新
    private SmartRefreshLayout refreshLayout;;

    /**
     * Created in intdate, so requestData must not run before intdate; onCreate keeps that order by
     * calling intdate before the first request.
     */
    private MyGoodsWaitForSaleListPresenterImpl myGoodsWaitForSaleListPresenter;

    /**
     * The adapter holds dataList itself, the one list owned by this activity; it is cleared on
     * page 1 and appended on later pages, and changes only show after notifyDataSetChanged.
     */
    private MyGoodsWaitForSaleAdapter myGoodsWaitForSaleAdapter;
    private RecyclerView mRecyclerView;

    private String sid;
    /**
     * Request filter passed to the presenter; set to 3 when an intent is present, otherwise left
     * at 0.
     */
    private int goodType;

    //定义一个集合对接数据
    private List<SupplierGoodsValues> dataList = new ArrayList<SupplierGoodsValues>();

    //无数据界面
    private LinearLayout gdlist_linenodata;
    //分页对象
    private Page page;
    /**
     * Page to request next, read by the callbacks to choose replace versus append; the page field,
     * null until the first success, makes load-more fall back to page 1 and is later used to cap
     * nowPage at getPageCount.
     */
    private int nowPage = 1;//第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_wait_for_sale_list);
        mSVProgressHUD = new SVProgressHUD(this);
        //接受传入的参数
        Intent intent = getIntent();
        if(intent != null){
            sid = intent.getStringExtra("sid");
            goodType = 3;
        }
        initViews();
        setListener();
        intdate();
        // Without a network only a toast is shown, so the list stays empty until a later refresh
        // succeeds.
        if (Utils.isNetWorkConnected(this)) {
            //发起请求
            requestData();
        } else {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
        }
    }

    //发起请求
    private void requestData() {
        mSVProgressHUD.showWithStatus("加载中...");
        myGoodsWaitForSaleListPresenter.getMyGoodsWaitForSaleListPresenter(sid,goodType,nowPage);
    }

    private void intdate() {
        myGoodsWaitForSaleListPresenter = new MyGoodsWaitForSaleListPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) this.findViewById(R.id.img_back);
        btnRight = (TextView) this.findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("查看商品-待售");


        gdlist_linenodata = (LinearLayout) this.findViewById(R.id.gdlist_linenodata);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) this.findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) this.findViewById(R.id.loadLayout_Footer);
        // Load-more then fires only on an explicit pull-up gesture, not when scrolling reaches the
        // end of the list.
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (Utils.isNetWorkConnected(MyGoodsWaitForSaleListActivity.this)){
                    // Resetting to 1 makes the success callback clear dataList before adding, so a
                    // refresh replaces the list instead of appending to it.
                    nowPage = 1;
                    requestData();
                }else {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    // The gesture must be ended by hand here, because no request is made and no
                    // callback would finish it.
                    refreshLayout.finishRefresh();
                }

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (Utils.isNetWorkConnected(MyGoodsWaitForSaleListActivity.this)) {
                    // Example: with pageCount 3 and nowPage 3, nowPage becomes 4, exceeds the
                    // count, and the footer is closed with a no-more-data toast instead of sending
                    // a request.
                    nowPage = page == null ? 1 : nowPage + 1;
                    if (page != null && nowPage > page.getPageCount()){
                        // isLoading guards the finish call so it only runs while the footer
                        // animation is active.
                        if (refreshLayout.isLoading()){
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastText("没有更多数据了");
                        }
                    }else {
                        requestData();
                    }
                }else {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    // As on refresh, no callback will arrive, so the footer animation is stopped
                    // here.
                    refreshLayout.finishLoadmore();
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.list_goods_wait_for_sale);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager .setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 绑定适配器
        myGoodsWaitForSaleAdapter = new MyGoodsWaitForSaleAdapter(this, dataList);
        mRecyclerView.setAdapter(myGoodsWaitForSaleAdapter);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            MyGoodsWaitForSaleListActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide is paused only when called on the main thread and the activity is neither
        // finishing nor destroyed.
        if (Util.isOnMainThread() && !MyGoodsWaitForSaleListActivity.this.isFinishing() && !isDestroyed()) {
            Glide.with(MyGoodsWaitForSaleListActivity.this).pauseRequests();
        }
    }

    @Override
    public void v_onGeMyGoodsWaitForSaleListSuccess(ArrayList<SupplierGoodsValues> OrderDetailsValues, Page page) {
        this.page = page;
        // Whichever gesture started the request is finished; the initial load from onCreate
        // matches neither branch.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 (initial load or refresh) replaces the list; any later page appends to it.
        if (nowPage == 1){
            dataList.clear();
        }
        dataList.addAll(OrderDetailsValues);
        mSVProgressHUD.dismiss();
        // An empty list swaps the recycler for the no-data layout, and a non-empty one swaps them
        // back.
        if (dataList.size() > 0) {
            gdlist_linenodata.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            gdlist_linenodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        myGoodsWaitForSaleAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_onGetMyGoodsWaitForSaleListFail(StatusValues statusValues) {
        mSVProgressHUD.dismiss();
        // A failed refresh leaves nowPage at 1, so nothing needs rolling back.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(false);
            // Rolls back the increment made in onLoadmore so the next pull retries the same page;
            // for example, failing on page 3 sets nowPage back to 2.
            nowPage = nowPage - 1;
        }
        // Any exception while reading the error message is only printed, so the failure path still
        // finishes after the HUD is closed.
        try {
            ToastUtils.toastText(statusValues.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped item's id as the "id" extra, which MySuppliersDetailsStatusActivity
        // reads into its sid.
        Intent intent = new Intent(MyGoodsWaitForSaleListActivity.this,MySuppliersDetailsStatusActivity.class)
        .putExtra("id",dataList.get(position).getId());
        startActivity(intent);
    }

    /**
     * 模拟数据
     */
    private List<SupplierGoodsValues> getData() {
        // Appends nine sample entries with ids "1" to "9" straight into dataList and returns that
        // same list; code and validate_time embed the loop index, e.g. i = 3 gives code "95008573"
        // and date "2018-3-3".
        for (int i = 1; i < 10; i++) {
            SupplierGoodsValues values = new SupplierGoodsValues();
            values.setId(String.valueOf(i));
            values.setMain_pic("");
            values.setCode("9500857"+i);

            values.setValidate_time("2018-"+i+"-"+i);
            dataList.add(values);
        }
        return dataList;
    }
}
