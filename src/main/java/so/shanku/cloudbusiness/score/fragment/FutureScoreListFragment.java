/*
 * Shows the list of points still waiting to be returned, and their total, in a vertical
 * RecyclerView inside a refresh layout. Android calls onAttach, onCreateView, onViewCreated and
 * onActivityCreated in that order, so the views are bound in initView before initData builds the
 * adapter and presenter and asks for the first page. The presenter answers through the
 * ScoreListView callbacks. getFutureScoreListSuccess fills mList, which the adapter reads, and
 * updates the total and the no-data view. nowPage is shared by the listeners and the callbacks,
 * which keep it in step with the last page that loaded.
 */
package so.shanku.cloudbusiness.score.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.score.adapter.FutureScoreAdapter;
import so.shanku.cloudbusiness.score.presenter.ScoreListPresenterImpl;
import so.shanku.cloudbusiness.score.value.FutureScoreValue;
import so.shanku.cloudbusiness.score.value.ScoreValue;
import so.shanku.cloudbusiness.score.view.ScoreListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class FutureScoreListFragment extends BaseFragment implements
        ScoreListView {

    /**
     * Taken in onAttach, before any view exists, and used as the context for the layout manager
     * and the adapter.
     */
    private Activity mActivity;

    private FutureScoreAdapter mAdapter;

    /**
     * The adapter is built on this same instance, so it is cleared and appended in place and never
     * reassigned. Edits show up only after notifyDataSetChanged.
     */
    private List<FutureScoreValue> mList = new ArrayList<>();

    private TextView scoreTv;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private View nodataLayout;

    private ScoreListPresenterImpl presenter;
    /**
     * Upper bound for load more; while it is null, load more has no page limit.
     */
    private Page mPage;

    /**
     * 1-based page number. Refresh sets it back to 1, load more raises it, and a failed load
     * lowers it again.
     */
    private int nowPage = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_fragment_score_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initView(View view) {
        scoreTv = view.findViewById(R.id.tv_score);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        //禁用上拉加载
        refreshLayout.setEnableLoadmore(false);
        //禁用下拉刷新
        refreshLayout.setEnableRefresh(false);
        // Steps the page forward, then checks it against the page count. With a page count of 5, a
        // step from page 4 to page 5 is undone here, because the test uses >=.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                nowPage++;
                if (null != mPage && nowPage >= mPage.getPageCount()) {
                    //设置nowpage为最后一页，防止由此造成页数错误
                    nowPage--;
                    refreshlayout.finishLoadmore(true);
                    ToastUtils.toastText("没有更多数据");
                    return;
                }
                // Reached only when the new page passed the bound check.
                presenter.getScoreList(nowPage);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the success callback clear the list instead of
                // appending to it.
                nowPage = 1;
                presenter.getScoreList(nowPage);
            }
        });


        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        nodataLayout = view.findViewById(R.id.layout_no_data);

    }
    /**
     * Runs from onActivityCreated, after initView, so scoreTv and mRecyclerView are already bound.
     */
    private void initData() {

        getArguments();


        // Placeholder total until the success callback writes the real sum.
        scoreTv.setText("待返积分：0");
        mAdapter = new FutureScoreAdapter(mActivity, mList);
        mRecyclerView.setAdapter(mAdapter);

        // The fragment passes itself as the view, so results come back through the ScoreListView
        // methods below.
        presenter = new ScoreListPresenterImpl(this);
        // nowPage is still 1 here, so the first result replaces the list.
        presenter.getFutureScoreList(nowPage);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getScoreListFailed(StatusValues values) {
        ToastUtils.toastText(values.getError_message());
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }

        //加载数据失败后，再次加载新的数据。实际是nowpage再次加一
        //但是由于下拉刷新会设置成1。所以这里不能再加了
        if (nowPage != 1) {
            // Example: load more raised nowPage from 2 to 3 and the request failed, so nowPage
            // goes back to 2 and the next load more asks for page 3 again.
            nowPage--;
        }

    }

    @Override
    public void getScoreListSuccess(List<ScoreValue> scoreList, Page page) {

    }

    @Override
    public void getFutureScoreListSuccess(List<FutureScoreValue> futureScoreList, int sumFutureScore) {
        scoreTv.setText("待返积分：" + sumFutureScore);
        if (nowPage == 1) {
            mList.clear();
        } else {
            if (null == futureScoreList || futureScoreList.size() == 0) {
                ToastUtils.toastText("没有更多数据");
            }
        }
        mList.addAll(futureScoreList);

        // Checked after the merge, so the empty view appears only when there is nothing at all to
        // show.
        if (null == mList || mList.size() == 0) {
            nodataLayout.setVisibility(View.VISIBLE);
        } else {
            nodataLayout.setVisibility(View.GONE);
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        // Has to follow the list edits, because the adapter reads mList directly.
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void getScoreLevelSuccess(int score, String level, int upgradeScore) {

    }

}
