/*
 * Lists the user's help and feedback entries in a paged list with pull-to-refresh and load-more,
 * and opens either a new-feedback screen or the detail screen of a tapped entry. Pages are
 * requested through HelpAndFeedBackPresenterImpl, which reports back through the
 * HelpAndFeedBackView callbacks for success and failure. nowPage is the shared cursor: refresh and
 * onResume reset it to 1, load-more advances it, and a failed load-more moves it back. Page 1
 * results replace dataList, later pages are appended to it, and an empty list switches to the
 * no-data layout.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import so.shanku.cloudbusiness.adapter.FeedBackAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.HelpAndFeedBackPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.HelpAndFeedBackView;

public class HelpAndFeedBackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HelpAndFeedBackView {
    private ImageView btnLeft;
    private TextView tvTitle;
    private LinearLayout layoutFeedBack;
    private HelpAndFeedBackPresenterImpl helpAndFeedBackPresenter;
    private List<FeedBackValues> dataList = new ArrayList<>();
    private ListView mListView;
    private FeedBackAdapter feedBackAdapter;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * Page number sent with the next request; page 1 means the list is rebuilt rather than
     * extended.
     */
    private int nowPage=1;
    /**
     * Paging info from the last successful response; load-more compares nowPage with its page
     * count.
     */
    private Page page;
    private LinearLayout layout_no_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        initViews();
        setListener();
        intData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Going back to page 1 on every resume reloads the list, so entries added on the feedback
        // screen appear after returning.
        nowPage=1;
        requestData();
    }

    private void requestData(){
        // A new presenter is built for each request, bound to this activity as its view.
        helpAndFeedBackPresenter=new HelpAndFeedBackPresenterImpl(this);
        helpAndFeedBackPresenter.postFeedBackList(nowPage);
    }

    private void intData() {
        feedBackAdapter = new FeedBackAdapter(this, dataList);
        mListView.setAdapter(feedBackAdapter);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("意见与反馈");
        layoutFeedBack = (LinearLayout) findViewById(R.id.layout_feed_back);
        layout_no_data= (LinearLayout) findViewById(R.id.layout_no_data);
        mListView = (ListView) findViewById(R.id.list_data);
        mListView.setDividerHeight(0);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        // Automatic load-more is off, so further pages are fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Utils.isNetWorkConnected(HelpAndFeedBackActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                    return;
                }
                nowPage=1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Utils.isNetWorkConnected(HelpAndFeedBackActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                    return;
                }
                if (page == null) {
                    refreshLayout.finishLoadmore(false);
                    return;
                }
                nowPage += 1;
                // page is only set by a successful response; a null page is handled above.
                if (nowPage > page.getPageCount()) {
                    // When the next page would pass the last one, for example nowPage 4 with a
                    // page count of 3, no request is sent; the indicator is closed and the "no
                    // more data" toast shown only while a load is in progress.
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    requestData();
                }
            }
        });
    }
    private void setListener(){
        btnLeft.setOnClickListener(this);
        layoutFeedBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_feed_back:
                startActivity(new Intent(this, UserFeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        startActivity(new Intent(this, HelpAndFeedBackDetailsActivity.class).putExtra("fid",dataList.get(i).getId()));
    }

    @Override
    public void getHelpAndFeedBackListSuccess(List<FeedBackValues> feedBackValuesList, Page page) {
        this.page=page;
        // The state of the refresh layout tells which gesture started the request, so the matching
        // indicator is closed and the header's last-update time is set only for a pull-to-refresh.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }else if(refreshLayout.isLoading())
            refreshLayout.finishLoadmore(true);
        // A first-page response replaces the list, while later pages are appended, so repeated
        // refreshes do not duplicate entries.
        if (nowPage==1)
            dataList.clear();
        if (feedBackValuesList!=null&&feedBackValuesList.size()>0)
            dataList.addAll(feedBackValuesList);
        // The empty-state layout and the list are shown alternately, based on the whole
        // accumulated list and not only on this response.
        if (dataList.size()>0){
            layout_no_data.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }else{
            layout_no_data.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        feedBackAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHelpAndFeedBackListFail(StatusValues values) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Moving the cursor back after a failed load-more makes the next pull request the same
            // page again instead of skipping it.
            nowPage -= 1;
        }
        // Any exception raised while reading or showing the error message is printed rather than
        // thrown out of the callback.
        try {
            ToastUtils.toastText(values.getError_message());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends nine FeedBackValues to dataList, with create_time 2018032 through 2018040, a fixed
     * content text and hasNewReply set, and returns that same list object.
     */
    private List<FeedBackValues> getData() {
        for (int i = 0; i < 9; i++) {
            FeedBackValues values = new FeedBackValues();
            values.setCreate_time(2018032+i);
            values.setHasNewReply(true);
            values.setContent("凤凰军事大房间随叫随到福建师范就健身房健身房圣诞节发送到发送到合适的话将社交割发代首");
            dataList.add(values);
        }
        return dataList;
    }
}
