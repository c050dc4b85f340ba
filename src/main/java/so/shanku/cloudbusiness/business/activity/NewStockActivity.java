/*
 * Lists suppliers for stocking new goods in a RecyclerView with pull-to-refresh and pull-up
 * paging, loaded through NewStockPresenterImpl. onCreate binds the views and listeners, then
 * initData shows a full-screen dialog, creates the presenter and requests page 1. Results come
 * back through the NewStockView callbacks. getDataSuccess replaces or extends dataList and hands
 * it to the adapter, and getDataFailure closes the refresh state and rolls back a load-more page.
 * The header opens an add-supplier screen, and each entry's company image can be previewed full
 * screen.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.NewStockAdapter;
import so.shanku.cloudbusiness.business.presenter.NewStockPresenterImpl;
import so.shanku.cloudbusiness.business.view.NewStockView;
import so.shanku.cloudbusiness.pictureviewer.ImagePagerActivity;
import so.shanku.cloudbusiness.pictureviewer.PictureConfig;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class NewStockActivity extends BaseActivity implements View.OnClickListener, NewStockView {
    private LinearLayout gdlist_linenodata;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * 1-based page of the last request: reset to 1 on refresh, raised on pull-up, lowered on a
     * failed pull-up.
     */
    private int nowPage = 1;
    private NewStockPresenterImpl presenter;
    private Page page;//分页信息
    /**
     * Entries accumulated across pages; previewPicture indexes into it by position.
     */
    private List<NewStockPresenterImpl.SupplierListBean> dataList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private NewStockAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView img_back;
    private LinearLayout add_supplier;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stock);
        initView();
        // initView must run first because it builds the refresh layout and adapter that the
        // presenter callbacks update.
        initData();

    }

    private void initView() {
        gdlist_linenodata = findViewById(R.id.gdlist_linenodata);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshHeard = findViewById(R.id.refreshLayout_Heard);
        loadMore = findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);//关闭内容不满一页时的上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(NewStockActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    // Closed here because no presenter callback will follow.
                    NewStockActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // Resetting to 1 makes getDataSuccess clear dataList before adding the fresh page.
                nowPage = 1;
                presenter.getSupplierList(nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(NewStockActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    NewStockActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                nowPage++;
                // Before any successful load, page is null and pull-up sends no request. Example:
                // with 2 pages and nowPage at 2, a pull-up makes it 3, which is over 2, so the
                // footer closes with a no-more-data toast.
                if (page == null || nowPage > page.getPageCount()) {
                    if (NewStockActivity.this.refreshLayout.isLoading()) {
                        NewStockActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    presenter.getSupplierList(nowPage);
                }
            }
        });
        add_supplier = findViewById(R.id.add_supplier);
        add_supplier.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上新货");
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);


        mLayoutManager = new LinearLayoutManager(NewStockActivity.this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new NewStockAdapter(NewStockActivity.this, NewStockActivity.this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        showFullScreenDialog("加载中");
        presenter = new NewStockPresenterImpl(this);
        presenter.getSupplierList(nowPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_supplier:
                Intent intent = new Intent(this, SupplierAddActivity.class);
                // SupplierAddActivity gets the EXISTS flag set to true; this screen stays open
                // beneath it.
                intent.putExtra("EXISTS", true);
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void getDataSuccess(ArrayList<NewStockPresenterImpl.SupplierListBean> list, Page page) {
        // The dialog from initData is dismissed on every response, even one with a null list.
        dialogDismiss();
        // A null list leaves the page info, the data and the refresh indicators unchanged.
        if (null != list) {
            this.page = page;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
                refreshHeard.setLastUpdateTime(new Date());
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            // Page 1 replaces the list and later pages append to it; for example, 10 rows followed
            // by 10 more give 20.
            if (nowPage == 1) {
                dataList.clear();
            }
            dataList.addAll(list);
            if (dataList.size() > 0) {
                gdlist_linenodata.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                gdlist_linenodata.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
            // The whole accumulated list is handed to the adapter each time, not just the new
            // page.
            mAdapter.setData(dataList);
        }
    }

    @Override
    public void getDataFailure(StatusValues statusValues) {
        dialogDismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            // Undoes the pull-up increment, so the next pull-up requests the same page again.
            nowPage--;
            refreshLayout.finishLoadmore(false);
        }
        // A null statusValues or message is caught and printed, and no toast is shown.
        try {
            //弹出错误信息
            ToastUtils.toastText(statusValues.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * supplyStock is a position in dataList. The viewer gets a one-item list holding that entry's
     * company image, so position 0 is the image shown.
     */
    public void previewPicture(int supplyStock) {
        ArrayList<String> imagePathList = new ArrayList<>();
        imagePathList.add(dataList.get(supplyStock).getCompany_image());
        ImagePagerActivity.startActivity(this, new PictureConfig.
                Builder().
                setListData(imagePathList).// 图片数据List<String> list
                        setPosition(0).// 图片标记
                        setDownloadPath("pictureviewer").// 图片保存文件名
                        setIsShowNumber(true).// 显示数字下标
                        needDownload(false).// 不需要下载功能
                        setPlacrHolder(R.mipmap.img_default_image).// 默认占位图
                        build());
    }
}
