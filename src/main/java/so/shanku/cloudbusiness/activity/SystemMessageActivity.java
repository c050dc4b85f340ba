package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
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
import so.shanku.cloudbusiness.adapter.SystemMessageAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.MsgCenterPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserMessageValues;
import so.shanku.cloudbusiness.view.MsgCenterView;
import so.shanku.cloudbusiness.widget.NotScrollListview;

/**
 * Lists system messages page by page. Pull-down refresh restarts at page 1, and pull-up loads the
 * next page until the page count from the last response is reached.
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener, MsgCenterView {

    /**
     * 返回按钮
     */
    private ImageView btnLeft;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 右侧按钮
     */
    private TextView btnRight;

    private MsgCenterPresenterImpl msgCenterPresenter;

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;

    private NotScrollListview mListView;
    private SystemMessageAdapter adapter;
    private List<UserMessageValues> dataList=new ArrayList<>();
    /**
     * Page number, starting at 1, sent on the next request. It is advanced before a load-more
     * request and reset to 1 on refresh.
     */
    private int nowPage = 1;
    /**
     * Paging info from the latest successful response; load-more reads its page count to decide
     * whether another request is sent.
     */
    private Page page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        this.initViews();
        this.intdate();
        this.requestData();
    }

    private void intdate() {
        msgCenterPresenter = new MsgCenterPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnLeft.setOnClickListener(this);

        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        btnRight.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("系统消息");


        mListView = (NotScrollListview) findViewById(R.id.list_msg);
        adapter=new SystemMessageAdapter(this,dataList);
        mListView.setAdapter(adapter);

          /*
         下拉刷新控件
         */
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        //取消自动加载更多
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset the page and empty the list before requesting, so refreshed results
                // replace the old ones instead of being appended.
                nowPage=1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestData();//下拉刷新
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (page == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                nowPage++;
                // Past the last page, the footer spinner is stopped and a toast shown, and no
                // request is sent. With a page count of 3, the fourth pull-up only shows the
                // toast.
                if(nowPage>page.getPageCount()){
                    if (refreshLayout.isLoading()){
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }else{
                    requestData();//上拉加载更多
                }

            }
        });
    }

    public void requestData() {
        msgCenterPresenter.getMsgCenter(nowPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onGetMsgSuccess(List<UserMessageValues> data, Page page) {
        this.page=page;

        //刷新完成
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(true);
        }

        // A null or empty page leaves the list and adapter untouched.
        if (data==null|| data.size()==0)return;
        dataList.addAll(data);

        for (int i=0;i<data.size();i++){
            UserMessageValues messageValues=data.get(i);
            // Each message in this batch with status 1 is passed by id to setMessageRead.
            if (messageValues.getStatus()==1){
                msgCenterPresenter.setMessageRead(messageValues.getId());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMsgFailed(StatusValues statusValues) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            nowPage--;
        }
    }
}
