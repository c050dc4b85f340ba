/*
 * Runs a paged pull-to-refresh list screen. Subclasses supply an adapter, a title and a
 * requestData(page) call, then report results through getDataSuccess or getDataFailed. onCreate
 * builds the views, shows a progress HUD and wires the gestures: pulling down asks for page 1 and
 * pulling up asks for the next page. mPageCount holds the page being requested and mLastPageCount
 * the last page accepted, so an empty or failed load rolls the counter back. The shared mList is
 * handed to the adapter once and then changed in place, and the empty, error and list areas are
 * switched according to each result.
 */
package so.shanku.cloudbusiness.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * description ： 基础的列表界面
 */

public abstract class BaseRefreshListActivity<T> extends BaseActivity implements View.OnClickListener {

    /**
     * Shown only when a request fails while mList is empty. Tapping it retries the current page.
     */
    private View mNetErrorLayout;

    private Page mPage;

    /**
     * Shown from initView until the first success or failure callback dismisses it. It is public,
     * so subclasses can show it again.
     */
    public SVProgressHUD mProgressHUD;

    /**
     * The adapter receives this exact instance in initData, so it is cleared and appended in
     * place. Assigning a new list would leave the adapter showing the old one.
     */
    public List<T> mList = new ArrayList<>();

    private SmartRefreshLayout mRefreshLayout;//刷新布局界面

    private RecyclerView mRecyclerView;

    private TextView mTitleTv;

    private String mTitle;

    private RecyclerView.Adapter mAdapter;

    private View mEmptyLayout;

    private TextView mEmptyTipTv;

    private ImageView mEmptyImg;

    /**
     * Page number passed to requestData. A refresh resets it to 1 and a load-more increments it.
     */
    private int mPageCount = 1;

    /**
     * Last page whose load was accepted. It is used to undo mPageCount after an empty or failed
     * load.
     */
    private int mLastPageCount = 1;

    /**
     * Applied to the refresh layout in initView. Later changes go through setEnableRefresh and
     * setEnableLoadMore.
     */
    private boolean isEnableRefresh = true;
    private boolean isEnableLoadMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh_list);
        // initView must run first, because initData uses mTitleTv and mRecyclerView, which it
        // assigns.
        initView();
        initData();
    }

    private void initView() {
        mEmptyTipTv = (TextView) findViewById(R.id.tv_empty_data);
        mEmptyImg = (ImageView) findViewById(R.id.img_empty);
        mProgressHUD = new SVProgressHUD(this);
        // Nothing here calls requestData, so the subclass starts the first load. The HUD stays up
        // until one of the result callbacks runs.
        mProgressHUD.show();
        mEmptyLayout = findViewById(R.id.layout_no_data);
        mNetErrorLayout = findViewById(R.id.layout_net_error);
        mNetErrorLayout.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.img_back).setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which makes getDataSuccess clear mList
                // before adding the results.
                mPageCount = 1;
                requestData(mPageCount);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter is incremented before the request, so the callbacks see a value
                // above 1 and append instead of replacing. Example: after page 2 loaded, a pull-up
                // requests 3; if page 3 comes back empty, mPageCount returns to 2.
                mPageCount++;
                requestData(mPageCount);
            }
        });
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    private void initData() {
        // Passes the live mList, which every later update mutates.
        mAdapter = getAdapter(mList);
        mTitle = getTitleText();
        mTitleTv.setText(mTitle);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * description:设置Empty 图片
     */
    public void setEmptyImg(Drawable drawable) {
        mEmptyImg.setImageDrawable(drawable);
    }

    /**
     * description:设置Empty提醒文字
     */
    public void setEmptyTipText(String message) {
        mEmptyTipTv.setText(message);
    }

    /**
     * description:请求成功
     */
    public void getDataSuccess(List list, Page page) {
        // Both checks are needed because either the refresh or the load-more animation may be
        // running when the result arrives.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        mProgressHUD.dismiss();
        // Page 1 replaces the whole list. An empty first page shows the empty layout and hides the
        // refresh layout and list.
        if (mPageCount == 1) {
            mList.clear();
            if (list == null || list.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A later page is appended. An empty later page shows a "no more data" toast and
            // resets the counter to the last accepted page, so the next pull-up asks for the same
            // number again.
            if (list != null && list.size() != 0) {
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.toastText("没有更多数据");
                mPageCount = mLastPageCount;
            }
        }
        // Example: after page 3 loads, both counters are 3.
        mLastPageCount = mPageCount;
    }

    /**
     * description:请求失败
     */
    public void getDataFailed(StatusValues values) {
        // Undoes the counter change made by the gesture. Example: page 4 fails after page 3
        // loaded, so mPageCount is 3 again. For a failed refresh it likewise returns to whatever
        // mLastPageCount holds.
        mPageCount = mLastPageCount;
        ToastUtils.toastText(values.getError_message());
        mProgressHUD.dismiss();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        // The error layout replaces the list only when nothing has loaded. Otherwise only the
        // toast appears and the existing items stay.
        if (mList.size() == 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_net_error:
                // Hides all three areas until the next callback chooses one. It requests
                // mPageCount, which getDataFailed has already rolled back.
                mProgressHUD.show();
                mEmptyLayout.setVisibility(View.GONE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                requestData(mPageCount);
                break;
        }
    }

    /**
     * Called once from initData with mList. The returned adapter is notified after each change to
     * that list.
     */
    public abstract RecyclerView.Adapter getAdapter(List<T> mList);

    public abstract String getTitleText();

    /**
     * Only getDataSuccess and getDataFailed dismiss the HUD and end the refresh animations, so an
     * implementation should answer with one of them.
     */
    public abstract void requestData(int page);

    /**
     * Usable only after onCreate, because mRefreshLayout is assigned in initView.
     */
    public void setEnableRefresh(boolean isEnableRefresh) {
        this.isEnableRefresh = isEnableRefresh;
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
    }

    public void setEnableLoadMore(boolean isEnableLoadMore) {
        this.isEnableLoadMore = isEnableLoadMore;
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the HUD if it is still visible when the screen is destroyed.
        if (mProgressHUD.isShowing()) mProgressHUD.dismiss();
    }
}
