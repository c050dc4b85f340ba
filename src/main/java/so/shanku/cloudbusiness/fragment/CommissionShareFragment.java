/*
 * Shows a paged list of commission-share records and reloads it on pull-to-refresh or pull-up.
 * Requests go through CommissionSharePresenterImpl, which answers through
 * v_getCommissionShareListSuccess or v_getCommissionShareListFail. nowPage is the page cursor
 * shared by the gestures and the callbacks: refresh resets it to 1, load-more advances it up to
 * the last Page's page count, and a failed load-more steps it back. Page 1 replaces the contents
 * of dataList and later pages append to it. The first request is sent from initView only when the
 * network is connected; otherwise the base fragment's error view is shown, and tapping it retries.
 */
package so.shanku.cloudbusiness.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
import so.shanku.cloudbusiness.adapter.CommissionShareRecycleAdapter;
import so.shanku.cloudbusiness.base.BaseRequestFragment;
import so.shanku.cloudbusiness.presenter.CommissionSharePresenterImpl;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommissionShareValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CommissionShareView;

public class CommissionShareFragment extends BaseRequestFragment implements CommissionShareView{

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private CommissionShareRecycleAdapter commissionShareRecycleAdapter;
    private LinearLayout ll_no_content;

    /**
     * The adapter keeps this same list instance, so it is only cleared and appended in place and
     * never reassigned, or notifyDataSetChanged would show stale rows.
     */
    private List<CommissionShareValues> dataList=new ArrayList<>();
    /**
     * 1-based number of the page last requested; the success callback reads it to decide between
     * replacing and appending.
     */
    private int nowPage=1;
    /**
     * Paging info from the last successful response; it stays null until one succeeds, and
     * load-more reads its page count as the upper bound.
     */
    private Page page;
    private CommissionSharePresenterImpl commissionSharePresenter;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_user_commission_share_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        commissionSharePresenter=new CommissionSharePresenterImpl(this);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.rv_commission);
        ll_no_content = (LinearLayout) view.findViewById(R.id.ll_no_content);
        commissionShareRecycleAdapter=new CommissionShareRecycleAdapter(getActivity(),dataList);

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(commissionShareRecycleAdapter);
        // With no connection, no request is sent; the base error view gets the load-fail icon and
        // a tap-to-retry message instead.
        if(Utils.isNetWorkConnected(getContext())){
            requestData();
        }else {
            super.getFailNetError();
            super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
            super.setEmptyText("数据获取失败，请点击重试");
        }
        //刷新和加载初始化
        setOnLayoutNetErrorClick(new OnLayoutNetErrorClick() {
            @Override
            public void onNetErrorClick() {
                // A retry requests whatever nowPage currently holds, which is 1 on first load.
                requestData();
            }
        });
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        refreshHeard=(ClassicsHeader)view.findViewById(R.id.refreshLayout_Heard);
        loadMore=(ClassicsFooter)view.findViewById(R.id.loadLayout_Footer);

        // With auto load-more off, the next page loads only when the user pulls up, so each
        // request matches one gesture.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Offline, the spinner must be ended here, because no callback will arrive to
                // finish it.
                if(!Utils.isNetWorkConnected(getActivity())){
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                    return;
                }
                // Resetting to 1 makes the success callback clear dataList before adding the fresh
                // first page.
                nowPage=1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if(!Utils.isNetWorkConnected(getActivity())){
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                    return;
                }
                // No page info means no request has succeeded yet, so the current page is
                // requested again rather than advancing.
                if(page==null){
                    requestData();
                    return;
                }
                // Example: page count 3 and nowPage 3 becomes 4, which is greater than 3, so the
                // footer ends with a "no more data" toast and no request is sent.
                nowPage++;
                if(nowPage>page.getPageCount()){
                    if(refreshLayout.isLoading()){
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }else {
                    requestData();//加载下一页
                }

            }
        });
    }


    private void requestData() {
        commissionSharePresenter.getCommissionShareList(nowPage);
    }

    @Override
    public void v_getCommissionShareListSuccess(ArrayList<CommissionShareValues> commissionShareValuesList, Page page) {
        this.page=page;
        // Only the gesture that is actually running is ended; the last-update time on the header
        // changes only after a refresh.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }
        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 means a first load or a refresh, so the old rows are dropped before the new ones
        // are added.
        if(nowPage==1){
            dataList.clear();
        }
        // A null or empty response shows the no-content layout when no items remain.
        if(commissionShareValuesList!=null&&commissionShareValuesList.size()>0){
            dataList.addAll(commissionShareValuesList);
            ll_no_content.setVisibility(View.GONE);
        }else {
            ll_no_content.setVisibility(dataList.isEmpty()?View.VISIBLE:View.GONE);
        }
        commissionShareRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_getCommissionShareListFail(StatusValues statusValues) {
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
        if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(false);
            // Load-more has already advanced the cursor, so it is stepped back: 1 became 2, the
            // request failed, and it returns to 1 so the next pull-up asks for page 2 again.
            if(nowPage>1){
                nowPage--;
            }
        }
        ToastUtils.toastText(statusValues.getError_message());
    }
}
