/*
 * Builds the points-mall screen: one goods RecyclerView whose header holds a banner, a marquee
 * notice, ad images, a shop strip and the tab bar. initView wires the views, scroll and refresh
 * listeners and builds the header, then initData makes the presenter and adapter and fires all
 * five requests. The presenter answers through the view callbacks, which fill the header parts or
 * merge goods pages into goodsList. nowPage, mPage and type hold the paging and category state
 * shared by the refresh, load-more and tab handlers. When scrolling passes the tab bar's place in
 * the header, changeTabView moves the same tab view into a container pinned at the top.
 */
package so.shanku.cloudbusiness.score.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.AdRecyAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.marquee.SimpleMF;
import so.shanku.cloudbusiness.marquee.SimpleMarqueeView;
import so.shanku.cloudbusiness.marquee.util.OnItemClickListener;
import so.shanku.cloudbusiness.score.adapter.ScoreGoodsExchangeRecyAdapter;
import so.shanku.cloudbusiness.score.presenter.ScoreMallPresenterImpl;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.score.view.ScoreMallView;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;
import so.shanku.cloudbusiness.widget.banner.OnBannerListener;

/**
 * 积分商城
 */

public class ScoreMallActivity extends BaseActivity implements View.OnClickListener, ScoreMallView {

    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 商品列表
     */
    private RecyclerView goodsRecyclerView;
    /**
     * 分页滑到顶部时显示的分页布局
     */
    private LinearLayout topIndicatorContainer;
    /**
     * 是否显示头部分页布局
     */
    private boolean bShowTopIndicator = false;
    /**
     * Assigned nowhere in this class.
     */
    private int currentPosition;
    /**
     * 所属tab对应的名称
     */
    private String[] tabStr = new String[]{"即将结束", "全部", "最新", "全额换购"};
    /**
     * 商品列表头部视图
     */
    private View headerView;
    /**
     * 存放分页布局的容器
     */
    private LinearLayout indicatorContainer;
    /**
     * 分页视图
     */
    private View indicatorView;
    /**
     * tab 容器
     */
    private LinearLayout tabLayout;
    /**
     * 切换商品列表的视图样式
     */
    private ImageView changeColumnImg;
    /**
     * 切换商品类型的视图
     */
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    /**
     * 商品列表的适配器
     */
    private ScoreGoodsExchangeRecyAdapter goodsListAdapter;
    /**
     * 商品列表是否是显示列表样式
     * true为单列列表样式,false为双列样式（类似九宫格）
     */
    private boolean isList = true;
    /**
     * 商品集合
     */
    private List<ScoreGoodsValue> goodsList = new ArrayList<>();
    /**
     * 当前请求的页码
     */
    private int nowPage;
    /**
     * 商铺列表
     */
    private RecyclerView shopRecyclerView;
    /**
     * 走马灯公告集合
     */
    private List<IndexAdValues> indexAdValuesList = new ArrayList<>();
    /**
     * 中间广告图片视图容器
     */
    private LinearLayout adContainerLayout;
    /**
     * 顶部banner广告
     */
    private Banner topBanner;
    /**
     * 中间走马灯广告
     */
    private SimpleMarqueeView noticeMsgTv;
    /**
     * 暂无商品提示视图
     */
    private View noGoodsLayout;
    /**
     * 下拉刷新
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 走马灯条目点击，打开第一条公告的链接
     */
    private OnItemClickListener<TextView, String> onSimpleItemClickListener = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView mView, String data, int position) {
            // Always opens the first notice's URL whichever entry is tapped; getNoticeList
            // installs this listener only after a non-empty list is stored.
            new AdMatchUtils(mContext, true, false).adUrlMatch(indexAdValuesList.get(0).getUrl());
        }
    };

    /**
     * 进度条
     */
    private View loadingBar;
    /**
     * 商品分类类型
     */
    private int type;

    /**
     * Paging info from the last successful goods response; null until the first one arrives, which
     * lets load-more keep requesting.
     */
    private Page mPage;

    /**
     * 控制器
     */
    private ScoreMallPresenterImpl presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData because requestData touches noGoodsLayout inside the header.
        setContentView(R.layout.sc_activity_score_mall);
        initView();
        initData();
    }

    private void initView() {
        topIndicatorContainer = findViewById(R.id.layout_top_indicator);
        findViewById(R.id.img_back).setOnClickListener(this);
        titleTv = findViewById(R.id.tv_title);
        titleTv.setText("积分商城");
        goodsRecyclerView = findViewById(R.id.recycler_goods);
        refreshLayout = findViewById(R.id.refreshLayout);

        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event, so changeTabView returns early when the tab bar is
                // already where it belongs.
                changeTabView(dy);
            }
        });
        // The header must exist before initData hands it to the adapter.
        initHeaderView();

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // nowPage holds the last page requested. mPage stays null until the first list
                // response arrives, so load-more always sends a request before then. Example: with
                // a page count of 3 and nowPage 3, load-more stops with a toast instead of
                // requesting page 4.
                if (mPage != null && nowPage >= mPage.getPageCount()) {
                    // The toast appears only while a load-more is in progress, and finishing it
                    // with true stops the spinner.
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    // Page is advanced before the request; getGoodsListFailed steps it back if the
                    // request fails.
                    ++nowPage;
                    presenter.getGoodsList(type, nowPage);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1, so getGoodsListSuccess replaces the list instead
                // of appending.
                nowPage = 1;
                presenter.getGoodsList(type, nowPage);
            }
        });

    }

    private void initData() {
        presenter = new ScoreMallPresenterImpl(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Starts in single-column mode to match isList being true.
        manager.setOrientation(RecyclerView.VERTICAL);
        //初始化商品列表
        goodsRecyclerView.setLayoutManager(manager);
        goodsListAdapter = new ScoreGoodsExchangeRecyAdapter(this, goodsList);
        // The header is set before the adapter is attached, so the first layout already includes
        // it.
        goodsListAdapter.setHeaderView(headerView);
        goodsListAdapter.setLayoutId(R.layout.sc_item_score_goods_exchange);
        goodsRecyclerView.setAdapter(goodsListAdapter);
        //加载所属分页
        initTabs();
        //获取商品列表数据
        requestData();
        // The four header requests run independently of the goods request, and each fills its own
        // header part when it returns.
        presenter.getAdList();
        presenter.getBannerAdList();
        presenter.getNoticeList();
        presenter.getShopList();
    }

    private void initHeaderView() {
        // The header is inflated with no parent, so the adapter decides where it goes.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.sc_header_score_mall, null);
        indicatorContainer = headerView.findViewById(R.id.layout_indicator);
        shopRecyclerView = headerView.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shopRecyclerView.setLayoutManager(layoutManager);

        loadingBar = headerView.findViewById(R.id.progress_img);
        noGoodsLayout = headerView.findViewById(R.id.layout_no_goods);

        topBanner = headerView.findViewById(R.id.banner_top);
        adContainerLayout = headerView.findViewById(R.id.layout_ad_container);

        // The tab bar is inflated apart from the header so it can be moved between the header slot
        // and the pinned top container.
        indicatorView = LayoutInflater.from(mContext).inflate(R.layout.sc_view_score_indicator, null);

        tabLayout = indicatorView.findViewById(R.id.layout_tab);
        changeColumnImg = indicatorView.findViewById(R.id.img_change_colum);
        changeColumnImg.setOnClickListener(this);
        pagerSlidingTabStrip = indicatorView.findViewById(R.id.slidingTabStrip);
        indicatorContainer.addView(indicatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT));
        noticeMsgTv = headerView.findViewById(R.id.tv_msg_notice);
    }

    /**
     * 获取商品列表
     */
    private void requestData() {
        // The empty-state view is hidden while a new first page loads, and getGoodsListSuccess
        // decides whether to show it again.
        noGoodsLayout.setVisibility(View.GONE);
        nowPage = 1;
        presenter.getGoodsList(type, nowPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_change_colum:
                //切换商品列表的样式
                isList = !isList;
                changeSortType();
                break;
        }
    }

    /**
     * 分页滑到顶部视图
     */
    private void changeTabView(int dy) {
        int y = getScrolledDistance();
        Log.i("ScoreMall","y-->"+y+"--->"+indicatorContainer.getTop());
        // The scroll distance is compared with the tab slot's top inside the header, the point
        // where the tab bar reaches the list's top edge.
        if (y <= indicatorContainer.getTop()) {
            //没滑到顶部，返回原始面貌
            if (bShowTopIndicator) {
                titleTv.setText("积分商城");
                bShowTopIndicator = false;
                topIndicatorContainer.setVisibility(View.GONE);
                indicatorContainer.setVisibility(View.VISIBLE);
                // A view can have only one parent, so it is removed from the pinned container
                // before being put back into the header slot.
                topIndicatorContainer.removeView(indicatorView);
                if (indicatorContainer.getChildCount() == 0) {
                    indicatorContainer.addView(indicatorView, new LinearLayout.LayoutParams((LinearLayout
                            .LayoutParams.MATCH_PARENT), LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            if (bShowTopIndicator) {
                return;
            }
            bShowTopIndicator = true;
            topIndicatorContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the slot's space, so the header height and the
            // scroll math stay the same while the tab bar is pinned.
            indicatorContainer.setVisibility(View.INVISIBLE);
            // The tab view is detached from the header before it is added to the pinned container,
            // because addView rejects a child that already has a parent.
            indicatorContainer.removeView(indicatorView);
            if (topIndicatorContainer.getChildCount() == 0) {
                topIndicatorContainer.addView(indicatorView, new RelativeLayout.LayoutParams(RelativeLayout
                        .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            titleTv.setText("积分换购");
        }
    }

    /**
     * 初始化tab（头部商品分类）
     */
    public void initTabs() {
        LayoutInflater mInflater = LayoutInflater.from(ScoreMallActivity.this);
        int countItem = tabStr.length;
        // Each tab gets an equal share of the screen width left after 89dp is reserved. Example:
        // on a 1080px-wide screen where 89dp is 267px, each of the four tabs is (1080 - 267) / 4 =
        // 203px wide.
        int width = (Utils.getScreenWidth(ScoreMallActivity.this) - Utils.dip2px(mContext, 89)) / tabStr.length;

        for (int i = 0; i < countItem; i++) {
            View view = mInflater.inflate(R.layout.item_search_tab, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            TextView textView = view.findViewById(R.id.textview);
            textView.setText(tabStr[i]);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            tabLayout.addView(view, layoutParams);
        }
        pagerSlidingTabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View view, int index) {
                // The tapped tab's index becomes the category sent with every later goods request,
                // and requestData restarts at page 1.
                type = index;
                requestData();
            }
        });
    }

    /**
     * 切换商品显示样式
     */
    private void changeSortType() {
        if (isList) {
            changeColumnImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_colum));
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            goodsRecyclerView.setLayoutManager(manager);
            // A new adapter is built on the same goodsList, so the loaded items carry over while
            // the item layout changes; the header is attached again to the new adapter.
            goodsListAdapter = new ScoreGoodsExchangeRecyAdapter(this, goodsList);
            goodsListAdapter.setLayoutId(R.layout.sc_item_score_goods_exchange);
            goodsListAdapter.setHeaderView(headerView);
            goodsRecyclerView.setAdapter(goodsListAdapter);
        } else {
            changeColumnImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));
            final GridLayoutManager gridManager = new GridLayoutManager(this, 2);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 is the header, so it spans both grid columns. Example: the header
                    // takes 2 of 2 spans and each goods item takes 1, giving two items per row.
                    return (position == 0) ? (gridManager.getSpanCount()) : 1;
                }
            });
            goodsRecyclerView.setLayoutManager(gridManager);
            goodsListAdapter = new ScoreGoodsExchangeRecyAdapter(this, goodsList);
            goodsListAdapter.setLayoutId(R.layout.sc_item_goods_exchange_grid);
            goodsListAdapter.setHeaderView(headerView);
            goodsRecyclerView.setAdapter(goodsListAdapter);
        }
    }

    @Override
    public void getGoodsListSuccess(List<ScoreGoodsValue> goodsList, Page page) {
        mPage = page;
        loadingBar.setVisibility(View.GONE);
        // Page 1 means a refresh, tab change or first load, so old items are cleared and the
        // loading dialog is closed; later pages are appended.
        if (nowPage == 1) {
            this.goodsList.clear();
            dialogDismiss();
        }
        if (goodsList != null && goodsList.size() > 0) {
            this.goodsList.addAll(goodsList);
        }
        // The empty view depends on the whole merged list, so an empty later page does not show it
        // while earlier items exist.
        if (this.goodsList.size() == 0) {
            noGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            noGoodsLayout.setVisibility(View.GONE);
        }
        goodsListAdapter.notifyDataSetChanged();
        // Whichever indicator is active, refresh or load-more, is finished so its spinner stops.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
    }

    @Override
    public void getGoodsListFailed(StatusValues values) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
        // Rolls back the increment from load-more so the next attempt asks for the same page.
        // Example: a failed page 3 sets nowPage back to 2, and the next load-more requests page 3
        // again. Page 1 is kept as is.
        if (nowPage != 1) {
            nowPage--;
        }
        loadingBar.setVisibility(View.GONE);
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public void getShopList(final List<IndexAdValues> indexAdValues) {
        // An empty or null result leaves the shop strip without an adapter.
        if (indexAdValues == null || indexAdValues.size() == 0) {
            return;
        }
        AdRecyAdapter adapter = new AdRecyAdapter(this, indexAdValues);
        shopRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped position indexes the list this adapter was built from, opening that
                // shop's URL.
                new AdMatchUtils(mContext, true, false).adUrlMatch(indexAdValues.get(position).getUrl());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    public void getBannerList(final List<IndexAdValues> indexAdValues) {
        if (indexAdValues != null) {
            List<String> imagesUrl = new ArrayList<>();
            // Image URLs keep the list's order, so a banner position indexes straight into
            // indexAdValues on click.
            for (IndexAdValues data : indexAdValues) {
                imagesUrl.add(data.getImg());
            }
            topBanner.setScaleType(6);
            //设置图片加载器
            topBanner.setImages(imagesUrl).setImageLoader(new GlideImageLoader(R.mipmap.icon_load_default)).start();
            topBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    IndexAdValues data = indexAdValues.get(position);
                    new AdMatchUtils(mContext, true, false).adUrlMatch(data.getUrl());
                }
            });
        }
    }

    @Override
    public void getAdList(final List<IndexAdValues> list) {
        // Every ad with an image is appended to the container, and entries with an empty image are
        // skipped.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (final IndexAdValues value : list) {
            if (TextUtils.isEmpty(value.getImg())) {
                continue;
            }
            ImageView imgAd = (ImageView) LayoutInflater.from(this).inflate(R.layout.sc_item_my_score_ad, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each ad is as wide as the screen, and its height keeps the ad's own aspect ratio
            // when the size is known. Example: a 750x300 ad on a 1080px-wide screen gets 300 / 750
            // * 1080 = 432px.
            layoutParams.width = Utils.getScreenWidth(mContext);
            layoutParams.topMargin = Utils.dip2px(mContext, 5);
            if (value.getLocation() != null) {
                if (value.getLocation().getHeight() == 0 || value.getLocation().getWidth() == 0) {
                    // If either dimension is zero the ratio can't be used, so the height falls
                    // back to 23% of the screen height; with no size object it is 23% of the
                    // screen width.
                    layoutParams.height = (int) (Utils.getScreenHeight(mContext) * 0.23);
                } else {
                    layoutParams.height = (int) (((float) value.getLocation().getHeight() / (float) value.getLocation()
                            .getWidth()) * Utils.getScreenWidth(mContext));
                }
            } else {
                layoutParams.height = (int) (Utils.getScreenWidth(mContext) * 0.23);
            }
            imgAd.setVisibility(View.VISIBLE);
            imgAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AdMatchUtils(mContext, true, false).adUrlMatch(value.getUrl());
                }
            });
            Glide.with(this)
                    .load(value.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgAd);
            adContainerLayout.addView(imgAd, layoutParams);
        }
    }

    @Override
    public void getNoticeList(final List<IndexAdValues> indexAdValuesList) {
        if (indexAdValuesList == null || indexAdValuesList.size() == 0) {
            return;
        }

        List<String> notices = new ArrayList<>();
        // Only the first notice supplies text, and it fills both marquee entries.
        notices.add(indexAdValuesList.get(0).getTxt());
        notices.add(indexAdValuesList.get(0).getTxt());
        initMarqueeView(notices);
        // The list is stored for onSimpleItemClickListener, which reads its first entry on click.
        this.indexAdValuesList = indexAdValuesList;
    }

    /**
     * 已显示过的条目高度，按位置保存
     */
    private Map<Integer, Integer> itemHeightMap = new HashMap<>();

    /**
     * 计算recyclerView滚过的距离
     *
     * @return 距离
     */
    private int getScrolledDistance() {
        // The cast works in both list and grid modes because GridLayoutManager extends
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) goodsRecyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(firstVisiblePosition);
        Log.i("ScoreMallItem", firstVisiblePosition + "-->" + firstVisibleChildView.getHeight());
        itemHeightMap.put(firstVisiblePosition, firstVisibleChildView.getHeight());
        int itemTop = firstVisibleChildView.getTop();
        int scrollDistance = 0;
        for (int position = 0; position < firstVisiblePosition; position++) {
            Integer itemHeight = itemHeightMap.get(position);
            if (itemHeight != null) {
                scrollDistance += itemHeight;
            }
        }
        // The distance is the summed heights of the positions above the first visible one, plus
        // how far that item's top is above the list. Example: header height 800, item 1 height
        // 300, first visible item 2 with top -50 gives 800 + 300 - (-50) = 1150.
        return scrollDistance - itemTop;
    }

    /**
     * 初始化走马灯文字
     *
     * @param notices 走马灯显示的文字
     */
    private void initMarqueeView(List<String> notices) {
        SimpleMF<String> simpleMF = new SimpleMF(this);
        // The factory gets the texts before it is attached to the marquee view and flipping
        // starts.
        simpleMF.setData(notices);
        noticeMsgTv.setOnItemClickListener(onSimpleItemClickListener);
        noticeMsgTv.setMarqueeFactory(simpleMF);
        noticeMsgTv.startFlipping();
    }
}
