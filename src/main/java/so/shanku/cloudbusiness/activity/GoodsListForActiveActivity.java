/*
 * Shows a paged list of goods for one promotion, with keyword search, sorting, a list/grid switch,
 * pull-to-refresh and load-more. onCreate must run in order: read the intent, build the views (the
 * title depends on requestType), attach listeners, then initData, which creates the presenter and
 * sends the first requests. The presenter answers through the v_on… callbacks, which fill
 * dataList, adGoodsList and bannerImgList and settle the refresh layout. dataList is shared by the
 * list and grid adapters, and nowPage with page decide what load-more asks for next. For type 1
 * the promotion's own detail and the ad areas are also loaded.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.GoodsActiveAdapter;
import so.shanku.cloudbusiness.adapter.GoodsRecycleAdapter;
import so.shanku.cloudbusiness.adapter.GoodsRecycleGridAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.GoodsListForActivePresenterImpl;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.ActivityGoodsValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsActivityListView;
import so.shanku.cloudbusiness.widget.NotScrollListview;
import so.shanku.cloudbusiness.widget.SortView;
import so.shanku.cloudbusiness.widget.SpaceItemDecoration;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;
import so.shanku.cloudbusiness.widget.banner.OnBannerListener;

/**
 * 类描述：活动商品列表
 */
public class GoodsListForActiveActivity extends BaseActivity implements View.OnClickListener,
        GoodsActivityListView, MultiItemTypeAdapter.OnItemClickListener {

    private TextView tvTitle;
    private View topView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private Banner banner;
    private EditText edContent;
    private NotScrollListview mAdListView;
    private ImageView imgChange, rightImg;
    private ImageView btnLeft;
    private GoodsActiveAdapter goodsActiveAdapter;
    private GoodsRecycleAdapter goodsListAdapter;
    private GoodsRecycleGridAdapter goodsGridAdapter;
    private GoodsListForActivePresenterImpl goodsListPresenter;

    private SortView sortView;
    /**
     * Paging info from the last successful goods response; it stays null until one arrives, and
     * load-more then refuses to request.
     */
    private Page page;
    /**
     * Read from the "type" extra, defaulting to 1: type 1 loads the promotion detail and the ads
     * and hides sorting, while types 2 and 3 get fixed titles.
     */
    private int requestType;
    private int fid;
    /**
     * One list backs both goodsListAdapter and goodsGridAdapter, so switching layouts keeps the
     * loaded goods without a new request.
     */
    private List<ActivityGoodsValues> dataList = new ArrayList<ActivityGoodsValues>();    //活动商品列表
    private List<IndexAdValues> adGoodsList = new ArrayList<>();         //广告商品
    private String keywords = "", sort, order;
    private List<String> bannerImgList = new ArrayList<String>();
    private boolean isList = true;
    /**
     * 1-based page to request next; refresh, search and sort reset it to 1, and a failed request
     * rolls it back.
     */
    private int nowPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_goods_list);
        // Must come before initViews, which reads requestType and fid to pick the title and the
        // cart button.
        getIntentData();
        initViews();
        setListener();
        initData();
    }

    // 获取上一个页面传过来的数据
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            fid = intent.getIntExtra("fid", 0);
            requestType = intent.getIntExtra("type", 1);
        }
    }

    /*
       获取数据
     */
    private void requestData() {
        // Sends all current filter fields, so callers set nowPage, sort, order and keywords first.
        goodsListPresenter.getActiveGoodsList(fid, keywords, sort, order, requestType, nowPage);
    }

    /*
       初始化商品列表排序方式
    */
    private void initData() {
        // Needs the adapters and header from initViews; the presenter is created afterwards
        // because setAdapter does not use it.
        setAdapter();
        goodsListPresenter = new GoodsListForActivePresenterImpl(this);
        //        商品排序方式
        sort = "sale";  //设置默认为销量
        order = "DESC";

        List<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> item1 = new HashMap<>();
        item1.put("text", "销量");
        item1.put("image", true);
        item1.put("isSelected", true);
        list.add(item1);

        HashMap<String, Object> item2 = new HashMap<>();
        item2.put("text", "价格");
        item2.put("image", true);
        item2.put("isSelected", false);
        list.add(item2);

        HashMap<String, Object> item3 = new HashMap<>();
        item3.put("text", "好评");
        item3.put("image", true);
        item3.put("isSelected", false);
        list.add(item3);

        // The second argument marks entry 0 as selected, which matches the "sale"/"DESC" defaults
        // set above.
        sortView.setSortArr(list, 0);

        if (Utils.isNetWorkConnected(this)) {
            // The full-screen dialog is only shown for this first load; the success callback
            // dismisses it when page 1 arrives.
            showFullScreenDialog("加载中...");
            requestData();
        } else {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
        }

        if (requestType == 1) {
            // For type 1 the title comes from the promotion name in getFullCutDetailSuccess, and
            // sorting is not offered.
            goodsListPresenter.getFullCutDetail(fid);
            sortView.setVisibility(View.GONE);
        }

        if (requestType == 1) {
            // 获取广告数据
            goodsListPresenter.getAdBannerList(13);     //获取轮播广告
            goodsListPresenter.getAdList(14);           //商品列表广告位
        }
    }

    /**
     * 控件的初始化
     */
    private void initViews() {

        sortView = (SortView) findViewById(R.id.sortview);
        btnLeft = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Type 1 and any other value keep the layout's title text until the promotion detail
        // arrives.
        if (requestType == 2) {
            tvTitle.setText("折扣专区");
        } else if (requestType == 3) {
            tvTitle.setText("满减活动");
        }
        // Inflated without a parent because it becomes the header of whichever adapter is active;
        // setAdapter moves it between them.
        topView = LayoutInflater.from(this).inflate(R.layout.top_active_goods_list_top, null);
        banner = (Banner) topView.findViewById(R.id.banner);
        banner.setScaleType(6);
        edContent = (EditText) topView.findViewById(R.id.ed_content);
        mAdListView = (NotScrollListview) topView.findViewById(R.id.list_recommend);
        imgChange = (ImageView) topView.findViewById(R.id.img_change_colum);

        recyclerView = (RecyclerView) findViewById(R.id.list_goods);
        noDataLayout = (LinearLayout) findViewById(R.id.gdlist_linenodata);  //无数据默认页面
        goodsActiveAdapter = new GoodsActiveAdapter(this, adGoodsList);
        mAdListView.setAdapter(goodsActiveAdapter);
        mAdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("id", adGoodsList.get(position).getId()));
            }
        });
        StringUtil.listAutoHeight(mAdListView);

        goodsListAdapter = new GoodsRecycleAdapter(this, dataList);
        // Both adapters get the same dataList, so only the adapter on screen needs notifying after
        // a change.
        goodsGridAdapter = new GoodsRecycleGridAdapter(this, dataList);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));

        imgChange.setVisibility(View.VISIBLE);
        imgChange.setOnClickListener(this);
        imgChange.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));

        //        刷新
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        edContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is also accepted so that Enter on keyboards without a
                // search action still searches. The search action is consumed, so no Enter key
                // follows and sends the request again.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /**
                     * 判断是否是搜索键
                     */
                    keywords = edContent.getText().toString().trim();
                    Utils.hideKeyBord(GoodsListForActiveActivity.this);
                    // A search starts again from page 1, so the success callback clears the old
                    // results before adding the new ones.
                    nowPage = 1;
                    goodsListPresenter.getActiveGoodsList(fid, keywords, sort, order, requestType, nowPage);
                    return actionId == EditorInfo.IME_ACTION_SEARCH;
                }
                return false;
            }
        });

        // Ad rows are routed through toChange, so each ad opens its own link instead of a fixed
        // screen.
        mAdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexAdValues adValues = adGoodsList.get(position);
                toChange(adValues);
            }
        });
        refreshLayout.setEnableAutoLoadmore(false);    //关闭自动加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting to page 1 makes the success callback replace the list instead of
                // appending to it.
                nowPage = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // The page number is raised before the check, so the bound is against the page
                // being asked for. Example: with pageCount 3 and nowPage 3, nowPage becomes 4, no
                // request is sent and the "no more data" toast is shown.
                nowPage++;
                if (page != null && nowPage <= page.getPageCount()) {
                    requestData();
                } else if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore(true);
                    ToastUtils.toastText("没有更多数据了");
                }
            }
        });
        rightImg = (ImageView) findViewById(R.id.img_right);
        // The cart shortcut is shown and clickable only when a promotion id was passed in.
        if (fid != 0) {
            rightImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shopcart));
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setOnClickListener(this);
        }
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        sortView.setOnSortChangeListener(new SortView.OnSortChangeListener() {
            @Override
            public void sort(int index, String defaultOrder) {
                // Maps the SortView position to the server sort key: 0 sale, 1 price, 2 score; the
                // order direction comes from the view itself.
                if (index == 0) {
                    sort = "sale";
                }
                if (index == 1) {
                    sort = "price";
                }
                if (index == 2) {
                    sort = "score";
                }
                order = defaultOrder;
                nowPage = 1;
                // Clearing first removes the goods in the old order from the screen while the new
                // first page loads.
                dataList.clear();//排序清除之前数据重新加载
                notifyAdapter();
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_change_colum:
                // Only the layout is rebuilt; dataList is kept, so no new request is needed.
                isList = !isList;
                setAdapter();
                break;
            case R.id.img_right:
                startActivity(new Intent(mContext, ShopCartActivity.class));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns without pausing Glide when not on the main thread or when the activity is
        // finishing or already destroyed.
        if (!Util.isOnMainThread() || this.isFinishing() || isDestroyed()) {
            return;
        }
        Glide.with(this).pauseRequests();
    }

    @Override
    public void v_onGetAdBannerListSuccess(final ArrayList<IndexAdValues> list) {
        // The old images are cleared only when the new list has entries; an empty result keeps
        // them but hides the banner below.
        if (list != null && list.size() > 0) {
            bannerImgList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            bannerImgList.add(list.get(i).getImg());
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner starts square at screen width, then takes the first ad's height/width ratio.
        // Example: a 750×300 location on a 1080 px screen gives 300/750×1080 = 432 px; without
        // usable sizes it is 1080×0.23 = 248 px.
        int width = Utils.getScreenWidth(this);
        params.width = width;
        params.height = width;

        if (list != null && list.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            IndexAdValues data = list.get(0);
            if (data.getLocation() != null) {
                if (data.getLocation().getHeight() != 0 &&
                        data.getLocation().getWidth() != 0) {
                    params.height = (int) ((data.getLocation().getHeight() * 1f / data.getLocation().getWidth()) * width);
                } else {
                    params.height = (int) (width * 0.23);
                }
            } else {
                params.height = (int) (width * 0.23);
            }
            banner.setLayoutParams(params);
        } else {
            banner.setVisibility(View.GONE);
        }
        //设置图片及图片加载器
        banner.setImages(bannerImgList)
                .setImageLoader(new GlideImageLoader(R.mipmap.icon_load_default))
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Indexes the list passed to this call, so a click maps to the ad whose image is
                // shown at that position.
                IndexAdValues adValues = list.get(position);
                toChange(adValues);
            }
        });
    }

    @Override
    public void v_onGetAdBannerListFail(StatusValues statusValues) {

    }

    @Override
    public void v_onGetAdListSuccess(ArrayList<IndexAdValues> list) {
        // Same rule as the banner: the old ads are replaced only when the new list is not empty.
        if (list != null && list.size() > 0) {
            adGoodsList.clear();
        }
        adGoodsList.addAll(list);
        goodsActiveAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_onGetAdListFail(StatusValues statusValues) {

    }

    @Override
    public void v_onGetGoodsListSuccess(Page mPage, ArrayList<ActivityGoodsValues> list) {
        // Kept so that load-more can compare nowPage with the page count.
        page = mPage;
        // Page 1 means a first load, refresh, search or sort, so earlier results are dropped;
        // later pages append.
        if (nowPage == 1) {
            dataList.clear();
            dialogDismiss();
        }
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        // The empty view is based on the whole list, so a later page with no items does not hide
        // loaded goods.
        if (dataList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        notifyAdapter();
        // Ends whichever gesture started the request; a request with neither running just updates
        // the list.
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
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
        // Undoes the increment made by load-more, so the next attempt asks for the same page
        // again.
        if (nowPage != 1) {
            nowPage--;
        }
    }

    @Override
    public void getFullCutDetailSuccess(GoodsActivityValue values) {
        tvTitle.setText(values.getName());
    }

    /**
     * Only the adapter attached to the RecyclerView is told, since setAdapter reattaches the other
     * one with the same shared data when the layout changes.
     */
    private void notifyAdapter() {
        if (isList) {
            goodsListAdapter.notifyDataSetChanged();
        } else {
            goodsGridAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapter() {
        if (isList) {
            imgChange.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            // topView can belong to only one parent, so it is removed from the other adapter
            // before being set as this one's header.
            goodsGridAdapter.removeHeaderView(topView);
            goodsListAdapter.setHeaderView(topView);
            recyclerView.setAdapter(goodsListAdapter);
        } else {
            imgChange.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_colum));
            // Two goods per row in grid mode.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            goodsListAdapter.removeHeaderView(topView);
            goodsGridAdapter.setHeaderView(topView);
            recyclerView.setAdapter(goodsGridAdapter);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The id is passed as a String here, with "" turning the numeric id into text.
        startActivity(new Intent(this, GoodsDetailsActivity.class).putExtra("id", dataList.get(position).getId() + ""));
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    //广告链接点击
    private void toChange(IndexAdValues adValues) {
        // Ads without a URL do nothing; otherwise the URL is handed to AdMatchUtils to decide
        // where it leads.
        if (adValues != null && adValues.getUrl() != null) {
            String strUrl = adValues.getUrl();
            new AdMatchUtils(mContext, true, false).adUrlMatch(strUrl);
        } else {
            return;
        }
    }
}
