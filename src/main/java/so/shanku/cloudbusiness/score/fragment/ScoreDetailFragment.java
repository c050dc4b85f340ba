/*
 * Shows the points history as a paged list, with pull-to-refresh and load more, together with a
 * points total. An argument flag picks the starting label. initData then asks the presenter for
 * page 1 and for the score level. getScoreListSuccess stores the page info that bounds load more,
 * then replaces or extends mList, which the adapter reads. getScoreLevelSuccess writes the score
 * into the label. nowPage is shared by the listeners and the callbacks, which keep it in step with
 * the last page that loaded.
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
import so.shanku.cloudbusiness.score.adapter.ScoreListAdapter;
import so.shanku.cloudbusiness.score.presenter.ScoreListPresenterImpl;
import so.shanku.cloudbusiness.score.value.FutureScoreValue;
import so.shanku.cloudbusiness.score.value.ScoreValue;
import so.shanku.cloudbusiness.score.view.ScoreListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class ScoreDetailFragment extends BaseFragment implements
        ScoreListView {

    private Activity mActivity;

    private ScoreListAdapter mAdapter;

    private List<ScoreValue> mList = new ArrayList<>();
    /**
     * Read from the "isToBeReturned" argument, default false; it picks only the starting label
     * text.
     */
    private boolean isToBeReturned = false;

    private TextView scoreTv;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private View nodataLayout;

    private ScoreListPresenterImpl presenter;
    /**
     * Page info from the most recent successful list result; getPageCount bounds load more.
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
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                nowPage++;
                // mPage comes from the last successful page, so there is no upper bound before the
                // first result. With a page count of 5, a step from page 5 to 6 is undone.
                if (null != mPage && nowPage > mPage.getPageCount()) {
                    //设置nowpage为最后一页，防止由此造成页数错误
                    nowPage--;
                    refreshlayout.finishLoadmore(true);
                    ToastUtils.toastText("没有更多数据");
                    return;
                }
                // Reached only when the new page is within the known page count, or when no count
                // has arrived yet.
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
     * Runs from onActivityCreated, after initView, so the views are already bound when the label
     * and adapter are set.
     */
    private void initData() {

        // With no arguments, the flag keeps its false default and the available-points label is
        // used.
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            isToBeReturned = mBundle.getBoolean("isToBeReturned", false);
        }
        if (isToBeReturned) {
            scoreTv.setText("待返积分：0");
        } else {
            scoreTv.setText("可用积分：0");
        }
        mAdapter = new ScoreListAdapter(mActivity, mList);
        mRecyclerView.setAdapter(mAdapter);

        // The fragment passes itself as the view, so results come back through the ScoreListView
        // methods below.
        presenter = new ScoreListPresenterImpl(this);
        // The list and the score level are requested separately, and each updates its own part of
        // the screen through its own callback.
        presenter.getScoreList(nowPage);
        presenter.getScoreDetail();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getScoreListSuccess(List<ScoreValue> scoreList, Page page) {

        // Stored first, so the next load more checks against the page count of this result.
        this.mPage = page;
        // Page 1 (first load or refresh) replaces the list. Later pages are appended, with a toast
        // when a later page comes back empty.
        if (nowPage == 1) {
            mList.clear();
        } else {
            if (null == scoreList || scoreList.size() == 0) {
                ToastUtils.toastText("没有更多数据");
            }
        }
        mList.addAll(scoreList);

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
            // Example: load more raised nowPage from 3 to 4 and the request failed, so nowPage
            // goes back to 3 and the next load more asks for page 4 again.
            nowPage--;
        }

    }

    @Override
    public void getFutureScoreListSuccess(List<FutureScoreValue> futureScoreList, int sumFutureScore) {

    }

    @Override
    public void getScoreLevelSuccess(int score, String level, int upgradeScore) {

        scoreTv.setText("可用积分：" + score);
    }
}
