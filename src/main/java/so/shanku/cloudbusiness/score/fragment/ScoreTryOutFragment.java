/*
 * Shows a paged list of score try-out items in a RecyclerView, ordering items that have already
 * started before those that have not. Once the activity is created it builds the adapter and
 * presenter and requests page 1. The ScoreTryOutView callbacks then replace or extend the list, or
 * switch among the progress, empty, error and list views. nowPage holds the last requested page:
 * load-more raises it, and the failure and no-more callbacks lower it again. Item clicks and the
 * apply action open goods details, and an address returned to onActivityResult starts a try-out
 * application whose result updates the item and posts a refresh event.
 */
package so.shanku.cloudbusiness.score.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.score.activity.MoreTryOutActivity;
import so.shanku.cloudbusiness.score.adapter.ScoreTryOutAdapter;
import so.shanku.cloudbusiness.score.presenter.ScoreTryOutPresenterImpl;
import so.shanku.cloudbusiness.score.value.ScoreTryOutRefreshValue;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.score.view.ScoreTryOutView;
import so.shanku.cloudbusiness.score.widget.TryOutUserDialog;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * Acts as both the presenter's view and the adapter's delegate, so list data and row actions
 * (apply, show result, show more) all arrive here.
 */
public class ScoreTryOutFragment extends BaseFragment implements ScoreTryOutView, ScoreTryOutAdapter.ScoreTryOutDelegate {

    private RecyclerView mRecycleView;
    private ProgressBar progressBar;
    private View noDataView;
    private View netErrorView;
    private SmartRefreshLayout refreshLayout;
    private Activity mActivity;
    private ScoreTryOutAdapter mAdapter;
    private ScoreTryOutPresenterImpl presenter;
    /**
     * Paging info from the last full load; it stays null until initData runs, and while it is null
     * load-more only closes the footer and requests nothing.
     */
    private Page mPage;
    /**
     * Page number of the last request; 1 after a fresh load, raised by load-more and rolled back
     * when that page fails or is empty.
     */
    private int nowPage;
    private SVProgressHUD progressHUD;
    /**
     * Rows shown by the adapter, with every started item first followed by the upcoming block;
     * item clicks index straight into this list.
     */
    private List<ScoreTryOutValue> mList = new ArrayList<>();
    /**
     * Upcoming items currently in mList; its size tells where the upcoming block starts at the
     * tail of mList.
     */
    private List<ScoreTryOutValue> willBeStartList = new ArrayList<>();
    /**
     * Passed unchanged to every list request; nothing shown here assigns it.
     */
    private int type = -1;
    private View showMoreBtn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_fragment_try_out, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views from initView exist; initData must come before
        // requestOrder because requestOrder calls the presenter it creates.
        initData();
        requestOrder();
    }

    private void initData() {
        mAdapter = new ScoreTryOutAdapter(mActivity, mList);
        mAdapter.setShowMoreBtn(true);
        mAdapter.setDelegate(this);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The goods id is sent as a String extra, built by concatenating it with an empty
                // string.
                startActivity(new Intent(mActivity, GoodsDetailsActivity.class).putExtra("id", "" + mList.get(position).getGoods().getId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecycleView.setAdapter(mAdapter);
        presenter = new ScoreTryOutPresenterImpl(this);
        progressHUD = new SVProgressHUD(mActivity);
    }

    private void initView(View view) {
        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(manager);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_img);
        netErrorView = view.findViewById(R.id.layout_net_error);
        noDataView = view.findViewById(R.id.layout_no_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, and its result comes back through initData, which
                // replaces the whole list.
                nowPage = 1;
                presenter.getScoreTryOutList(type,nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // No page info has arrived yet, so there is no page count to compare against.
                if (mPage == null) {
                    if (ScoreTryOutFragment.this.refreshLayout.isLoading())
                        ScoreTryOutFragment.this.refreshLayout.finishLoadmore(true);
                } else if (nowPage >= mPage.getPageCount()) {
                    // When the last page is already loaded, the footer is closed and no request is
                    // made; the toast only shows if a load was really in progress.
                    if (ScoreTryOutFragment.this.refreshLayout.isLoading()) {
                        ScoreTryOutFragment.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    // The page is advanced before the request; getMoreFail and noMoreData undo
                    // this step.
                    nowPage += 1;
                    presenter.getScoreTryOutList(type,nowPage);
                }
            }
        });
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOrder();
            }
        });
        showMoreBtn = view.findViewById(R.id.tv_show_more);
        showMoreBtn.setVisibility(View.VISIBLE);
        showMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, MoreTryOutActivity.class));
            }
        });
    }

    public void requestOrder() {
        // Pull-to-refresh stays off during the first load and is turned on again only when
        // initData gets data.
        refreshLayout.setEnableRefresh(false);
        mList.clear();
        nowPage = 1;
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        // Only the progress bar is left visible until one of the result callbacks switches the
        // views.
        presenter.getScoreTryOutList(type,nowPage);
    }

    @Override
    public void initData(List<ScoreTryOutValue> list, Page mPage) {
        // Enables pull-to-refresh now that a load has finished, and closes the refresh header if
        // this result answers a pull.
        refreshLayout.setEnableRefresh(true);
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(true);
        this.mPage = mPage;
        mList.clear();
        willBeStartList.clear();

        if(list!=null && list.size()>0) {
            long nowTime = System.currentTimeMillis();
            // Start time is in seconds; items that have not started yet go after the started ones
            for (ScoreTryOutValue tryOutValue : list) {
                // Seconds times 1000 gives milliseconds; an item starting at 2,000 s becomes
                // 2,000,000 ms and goes to the upcoming list if that is later than now.
                if (tryOutValue.getStart_time() * 1000L > nowTime) {
                    willBeStartList.add(tryOutValue);
                } else {
                    mList.add(tryOutValue);
                }
            }
        }
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // The adapter is told how many leading rows have started, e.g. 3 started plus 2 upcoming
        // gives 3, and the upcoming two then sit at positions 3 and 4.
        mAdapter.setStartedDataNum(mList.size());
        mList.addAll(willBeStartList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailView(StatusValues data) {
        // The refresh header is closed as failed; the views change only below, and only when
        // nothing is listed.
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
        try {
            ToastUtils.toastText(data.getError_message());
            // When rows are already shown they stay on screen and only the toast appears; the
            // error view, whose click retries, is used only for an empty list.
            if (mList == null || mList.size() == 0) {
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void showNoDataView() {
        try {
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    @Override
    public void loadMoreData(List<ScoreTryOutValue> data, Page page) {
        try {
            // The footer is closed as successful before the new items are merged.
            if (refreshLayout.isLoading()) refreshLayout.finishLoadmore(true);
            // Appended items keep the started/upcoming split made in initData: started items go
            // before the upcoming block, upcoming ones after it.
            long nowTime = System.currentTimeMillis();
            for (ScoreTryOutValue tryOutValue : data) {
                if (tryOutValue.getStart_time() * 1000L > nowTime) {
                    willBeStartList.add(tryOutValue);
                    mList.add(tryOutValue);
                } else {
                    // Inserting before the upcoming block keeps the order: with 5 rows of which 2
                    // are upcoming, a started item goes to index 3 and the upcoming rows move to 4
                    // and 5.
                    mList.add(mList.size() - willBeStartList.size(), tryOutValue);
                }
            }
            // The started count is recomputed from both lists, e.g. 6 rows minus 2 upcoming gives
            // 4.
            mAdapter.setStartedDataNum(mList.size() - willBeStartList.size());
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    @Override
    public void getMoreFail(StatusValues data) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.toastText("加载失败");
            }
            // Undoes the page increment from load-more so that the next attempt asks for the same
            // page again.
            nowPage--;
            ToastUtils.toastText(data.getError_message());
        } catch (Exception ex) {
        }
    }

    @Override
    public void noMoreData() {
        try {
            // The requested page had no items, so the counter goes back to the last page that did.
            nowPage--;
            if (refreshLayout.isLoading()) refreshLayout.finishLoadmore(true);
            ToastUtils.toastText("没有更多数据");
        } catch (Exception ex) {
        }
    }

    @Override
    public void requireTryOutSuccess(ScoreTryOutValue scoreTryOutValue) {
        // Tells other subscribers on the default EventBus that try-out data has changed.
        EventBus.getDefault().post(new ScoreTryOutRefreshValue());
        ToastUtils.toastText("申请成功,等待结果");
        // The item's remaining count is lowered in place and the list is redrawn, so no reload is
        // needed.
        scoreTryOutValue.decreaseUserLeft();
        mAdapter.notifyDataSetChanged();
        progressHUD.dismiss();
    }

    @Override
    public void requireTryOutFailed(StatusValues statusValues) {
        progressHUD.dismiss();
        ToastUtils.toastText(statusValues.getError_message());
    }

    private ScoreTryOutValue applyValue;

    @Override
    public void applyScoreTryOut(ScoreTryOutValue scoreTryOutValue) {
        // Applying from a row opens the goods detail screen for that item's goods rather than
        // sending an application from here.
        startActivity(new Intent(mActivity,GoodsDetailsActivity.class)
                .putExtra("id", scoreTryOutValue.getGoods().getId()+""));
    }

    @Override
    public void showResult(ScoreTryOutValue scoreTryOutValue) {
        //显示结果界面
        if (scoreTryOutValue.getAcceptUserList() == null || scoreTryOutValue.getAcceptUserList().size() == 0) {
            ToastUtils.toastText("暂没有相关名单");
            return;
        }
        // Reached only when the accepted-user list is non-empty; for a null or empty list a toast
        // is shown and the method returns before this point.
        TryOutUserDialog dialog = new TryOutUserDialog(mActivity, scoreTryOutValue.getAcceptUserList());
        dialog.show();
    }

    @Override
    public void showMoreScoreTryOut() {
        startActivity(new Intent(mActivity,MoreTryOutActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and a non-null Intent is handled; all other results
        // are ignored.
        if(requestCode==100&&resultCode== Activity.RESULT_OK&&data!=null){
            UserAddress userAddress = (UserAddress) data.getSerializableExtra("userAddress");
            if(userAddress!=null){
                //返回了地址
                progressHUD.show();
                // The HUD shown here is dismissed by requireTryOutSuccess or requireTryOutFailed.
                presenter.requireTryOut(applyValue,userAddress.getId());
            }
        }
    }

    private List<ScoreTryOutValue> getWillBeStart() {
        // Replaces the field with a new list of ten items that share the same id, times, score and
        // goods, and returns that list.
        willBeStartList = new ArrayList<>();
        for (int c = 0; c < 10; c++) {
            ScoreTryOutValue scoreTryOutValue = new ScoreTryOutValue();
            GoodsValues goods = new GoodsValues();
            scoreTryOutValue.setId(12);
            scoreTryOutValue.setDeliver_fee(0.0f);
            scoreTryOutValue.setStatus(5);
            scoreTryOutValue.setScore(300);
            scoreTryOutValue.setStart_time(1524672000L);
            scoreTryOutValue.setEnd_time(1525622399L);
            scoreTryOutValue.setBegin_user_score_level(0);
            scoreTryOutValue.setUserAmount(0);
            scoreTryOutValue.setUserLeftAmount(3);

            goods.setId(40);
            goods.setTitle("尚好蜜原浆土蜂蜜    营养健康好蜂蜜    滋补养生   天然原蜜精华500g");
            goods.setMain_pic("https://shop.example/uploads/goods/18/04/1d5af30bd8-2.jpg");
            scoreTryOutValue.setGoods(goods);
            willBeStartList.add(scoreTryOutValue);
        }
        return willBeStartList;
    }
}
