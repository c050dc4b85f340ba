/*
 * Shows a paged list of past try-out items and lets the user apply for one. onCreate builds the
 * views, then the adapter and presenter, then requestOrder asks the presenter for page 1. The
 * presenter answers through the ScoreTryOutView callbacks, which switch between the progress,
 * error, empty and list views and fill mList, the list the adapter renders. nowPage and mPage
 * track paging between load-more requests. Applying goes through the adapter delegate, an address
 * picker started with request code 100, and onActivityResult, with applyValue carrying the chosen
 * item across that round trip.
 */
package so.shanku.cloudbusiness.score.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.score.adapter.ScoreTryOutAdapter;
import so.shanku.cloudbusiness.score.presenter.ScoreTryOutPresenterImpl;
import so.shanku.cloudbusiness.score.value.ScoreTryOutRefreshValue;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.score.view.ScoreTryOutView;
import so.shanku.cloudbusiness.score.widget.TryOutUserDialog;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 更多往期试用
 */

public class MoreTryOutActivity extends BaseActivity implements ScoreTryOutView,ScoreTryOutAdapter.ScoreTryOutDelegate{

    private Activity mActivity;
    private RecyclerView mRecycleView;
    private ScoreTryOutAdapter mAdapter;
    /**
     * Backing list passed to the adapter; every change to it below is followed by
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private List<ScoreTryOutValue> mList =  new ArrayList<>();
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page requested: 1 after a first load or refresh, raised before each load-more request
     * and lowered again when that request fails or returns nothing.
     */
    private int nowPage;
    /**
     * Paging info from the latest first-page result; null until one arrives, and while null a
     * load-more sends no request.
     */
    private Page mPage;
    private View netErrorView,noDataView;
    private ScoreTryOutPresenterImpl presenter;
    private SVProgressHUD progressHUD;
    /**
     * Item picked for applying, held while the address picker is open and read back in
     * onActivityResult.
     */
    private ScoreTryOutValue applyValue;
    /**
     * Sent with every list request to the presenter, for first loads, refreshes and load-more
     * alike.
     */
    private int type = 9;
    private View showMoreView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_more_try_out);
        mActivity = this;
        // initView must run first because initData attaches the adapter to mRecycleView, and
        // requestOrder needs both the views and the presenter created in initData.
        initView();
        initData();
        requestOrder();
    }

    private void initData() {
        mAdapter = new ScoreTryOutAdapter(mActivity,mList);
        mAdapter.setDelegate(this);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The goods id is passed as a string extra, built by concatenating it onto an
                // empty string.
                startActivity(new Intent(mActivity,GoodsDetailsActivity.class).putExtra("id","" + mList.get(position).getGoods().getId()));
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

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("往期试用");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecycleView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mLayoutManager);
        progressBar = (ProgressBar) findViewById(R.id.progress_img);
        netErrorView = findViewById(R.id.layout_net_error);
        noDataView = findViewById(R.id.layout_no_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);
        // Pull-to-refresh stays off until initData(list, page) turns it on after the first page
        // arrives.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts paging at page 1; its result comes back through
                // initData(list, page), which replaces the list rather than appending.
                nowPage = 1;
                presenter.getScoreTryOutList(type,nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Without paging info there is nothing to compare against, so the spinner is just
                // closed and no request is sent.
                if (mPage == null){
                    if (refreshLayout.isLoading()){
                        refreshLayout.finishLoadmore(true);
                    }
                }else if (nowPage >= mPage.getPageCount()){
                    if (refreshLayout.isLoading()){
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }else {
                    // Advanced before the request goes out; getMoreFail and noMoreData step it
                    // back.
                    nowPage++;
                    presenter.getScoreTryOutList(type,nowPage);
                }
            }
        });
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrder();
            }
        });
    }

    /**
     * Resets to a first load: clears the list, hides every state view except the progress bar, and
     * asks for page 1. The network-error view also calls this as a retry.
     */
    public void requestOrder(){
        refreshLayout.setEnableRefresh(false);
        mList.clear();
        nowPage = 1;
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        presenter.getScoreTryOutList(type,nowPage);
    }

    @Override
    public void initData(List<ScoreTryOutValue> list, Page mPage) {
        refreshLayout.setEnableRefresh(true);
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
        }
        this.mPage = mPage;
        mList.clear();
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailView(StatusValues statusValues) {
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
        try {
            ToastUtils.toastText(statusValues.getError_message());
            // The error view replaces the content only when nothing is listed yet; with items
            // already shown, only the toast appears.
            if (mList == null || mList.size() == 0){
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    @Override
    public void showNoDataView() {
        try {
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }catch (Exception e){}
    }

    @Override
    public void loadMoreData(List<ScoreTryOutValue> list, Page mPage) {
        try {
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadmore(true);
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){}
    }

    @Override
    public void getMoreFail(StatusValues statusValues) {
        try {
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadmore(true);
                ToastUtils.toastText("加载失败");
            }
            // Stepping back makes the next load-more ask for the same page again; for example, a
            // failed page 3 leaves nowPage at 2.
            nowPage--;
            ToastUtils.toastText(statusValues.getError_message());
        }catch (Exception e){}
    }

    @Override
    public void noMoreData() {
        try {
            // Same roll-back as getMoreFail, so nowPage stays at the last page actually loaded.
            nowPage--;
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadmore(true);
            }
            ToastUtils.toastText("没有更多数据");
        }catch (Exception e){}
    }

    @Override
    public void requireTryOutSuccess(ScoreTryOutValue value) {
        EventBus.getDefault().post(new ScoreTryOutRefreshValue());
        ToastUtils.toastText("申请成功,等待结果");
        // The applied item is updated in place and the list redrawn, with no reload; the event
        // posted above goes to any EventBus subscribers.
        value.decreaseUserLeft();
        mAdapter.notifyDataSetChanged();
        // Closes the progress HUD that onActivityResult opened before the apply request.
        progressHUD.dismiss();
    }

    @Override
    public void requireTryOutFailed(StatusValues statusValues) {
        progressHUD.dismiss();
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void applyScoreTryOut(ScoreTryOutValue v) {
        applyValue = v;
        // Request code 100 is matched in onActivityResult, which continues the apply with the
        // chosen address.
        startActivityForResult(new Intent(mActivity,SelectAddressActivity.class),100);
    }

    @Override
    public void showResult(ScoreTryOutValue value) {
        // The dialog opens only for a non-empty accepted-user list; a null or empty list shows a
        // toast instead.
        if (value.getAcceptUserList() != null && value.getAcceptUserList().size() != 0){
            TryOutUserDialog dialog = new TryOutUserDialog(mActivity,value.getAcceptUserList());
            dialog.show();
        }else {
            ToastUtils.toastText("参与人数不足，暂无相关名单");
        }
    }

    @Override
    public void showMoreScoreTryOut() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only when the picker returned RESULT_OK with a non-null UserAddress under
        // "userAddress"; a cancel or missing data leaves applyValue set but sends nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            if (data != null){
                UserAddress address = (UserAddress) data.getSerializableExtra("userAddress");
                if (address != null){
                    progressHUD.show();
                    presenter.requireTryOut(applyValue,address.getId());
                }
            }
        }
    }
}
