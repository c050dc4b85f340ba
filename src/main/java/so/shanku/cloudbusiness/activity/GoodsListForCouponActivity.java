/*
 * Shows a paged, sortable, searchable list of goods for one promotion, identified by the "aid" and
 * "cid" intent extras, with a banner and a live countdown to the promotion's end. onCreate reads
 * the extras, builds the views, wires the listeners, then initData asks the presenter for page 1
 * (sales, descending) and for the promotion detail. The presenter answers through the
 * GoodsCouponListView callbacks, which fill dataList (shared by both adapters) and close the
 * refresh or load-more spinner. nowPage, sort, order and keywords are shared state read by
 * requestData, and every query except load-more resets nowPage to 1 so the next success replaces
 * the list. A Timer updates the countdown every second until the end time passes or onDestroy
 * cancels it.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.GoodsRecycleAdapter;
import so.shanku.cloudbusiness.adapter.GoodsRecycleGridAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.GoodsListForCouponPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.ActivityGoodsValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsCouponListView;
import so.shanku.cloudbusiness.widget.SortView;
import so.shanku.cloudbusiness.widget.SpaceItemDecoration;

/**
 * Serves as the presenter's view, receiving results on the callbacks below, and handles clicks on
 * the back, layout-toggle and search icons.
 */
public class GoodsListForCouponActivity extends BaseActivity implements View.OnClickListener, GoodsCouponListView,
        MultiItemTypeAdapter.OnItemClickListener {
    private ImageView btnLeft;
    private TextView btnRight;
    private ImageView rightImg;
    private ImageView img_search;
    private EditText ed_content;
    private TextView fullCutDescTv;//活动提示
    private LinearLayout fullCutDesLayout;
    private LinearLayout noDataLayout;
    private RecyclerView mListView;
    private SortView sortView;
    private GoodsListForCouponPresenterImpl goodsListForCouponPresenter;

    /**
     * Both adapters are built on this same list, so switching layout shows the items without a
     * reload; it is only changed in place (clear and addAll), never reassigned.
     */
    private List<ActivityGoodsValues> dataList = new ArrayList<>();
    private GoodsRecycleAdapter goodsListAdapter;   //列表显示商品
    private GoodsRecycleGridAdapter goodsGridAdapter;   //网格显示
    private String keywords = "";
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    /**
     * Paging info from the latest successful response; it stays null until the first one arrives.
     */
    private Page page;
    private String sort;// 根据这个字段判断是按哪个条件排序,price = 价格 、sale = 销量、score = 评分
    private String order;// 排序方式：DESC 降序、 ASC 升序
    private TextView daysTv;
    private TextView hoursTv;
    private TextView minutesTv;
    private TextView secondsTv;
    private LinearLayout countDownLayout;
    private TextView activityFinishedTv;
    private View timerLayout;

    /**
     * true means a vertical list and false a two-column grid; setAdapter and notifyAdapter both
     * branch on it.
     */
    private boolean isList = true;
    /**
     * Page numbers start at 1; when a success arrives while this is 1, the callback replaces the
     * items instead of appending.
     */
    private int nowPage = 1;//加载第几页的商品
    /**
     * Touched by both the UI thread and the timer thread; each cancel-and-null happens inside
     * synchronized on the activity, and the null check keeps the second side from cancelling
     * again.
     */
    private Timer countDownTimer = new Timer();

    /**
     * Becomes -1 when the bundle lacks the key, but stays 0 when the intent carries no extras at
     * all.
     */
    private int aid;          //活动id，
    private int cid;          //分类id
    private void requestData() {
        goodsListForCouponPresenter.getActiveGoodsList(aid, cid, keywords, sort, order, nowPage);
    }

    /**
     * The presenter must exist before requestData runs, and the default sort matches the first
     * SortView entry, which initViews marks as selected.
     */
    private void initData() {
        setAdapter();
        goodsListForCouponPresenter = new GoodsListForCouponPresenterImpl(this);
        //销量降序排列
        sort = "sale";
        order = "DESC";
        if (Utils.isNetWorkConnected(this)) {
            // The dialog is closed by the failure callback, or by the success callback while
            // nowPage is 1.
            showFullScreenDialog("加载中...");
            requestData();
        } else {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
        }
        // With no promotion id, no detail is requested, so the banner and countdown keep their
        // layout defaults.
        if (aid != -1) {
            goodsListForCouponPresenter.getFullCutDetail(aid);
        }

    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        rightImg = (ImageView) findViewById(R.id.img_right);
        rightImg.setVisibility(View.VISIBLE);
        ed_content = (EditText) findViewById(R.id.ed_content);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.VISIBLE);
        rightImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));

        fullCutDesLayout = (LinearLayout) findViewById(R.id.layout_full_reduction_des);
        fullCutDescTv = (TextView) findViewById(R.id.tv_full_reduction_des);
        countDownLayout = (LinearLayout) findViewById(R.id.layout_countDown);
        timerLayout = findViewById(R.id.layout_timer);

        noDataLayout = (LinearLayout) findViewById(R.id.gdlist_linenodata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        // Loading more happens only when the user pulls up, never when the list merely reaches its
        // end.
        refreshLayout.setEnableAutoLoadmore(false);//设置禁止自动加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (Utils.isNetWorkConnected(GoodsListForCouponActivity.this)) {
                    // 下拉刷新从第一页重新加载
                    nowPage = 1;
                    requestData();
                } else {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    GoodsListForCouponActivity.this.refreshLayout.finishRefresh();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is advanced before the check. Past the last page reported by the
                // server, only the spinner is closed and no request is sent. page is set in
                // v_onGetGoodsListSuccess; until a result has arrived, only the spinner is closed.
                if (page == null) {
                    GoodsListForCouponActivity.this.refreshLayout.finishLoadmore(false);
                    return;
                }
                // Example: with a page count of 3 and page 3 shown, nowPage becomes 4 and 4 > 3,
                // so the spinner closes with the toast; a failed request later lowers nowPage
                // again in v_onGetGoodsListFail.
                nowPage++;
                if (nowPage > page.getPageCount()) {
                    // The spinner is closed only if it is actually showing.
                    if (GoodsListForCouponActivity.this.refreshLayout.isLoading()) {
                        GoodsListForCouponActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    requestData();
                }

            }
        });
        mListView = (RecyclerView) findViewById(R.id.list_goods);
        goodsListAdapter = new GoodsRecycleAdapter(this, dataList);
        goodsGridAdapter = new GoodsRecycleGridAdapter(this, dataList);
        mListView.addItemDecoration(new SpaceItemDecoration(2));
        sortView = (SortView) findViewById(R.id.sortview);
        // The order of these entries fixes the sortPosition values used in the sort listener: 0
        // for sales, 1 for price, 2 for rating. Index 0 is preselected to match the "sale" default
        // in initData.
        List<HashMap<String, Object>> sortlist = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("text", "销量");
        map1.put("image", true);
        map1.put("isSelected", true);
        sortlist.add(map1);

        HashMap<String, Object> map3 = new HashMap<>();
        map3.put("text", "价格");
        map3.put("image", true);
        map3.put("isSelected", false);
        sortlist.add(map3);

        HashMap<String, Object> map5 = new HashMap<>();
        map5.put("text", "好评");
        map5.put("image", true);
        map5.put("isSelected", false);
        sortlist.add(map5);
        sortView.setSortArr(sortlist, 0);
        //editText的回车键监听
        ed_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key from a hardware keyboard. The search action is
                // consumed, so no Enter key follows and sends the request again.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = ed_content.getText().toString().trim();
                    Utils.hideKeyBord(GoodsListForCouponActivity.this);
                    // Same query reset as the search icon in onClick, without the loading dialog.
                    nowPage = 1;
                    goodsListForCouponPresenter.getActiveGoodsList(aid, cid, keywords, sort, order, nowPage);
                    return actionId == EditorInfo.IME_ACTION_SEARCH;
                }
                return false;
            }
        });
        daysTv = (TextView) findViewById(R.id.days_tv);
        hoursTv = (TextView) findViewById(R.id.hours_tv);
        minutesTv = (TextView) findViewById(R.id.minutes_tv);
        secondsTv = (TextView) findViewById(R.id.seconds_tv);
        activityFinishedTv = (TextView) findViewById(R.id.tv_activity_finish);
        timerLayout = findViewById(R.id.layout_timer);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        img_search.setOnClickListener(this);
        sortView.setOnSortChangeListener(new SortView.OnSortChangeListener() {
            @Override
            public void sort(int sortPosition, String sortType) {
                // Any position other than 0, 1 or 2 keeps the previous sort field, while order
                // always takes the new sortType.
                if (sortPosition == 0) {
                    sort = "sale";
                }
                if (sortPosition == 1) {
                    sort = "price";
                }
                if (sortPosition == 2) {
                    sort = "score";
                }
                order = sortType;
                // The old items are cleared and redrawn at once, so the previous order isn't shown
                // while the new page is loading.
                dataList.clear();
                notifyAdapter();
                nowPage = 1;
                requestData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_goods_list);
        // getIntentData must come before initData, which reads aid. initViews must come before
        // setListener and initData, which use the views it looks up.
        getIntentData();
        initViews();
        setListener();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle b = intent.getExtras();
            if(b != null){
                aid = b.getInt("aid", -1);
                cid = b. getInt("cid", -1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:   // 返回
                GoodsListForCouponActivity.this.finish();
                break;
            case R.id.img_right://展示列表或者网格视图
                // Only the layout manager and adapter are swapped; no request is sent, because
                // both adapters read dataList.
                isList = !isList;
                setAdapter();
                break;
            case R.id.img_search:
                keywords = ed_content.getText().toString().trim();
                Utils.hideKeyBord(this);
                nowPage = 1;
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Locks on the same object the timer task uses when the end time passes, so only one of
        // the two cancels and clears the timer.
        synchronized (this) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.purge();
                countDownTimer = null;
            }
        }
        // Glide is paused only on the main thread, and only when the activity is not finishing.
        // Glide refuses an activity that reports itself destroyed.
        if (Util.isOnMainThread()) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        }
    }




    @Override
    public void v_onGetGoodsListSuccess(Page p, ArrayList<ActivityGoodsValues> goodsValuesArrayList) {
        // Stored on every success, so the load-more listener always checks the latest page count.
        this.page = p;
        // A page-1 result is a new query: the old items are dropped, and the loading dialog shown
        // for it is closed here.
        if (nowPage == 1) {
            dataList.clear();
            dialogDismiss();
        }
        if (goodsValuesArrayList != null && goodsValuesArrayList.size() > 0) {
            dataList.addAll(goodsValuesArrayList);
        }
        // The empty view depends on the whole list, so an empty appended page leaves the earlier
        // items showing.
        if (dataList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        notifyAdapter();
        // Only one spinner can be active: a pull-down refresh updates the header's last-update
        // time, and a load-more just closes.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

    }
    @Override
    public void v_onGetGoodsListFail(StatusValues statusValues) {
        dialogDismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Undoes the load-more increment, so the next pull asks for the same page again.
            // Example: the request for page 3 fails, nowPage goes back to 2, and the next pull
            // requests 3.
            nowPage--;
        }

    }

    @Override
    public void getFullCutDetailSuccess(GoodsActivityValue goodsActivityValue) {
        // The promotion banner shows only when the detail has at least one preference entry.
        if (goodsActivityValue.getPreference_list() != null && goodsActivityValue.getPreference_list().size() > 0) {
            fullCutDesLayout.setVisibility(View.VISIBLE);
            fullCutDescTv.setText("限时促销：" + goodsActivityValue.getActivityContent());
        } else {
            fullCutDesLayout.setVisibility(View.GONE);
        }
        // end_time is compared with the current time in seconds since the epoch. A value of 0
        // means no end time, so the countdown stays hidden.
        if (goodsActivityValue.getEnd_time() != 0) {
            long endtime = goodsActivityValue.getEnd_time();
            long now = System.currentTimeMillis() / 1000;
            if (now > endtime) {
                activityFinishedTv.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.GONE);
            } else {
                startCountDownTimer(endtime);
                timerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the Timer's background thread, first at once and then every 1000 ms, and posts each
     * view change through runOnUiThread.
     */
    void startCountDownTimer(final long endTime) {
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                currentTimeMillis = currentTimeMillis - currentTimeMillis % 1000;
                long now = currentTimeMillis / 1000;
                // Once the end time is reached, the timer stops itself under the lock shared with
                // onDestroy, and the view switches to the finished label.
                if (now >= endTime) {
                    synchronized (GoodsListForCouponActivity.this) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.purge();
                            countDownTimer = null;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityFinishedTv.setVisibility(View.VISIBLE);
                            timerLayout.setVisibility(View.GONE);
                        }
                    });

                } else {
                    // Example: 90061 seconds left gives day = 1 (86400 s), hour = 3661 / 3600 = 1,
                    // minute = 61 / 60 = 1 and second = 1, shown as 1天 01 01 01.
                    long timeLeft = endTime - now;
                    final long day = timeLeft / (24 * 3600);
                    final long hour = (timeLeft % (24 * 3600)) / (3600);
                    final long minute = (timeLeft % (3600)) / 60;
                    final long second = timeLeft % 60;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityFinishedTv.setVisibility(View.GONE);
                            timerLayout.setVisibility(View.VISIBLE);
                            // The day field is hidden when less than one full day is left.
                            if (day == 0) {
                                daysTv.setVisibility(View.GONE);
                            } else {
                                daysTv.setText(day + "天");
                            }
                            minutesTv.setText("" + formateInterger(minute));
                            secondsTv.setText("" + formateInterger(second));
                            hoursTv.setText("" + formateInterger(hour));
                        }
                    });

                }
            }
        }, 0, 1000);

    }

    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12"; values of 100 or more are returned
     * unpadded.
     */
    private String formateInterger(long timeInt) {
        if (timeInt < 10) {
            return "0" + timeInt;
        } else {
            return "" + timeInt;
        }
    }

    /**
     * Only the adapter currently attached is notified; the other one reads the current dataList
     * when setAdapter attaches it.
     */
    private void notifyAdapter() {
        if (isList) {

            goodsListAdapter.notifyDataSetChanged();
        } else {
            goodsGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each toggle builds a new layout manager; the grid uses two columns, and the right icon
     * changes to show the current mode.
     */
    private void setAdapter() {
        if (isList) {
            rightImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GoodsListForCouponActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mListView.setLayoutManager(linearLayoutManager);
            mListView.setAdapter(goodsListAdapter);

        } else {
            rightImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_colum));
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            mListView.setLayoutManager(layoutManager);
            mListView.setAdapter(goodsGridAdapter);
        }

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Opens the detail screen with the goods id as a String extra "id"; position indexes
        // dataList, which both adapters display.
        startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("id", "" + dataList.get(position).getId()));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
