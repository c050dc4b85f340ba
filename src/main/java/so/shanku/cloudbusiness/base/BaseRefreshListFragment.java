/*
 * Provides the fragment version of the paged pull-to-refresh list. onCreateView inflates the
 * layout and wires the gestures, and onActivityCreated creates the adapter over the shared mList.
 * The subclass's requestData(page) is answered through getDataSuccess or getDataFailed. mPageCount
 * and mLastPageCount track the requested and the last accepted page, so empty or failed load-more
 * requests roll back. A ProgressBar in the layout is hidden when any result arrives and shown
 * again by refreshPage. refreshPage also handles taps on the error layout by restarting from page
 * 1.
 */
package so.shanku.cloudbusiness.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

/**
 * description ： 基础的列表界面
 */

public abstract class BaseRefreshListFragment<T> extends BaseFragment implements View.OnClickListener {

    /**
     * Shown only when a request fails while mList is empty. Tapping it calls refreshPage.
     */
    private View mNetErrorLayout;

    private Page mPage;

    /**
     * Passed by reference to the adapter in initData, so it is cleared and appended in place and
     * never reassigned.
     */
    public List<T> mList = new ArrayList<>();

    private SmartRefreshLayout mRefreshLayout;//刷新布局界面

    private RecyclerView mRecyclerView;

    private View mEmptyLayout;

    private TextView mEmptyTipTv;

    private ImageView mEmptyImg;

    /**
     * Public, so subclasses can read which page is being requested. A refresh resets it to 1 and a
     * load-more increments it.
     */
    public int mPageCount = 1;

    /**
     * Last accepted page, used to roll mPageCount back after an empty or failed load.
     */
    private int mLastPageCount = 1;

    private boolean isEnableRefresh = true;
    private boolean isEnableLoadMore = true;

    private RecyclerView.Adapter mAdapter;

    /**
     * Set in onAttach, which runs before onCreateView, so initView can use it as the layout
     * manager's context.
     */
    public Activity mActivity;
    /**
     * Hidden by both result callbacks and made visible by refreshPage.
     */
    private ProgressBar mProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
     @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_base_refresh, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecyclerView already exists when the adapter is set.
        initData();
    }

    private void initView(View view) {
        mEmptyTipTv = (TextView) view.findViewById(R.id.tv_empty_data);
        mEmptyImg = (ImageView) view.findViewById(R.id.img_empty);
        mEmptyLayout = view.findViewById(R.id.layout_no_data);
        mNetErrorLayout = view.findViewById(R.id.layout_net_error);
        mNetErrorLayout.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always asks for page 1, so getDataSuccess replaces mList.
                mPageCount = 1;
                requestData(mPageCount);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter is incremented before the request, so the callbacks see a value
                // above 1 and append. It is rolled back if the page is empty or fails.
                mPageCount++;
                requestData(mPageCount);
            }
        });
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_img);
    }

    private void initData() {
        mAdapter = getAdapter(mList);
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
     * description:设置Empty提醒文字，可对文字加下划线，来响应事件
     */
    public void setEmptyTipText(SpannableString spannableString) {
        // Without LinkMovementMethod, ClickableSpans in the text display but do not respond to
        // taps.
        mEmptyTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mEmptyTipTv.setText(spannableString);
    }

    /**
     * description:请求成功
     */
    public void getDataSuccess(List list, Page page) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        // Hides the progress bar whether this result came from a gesture or from refreshPage.
        mProgressBar.setVisibility(View.GONE);
        // Page 1 replaces the list. Here an empty first page shows the empty layout while keeping
        // the refresh layout visible.
        if (mPageCount == 1) {
            mList.clear();
            if (list == null || list.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // A later page is appended. An empty one shows a "no more data" toast and resets the
            // counter. Example: after page 2 loaded, an empty page 3 sets mPageCount back to 2.
            if (list != null && list.size() != 0) {
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.toastText("没有更多数据");
                mPageCount = mLastPageCount;
            }
        }
        // Records the page just accepted, so the next rollback returns to it.
        mLastPageCount = mPageCount;
    }

    /**
     * description:请求失败
     */
    public void getDataFailed(StatusValues values) {
        // Undoes the gesture's counter change. Example: page 3 fails after page 2 loaded, so
        // mPageCount is 2.
        mPageCount = mLastPageCount;
        ToastUtils.toastText(values.getError_message());
        mProgressBar.setVisibility(View.GONE);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        // The error layout is shown only when nothing has loaded. Otherwise the existing list
        // stays and only the toast appears.
        if (mList.size() == 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry from the error layout reloads from the first page rather than the failed
            // one.
            case R.id.layout_net_error:
                refreshPage();
                break;
        }
    }

    /**
     * Resets both counters, so a later failure rolls back to 1 rather than to an earlier, higher
     * page. It hides every area until a callback decides which one to show.
     */
    public void refreshPage() {
        mPageCount = 1;
        mLastPageCount = 1;
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        requestData(mPageCount);
    }

    /**
     * Called from onActivityCreated with mList. The returned adapter is notified after each change
     * to that list.
     */
    public abstract RecyclerView.Adapter getAdapter(List<T> mList);

    /**
     * Only the result callbacks hide the progress bar and end the refresh animations, so
     * implementations should answer with one of them.
     */
    public abstract void requestData(int page);

    /**
     * Usable only after onCreateView, because mRefreshLayout is assigned in initView.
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
    public void onDestroyView() {
        super.onDestroyView();
    }
}
