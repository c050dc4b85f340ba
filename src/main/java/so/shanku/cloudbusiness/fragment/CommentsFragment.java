/*
 * Shows a filtered, page-by-page list of comments for the item whose id arrives in the Gid
 * argument, with the index argument choosing which filter the request uses. onCreateView reads
 * both arguments, wires the SmartRefreshLayout pull-down and pull-up listeners, builds the
 * presenter and requests the first page. The presenter answers through v_onGetDataSuccess or
 * v_onGetDataFail. Each success updates commentsList and the adapter, stores the paging and
 * summary info, and posts two EventBus events carrying that summary and the three tab counts.
 */
package so.shanku.cloudbusiness.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import so.shanku.cloudbusiness.activity.AllCommentActivity;
import so.shanku.cloudbusiness.adapter.CommentAdapter;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.presenter.AllCommentPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommentInfoValues;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.AllCommentView;

/**
 * 全部评论型
 */

public class CommentsFragment extends BaseFragment implements AllCommentView {
    /**
     * pageNum is the page to request next; index picks the filter in getdata and comes from the
     * fragment arguments.
     */
    private int pageNum = 1,index = 1;
    private SmartRefreshLayout refreshLayout;//刷新布局
    private ClassicsHeader refreshHeard;//刷新头部
    private ClassicsFooter loadMore;//加载底部
    private ListView all_commnotscrolllistview;
    private CommentAdapter adapter;
    private RelativeLayout all_comm_relnodata;
    private AllCommentPresenterImpl allCommentPresenter;
    /**
     * Paging info from the last success; while it is null, a pull-up just ends without a request.
     */
    private Page pageValues;

    private ArrayList<CommentValue> commentsList=new ArrayList<>();
    private String Gid;
    private CommentInfoValues infoValues;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comments, container, false);
        Bundle arguments = getArguments();
        // getArguments is dereferenced directly, so the fragment has to be created with a Bundle
        // holding index and Gid.
        index = arguments.getInt("index");
        Gid = arguments.getString("Gid");
        initView(rootView);
        initpresenter();
        getdata();
        return rootView;
    }

    private void initView(View rootView) {
        all_commnotscrolllistview = (ListView) rootView.findViewById(R.id.all_commnotscrolllistview);
        all_comm_relnodata = (RelativeLayout) rootView.findViewById(R.id.all_comm_relnodata);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) rootView.findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) rootView.findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(getActivity())) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    CommentsFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                pageNum = 1;
                getdata();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(getActivity())) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    CommentsFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                if (pageValues == null) {
                    CommentsFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Increments before checking. With a page count of 2 and pageNum 2, pageNum
                // becomes 3 and exceeds the count, so the layout is marked finished with a
                // no-more-data toast instead of sending a request.
                pageNum++;
                if (pageNum > pageValues.getPageCount()) {
                    if (CommentsFragment.this.refreshLayout.isLoading()) {
                        CommentsFragment.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    getdata();
                }
            }
        });
        adapter = new CommentAdapter(getActivity(),commentsList);
        all_commnotscrolllistview.setAdapter(adapter);
    }

    private void initpresenter() {
        allCommentPresenter = new AllCommentPresenterImpl(this);
    }

    /**
     * Each index from 1 to 4 sends the same URL and Gid but sets at most one of the three filter
     * arguments to "1": none for 1, the first for 2, the third for 3 and the second for 4. Any
     * other index sends no request.
     */
    private void getdata() {
        if(index==1){
            allCommentPresenter.getData(BaseApi.URL_ALL_COMMENT, Gid,null,null,null,String.valueOf(pageNum));
        }else if(index==2){
            allCommentPresenter.getData(BaseApi.URL_ALL_COMMENT, Gid,"1",null,null,String.valueOf(pageNum));
        }else if(index==3){
            allCommentPresenter.getData(BaseApi.URL_ALL_COMMENT, Gid,null,null,"1",String.valueOf(pageNum));
        }else if(index==4){
            allCommentPresenter.getData(BaseApi.URL_ALL_COMMENT, Gid,null,"1",null,String.valueOf(pageNum));
        }
    }

    @Override
    public void v_onGetDataSuccess(ArrayList<CommentValue> dataList, Page pageValues, CommentInfoValues infoValues) {

        // Ends whichever gesture triggered the request, and after a refresh stamps the header with
        // the current time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (pageNum == 1) {
            commentsList.clear();
        }
        // When nothing is shown yet, the incoming list itself becomes commentsList, and
        // initadapter hands that list to the adapter through setData; otherwise the rows are
        // appended. An empty response leaves commentsList as it was, which after a page-1 clear
        // means the no-data view.
        if(dataList!=null&&dataList.size()>0){
            if(commentsList!=null&&commentsList.size()>0){
                commentsList.addAll(dataList);
            }else{
                this.commentsList=dataList;
            }
        }
        this.pageValues=pageValues;
        this.infoValues=infoValues;
        initadapter();
        EventBus.getDefault().post(new AllCommentActivity.RefreshData(infoValues));
        // Tab counts are posted in the fixed order all, with images, appended, read from
        // infoValues, which is dereferenced here and so must be non-null.
        List<Integer> integers = new ArrayList<>();
        integers.add(infoValues.getAmount_all());
        integers.add(infoValues.getAmount_img());
        integers.add(infoValues.getAmount_append());
        EventBus.getDefault().post(new AllCommentActivity.RefreshTabs(integers));



    }

    @Override
    public void v_onGetDataFail(StatusValues status) {
        // A failed pull-up asks for the same page again next time.
        if (refreshLayout.isLoading()) {
            pageNum--;
        }
        // Both finish calls run whichever gesture was active, so either indicator stops in its
        // failure state.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadmore(false);
        ToastUtils.toastText(status.getError_message());
    }

    /**
     * Switches between the no-data layout and the list; the adapter is only given new data when
     * there are rows.
     */
    private void initadapter() {

        if(commentsList==null||commentsList.size()==0){
            all_comm_relnodata.setVisibility(View.VISIBLE);
            all_commnotscrolllistview.setVisibility(View.GONE);
        }else{
            all_comm_relnodata.setVisibility(View.GONE);
            all_commnotscrolllistview.setVisibility(View.VISIBLE);
            adapter.setData(commentsList);
            adapter.notifyDataSetChanged();
        }
    }


}
