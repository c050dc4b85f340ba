/*
 * Shows one shop's page: a header with the shop image, name and follower count, then a list of
 * decoration items and goods drawn by MuseumAdapter. MuseumPresenterImpl fetches the data and
 * reports back through the MuseumView callbacks fillPage, finishPage, collectSuccess and
 * delCollectSuccess. Pull-to-refresh goes back to page 1 and fetches both the shop detail and the
 * goods. Load-more advances nowPage before it asks for the next goods page, and finishPage steps
 * it back if that request fails. onCreate must run initHeaderView before initData, because
 * initData attaches headerView to mListView.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.MuseumAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.MuseumPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.DecorationItemBean;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.HouseInfo;
import so.shanku.cloudbusiness.values.MuseumDetailValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.view.MuseumView;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuListView;

public class MuseumActivity extends BaseActivity implements MuseumView, View.OnClickListener {

    private EditText ed_top_search;

    /**
     * Read from the "sid" extra and 0 if it is absent; it is sent with every presenter request and
     * passed on to search and chat.
     */
    private int shopid;
    private ListView mListView;
    private MuseumAdapter mAdapter;
    /**
     * Goods build up across pages; the list is cleared only when a pull-to-refresh result arrives.
     */
    private List<GoodsValues> mGoodList = new ArrayList<GoodsValues>();
    /**
     * Decoration items, replaced only when a page-1 result carries shop detail.
     */
    private List<DecorationItemBean> mList = new ArrayList<DecorationItemBean>();
    private ImageView shopImg;
    private TextView shopNameTv;
    private TextView collectionNumTv;
    private MuseumPresenterImpl presenter;
    private ImageView followImg;
    /**
     * Starts false and changes only in collectSuccess/delCollectSuccess; it decides whether a
     * follow tap collects or un-collects.
     */
    private boolean isCollected;
    private HouseInfo houseInfo;
    private int collectNum;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * Stays null until the first fillPage; load-more compares nowPage against its page count.
     */
    private Page page;
    /**
     * 1-based page index; fillPage and finishPage treat 1 as a first load and any other value as a
     * load-more.
     */
    private int nowPage = 1;
    private View noDataLayout;
    private View headerView;
    private View titleLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_museum);
        getIntentData();
        initView();
        initHeaderView();
        initData();
    }

    private void getIntentData() {

        Intent it = getIntent();
        if (it != null) {
            shopid = it.getIntExtra("sid", 0);
        }
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        // Load-more runs only on an explicit pull-up, not when the list reaches its end.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes fillPage rebuild the header, the decoration list and the
                // adapter.
                nowPage = 1;
                presenter.getShopDetail(shopid);
                presenter.getGoods(shopid, nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the check. With pageCount 3 and nowPage 3, it becomes 4,
                // which is above 3, so only the toast shows. nowPage stays above the count until a
                // refresh resets it.
                nowPage = nowPage + 1;
                if (nowPage > page.getPageCount()) {
                    if (MuseumActivity.this.refreshLayout.isLoading()) {
                        MuseumActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    getMore();
                }
            }
        });


        mListView = (ListView) findViewById(R.id.listview);


        findViewById(R.id.shop_arrorback).setOnClickListener(this);
        ed_top_search = (EditText) findViewById(R.id.shop_edittextsearch);
        findViewById(R.id.shop_catgary).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_custom_service).setOnClickListener(this);
        mListView.setOnScrollListener(new SwipeMenuListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputed on every scroll callback so the title bar's alpha follows the header.
                int scrollY = getScrollY();
                changeTitle(scrollY);

            }
        });
        titleLayout = findViewById(R.id.layout_title);

        ed_top_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives as IME_ACTION_UNSPECIFIED, so both actions start a
                // search.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = ed_top_search.getText().toString().trim();
                    // Empty or whitespace-only text shows a toast and consumes the action without
                    // leaving the page.
                    if (TextUtils.isEmpty(keywords)) {//为null或空字符串
                        ToastUtils.toastText("搜索内容不能为空！");
                        return true;
                    } else {
                        Utils.hideKeyBord(MuseumActivity.this);
                        // from=3 passes the shop id and keywords, so GoodsListActivity searches
                        // within this shop.
                        startActivity(new Intent(MuseumActivity.this, GoodsListActivity.class)
                                .putExtra("from", 3).putExtra("sid", shopid).putExtra("keywords", keywords));
                    }
                    // Consumed for the search action, so no Enter key follows and starts it again.
                    return actionId == EditorInfo.IME_ACTION_SEARCH;
                }
                return false;
            }
        });
    }

    /**
     * Gives the vertical scroll distance in pixels while the header is the first visible child.
     * The header sits at list position 0, so firstVisiblePosition is 0 and the result is -top: a
     * top of -120 gives 120. Once the header has scrolled off, it returns headerHeight minus 70dp,
     * which is exactly the value at which changeTitle reaches alpha 1.
     */
    public int getScrollY() {
        if (headerView == null) {
            return 0;
        }
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        if (headerView == c) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int top = c.getTop();
            return -top + firstVisiblePosition * c.getHeight();
        } else {
            int headerHeight = headerView.getHeight();
            return headerHeight - Utils.dip2px(this, 70);
        }
    }

    public void changeTitle(int scrollY) {
        if (headerView == null) {
            return;
        }
        // The title fades in over the header height minus the 70dp bar. For example, a 570px
        // header with 70dp = 210px gives 360, so a scrollY of 180 gives alpha 0.5.
        int headerHeight = headerView.getHeight() - Utils.dip2px(this, 70);
        float scale = 1f / (headerHeight);
        float alpha = (scale * scrollY);
        titleLayout.setAlpha(alpha);

    }

    private void initHeaderView() {
        // Inflated without a parent; initData attaches it as the list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_museum_header, null);
        shopImg = (ImageView) headerView.findViewById(R.id.shop_bgtop);
        shopNameTv = (TextView) headerView.findViewById(R.id.shop_shopname);
        collectionNumTv = (TextView) headerView.findViewById(R.id.shop_collectionnum);
        followImg = (ImageView) headerView.findViewById(R.id.img_follow);
        followImg.setOnClickListener(this);
        // The empty-state view lives inside the header, so it still shows when the adapter has no
        // rows.
        noDataLayout = headerView.findViewById(R.id.layout_no_data);
    }

    private void initData() {
        // fillPage dismisses this dialog, and so does finishPage when it fails on page 1.
        showFullScreenDialog();

        mAdapter = new MuseumAdapter(this, mList, mGoodList);
        mListView.setAdapter(mAdapter);
        // The header becomes list position 0, which getScrollY relies on.
        mListView.addHeaderView(headerView);
        presenter = new MuseumPresenterImpl(this);
        // Both first requests use nowPage 1.
        presenter.getShopDetail(shopid);
        presenter.getGoods(shopid, nowPage);
    }

    @Override
    public void finishPage() {
        // A failure on the first page closes the activity. On a later page, nowPage steps back so
        // the next pull retries the same page, and the footer stops with a failure state.
        if (nowPage == 1) {
            dialogDismiss();
            finish();
        } else {
            nowPage = nowPage - 1;
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(false);
            }
        }

    }

    @Override
    public void fillPage(MuseumDetailValues museumDetailValues, List<GoodsValues> houseHotGoodsList, Page page) {
        this.page = page;
        dialogDismiss();
        // Stops the load-more footer with a success state.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        // Header fields and decoration items are rebuilt only for page-1 results that carry shop
        // detail; later pages leave them as they are.
        if (museumDetailValues != null && nowPage == 1) {
            houseInfo = museumDetailValues.getHouse();
            fillHeader(museumDetailValues);
            mList.clear();
            if (museumDetailValues.getDecoration_item_list() != null && museumDetailValues.getDecoration_item_list().size() != 0) {
                mList.addAll(museumDetailValues.getDecoration_item_list());
            }
        }

        // Old goods are cleared only for a refresh. An initial load appends to the empty list, and
        // a load-more appends to the existing one.
        if (refreshLayout.isRefreshing()) {
            mGoodList.clear();
            refreshLayout.finishRefresh();
        }
        mGoodList.addAll(houseHotGoodsList);

        // Later pages only notify the adapter. Page 1 builds a fresh adapter over the same two
        // lists.
        if (nowPage != 1) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MuseumAdapter(this, mList, mGoodList);
            mListView.setAdapter(mAdapter);
        }
        // The empty state shows only when there are no decoration items and no goods.
        if (mList.size() == 0 && mGoodList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void collectSuccess() {
        // The count is adjusted locally rather than fetched again, and is shown as the number
        // followed by "人".
        collectNum++;
        collectionNumTv.setText(collectNum + "人");
        isCollected = true;
        followImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow));
        ToastUtils.toastText("收藏成功！");
    }

    @Override
    public void delCollectSuccess() {
        collectNum--;
        collectionNumTv.setText(collectNum + "人");
        isCollected = false;
        followImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unfollow));
        ToastUtils.toastText("收藏已取消！");
    }

    private void fillHeader(MuseumDetailValues museumDetailValues) {
        HouseInfo house = museumDetailValues.getHouse();
        house.getLogo();
        String houseHotName = house.getName();
        shopNameTv.setText(houseHotName);
        // If fav_count does not parse, collectNum keeps its previous value while the label still
        // shows the raw string.
        try {
            collectNum = Integer.parseInt(museumDetailValues.getFav_count());
        } catch (Exception e) {

        }
        collectionNumTv.setText(museumDetailValues.getFav_count() + "人");
        String shop_old = museumDetailValues.getDecoration().getHeader_background_image();
        // With an empty URL no load happens, and shopImg keeps its current image.
        if (!TextUtils.isEmpty(shop_old)) {
            Glide.with(this).load(shop_old)
                    .placeholder(R.mipmap.image_shop_default)
                    .error(R.mipmap.image_shop_default).into(shopImg);
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.shop_arrorback:
                finish();
                break;
            case R.id.img_follow:
                // Following needs a login; otherwise LoginActivity opens and nothing is sent.
                if (!Utils.isLogin()) {
                    it = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(it);
                    return;
                }
                // houseInfo is set only by a page-1 fillPage, so taps before the detail arrives
                // are ignored.
                if (houseInfo == null) {
                    return;
                }
                if (isCollected) {
                    presenter.unCollectShop(houseInfo.getId());
                } else {
                    presenter.collectShop(houseInfo.getId());
                }

                break;
            case R.id.img_share:
                if (houseInfo == null) {
                    return;
                }
                break;
            case R.id.img_custom_service:
                // Logged-in users open a chat keyed by "hid" = shopid; everyone else is sent to
                // LoginActivity.
                if (Utils.isLogin()) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("hid", shopid);
                    it = intent;
                } else {
                    it = new Intent(mContext, LoginActivity.class);
                }
                startActivity(it);

                break;
        }
    }

    /**
     * Requests the page already advanced by onLoadmore.
     */
    private void getMore() {
        presenter.getGoods(shopid, nowPage);
    }

    /**
     * On API 21 and later, the status bar becomes transparent and content is laid out behind it.
     * On API 19–20, the translucent flag is used instead. Below 19, nothing changes.
     */
    @Override
    public void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 设置状态栏透明
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Overridden with an empty body, so this activity makes no light-mode status bar change.
     */
    @Override
    public void StatusBarLightMode(Activity activity) {
    }
}
