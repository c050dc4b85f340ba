/*
 * Shows one shop's page: a list whose header holds the shop banner, name, favourite count and
 * follow icon, followed by the shop's decoration items and goods. onCreate reads the shop id and
 * wires the views. It then creates ShopPresenterImpl2 and asks it for the shop detail and the
 * first goods page. Results come back through fillPage, failures through finishPage, and follow
 * toggles through collectSuccess and delCollectSuccess. Pull-to-refresh resets nowPage to 1,
 * load-more advances it and fetches only while it stays within the last received Page, and
 * scrolling fades in the title bar as the header leaves view.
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
import so.shanku.cloudbusiness.adapter.ShopAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.ShopPresenterImpl2;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Decoration;
import so.shanku.cloudbusiness.values.DecorationItemBean;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.ShopDetailValues;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.view.ShopView2;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuListView;

public class ShopActivity2 extends BaseActivity implements ShopView2, View.OnClickListener {

    private ListView mListView;
    private ShopAdapter mAdapter;
    private ImageView shopImg,followImg;
    private TextView shopNameTv,collectionNumTv;
    private View headerView,noDataLayout;
    /**
     * Goods rows given to ShopAdapter; each fillPage appends a page, and the list is cleared only
     * when a pull-to-refresh result arrives.
     */
    private List<GoodsValues> mGoodList = new ArrayList<>();
    /**
     * Decoration items of the shop, replaced whenever a first-page result arrives.
     */
    private List<DecorationItemBean> mList = new ArrayList<>();
    private EditText ed_top_search;
    private ShopPresenterImpl2 presenter;
    /**
     * shopid comes from the "sid" extra and is 0 if absent; collectNum is the favourite count
     * parsed in fillHeader, then adjusted locally by the collect and uncollect callbacks.
     */
    private int shopid,collectNum;
    private boolean isCollected;
    /**
     * Null until the first page result arrives, so the category, share and follow buttons do
     * nothing before then.
     */
    private StoreInfo storeInfo;
    /**
     * Paging info from the latest result; load-more treats null as having no further pages.
     */
    private Page page;
    private View titleLayout;
    /**
     * 1-based number of the goods page currently requested or shown.
     */
    private int nowPage = 1;
    private SmartRefreshLayout refreshLayout ;
    private ClassicsFooter loadMore;
    private ClassicsHeader refreshHeard;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop2);
        // The intent must be read first, because initData sends shopid with its first requests.
        getIntentData();
        initView();
        // headerView must exist before initData adds it to the list.
        initHeaderView();
        initData();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if (intent!=null){
            shopid = intent.getIntExtra("sid",0);
        }
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        // Load-more runs only when the user pulls up, not automatically at the end of the list.
        refreshLayout.setEnableAutoLoadmore(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging so fillPage treats the result as a first page: it rebuilds the
                // header and decoration list and, since the layout is refreshing, clears the old
                // goods.
                nowPage = 1;
                presenter.getShopDetail(shopid);
                presenter.getGoods(shopid,nowPage);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the check; with pageCount 3 and nowPage 3 it
                // becomes 4, exceeds the count, and no request is sent.
                nowPage++;
                if (page == null || nowPage>page.getPageCount()){
                    if (refreshLayout.isLoading()){
                        // Closes the footer as successful and tells the user there is no more
                        // data.
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }else{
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
                // Recomputes the title-bar alpha on every scroll callback from the header's
                // scrolled offset.
                changeTitle(getScrollY());
            }
        });
        titleLayout = findViewById(R.id.layout_title);
        ed_top_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_NULL covers a hardware Enter key and IME_ACTION_SEARCH the keyboard's search
                // button.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = ed_top_search.getText().toString().trim();
                    if (TextUtils.isEmpty(keywords)) {
                        ToastUtils.toastText("搜索内容不能为空！");
                        // Empty input is consumed with a toast and nothing is opened.
                        return true;
                    }
                    Utils.hideKeyBord(ShopActivity2.this);
                    // Opens GoodsListActivity passing from=3, this shop's id and the trimmed
                    // keywords.
                    startActivity(new Intent(ShopActivity2.this, GoodsListActivity.class).putExtra("from", 3).putExtra("sid",shopid)
                            .putExtra("keywords", keywords));
                    // Consumed for the search action, so no Enter key follows and starts it again.
                    return actionId == EditorInfo.IME_ACTION_SEARCH;
                }
                return false;
            }
        });

    }


    /**
     * Returns how far the header has scrolled in pixels: while the header is the first child, the
     * value comes from that child's top. Once it is off screen, header height minus 70dp is
     * returned, which is exactly where changeTitle reaches alpha 1.
     */
    public int getScrollY() {
        int height = 0;
        if (headerView != null) {
            View c = mListView.getChildAt(0);
            // No children yet means nothing has scrolled.
            if (c == null) {
                return 0;
            }
            if (headerView == c) {
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                int top = c.getTop();
                // With the header at list position 0 the position term is 0, so the result is just
                // minus its top; a top of -120 gives 120.
                height = -top + firstVisiblePosition * c.getHeight();
            } else {
                height = headerView.getHeight() - Utils.dip2px(this, 70);
            }
        }
        return height;
    }

    /**
     * Maps a scroll offset linearly to alpha over 0 to header height minus 70dp; with a 400px
     * header and 70dp equal to 210px the range is 190px, so y=95 gives alpha 0.5 and y=190 gives
     * 1.
     */
    public void changeTitle(int y) {
        if (headerView != null) {
            float f = (float) 1 / (headerView.getHeight() - Utils.dip2px(this, 70));
            float alpha = 0f + y * f;
            titleLayout.setAlpha(alpha);
        }
    }


    private void initHeaderView() {
        // Inflated without a parent and added to the list only in initData.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_shop_header,null);
        shopImg = (ImageView) headerView.findViewById(R.id.shop_bgtop);
        shopNameTv = (TextView) headerView.findViewById(R.id.shop_shopname);
        collectionNumTv = (TextView) headerView.findViewById(R.id.shop_collectionnum);
        followImg = (ImageView) headerView.findViewById(R.id.img_follow);
        followImg.setOnClickListener(this);
        // The empty-state view lives inside the header, so it can show even when the list has no
        // item rows.
        noDataLayout = headerView.findViewById(R.id.layout_no_data);
    }

    private void initData() {
        showFullScreenDialog();
        mAdapter = new ShopAdapter(this,mList,mGoodList);
        mListView.setAdapter(mAdapter);
        // The header becomes list position 0, which getScrollY relies on.
        mListView.addHeaderView(headerView);
        // Created before the first requests; the refresh and load-more listeners set in initView
        // also call it.
        presenter  = new ShopPresenterImpl2(this);
        presenter.getShopDetail(shopid);
        presenter.getGoods(shopid,nowPage);
    }

    /**
     * A failure on the first page closes the screen. On a later page, the page number is rolled
     * back and the load-more footer is closed, so the next load-more retries the same page.
     */
    @Override
    public void finishPage() {
        if(nowPage==1){
            dialogDismiss();
            finish();
        }else {
            nowPage--;
            if (refreshLayout.isLoading()){
                refreshLayout.finishLoadmore(false);
            }
        }
    }

    @Override
    public void fillPage(ShopDetailValues shopDetailValues, List<GoodsValues> goodsValues, Page page) {
        // Kept for the load-more check against getPageCount.
        this.page = page;
        dialogDismiss();
        isCollected = shopDetailValues.isCollected();
        if (isCollected){
            followImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow));
        }else {
            followImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unfollow));
        }
        // Closes a pending load-more footer as successful before the lists are updated.
        if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(true);
        }

        // Header, storeInfo and decoration items are rebuilt only for the first page; later pages
        // only add goods.
        if (shopDetailValues!=null&&nowPage == 1) {
            storeInfo = shopDetailValues.getShop();
            fillHeader(shopDetailValues);
            mList.clear();
            if (shopDetailValues.getDecoration_item_list() != null&&shopDetailValues.getDecoration_item_list().size()!=0) {
                mList.addAll(shopDetailValues.getDecoration_item_list());
            }
        }
        // Goods are cleared only for a pull-to-refresh result, so the refreshed first page
        // replaces the old list instead of being appended to it.
        if (refreshLayout.isRefreshing()){
            mGoodList.clear();
            refreshLayout.finishRefresh();
        }
        mGoodList.addAll(goodsValues);
        // Later pages notify the existing adapter, while a first page gets a new ShopAdapter over
        // the same two lists.
        if(nowPage!=1){
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter = new ShopAdapter(this,mList,mGoodList);
            mListView.setAdapter(mAdapter);
        }
        // The empty state shows only when there are neither decoration items nor goods.
        if(mList.size()==0 &&mGoodList.size() == 0){
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void collectSuccess() {
        // The count changes locally instead of reloading the shop; a count of 12 becomes 13人.
        collectNum++;
        collectionNumTv.setText(collectNum+"人");
        isCollected = true;
        followImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_follow));
        ToastUtils.toastText("收藏成功！");

    }

    @Override
    public void delCollectSuccess() {
        // Mirror of collectSuccess; a count of 13 becomes 12人.
        collectNum--;
        collectionNumTv.setText(collectNum+"人");
        isCollected = false;
        followImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unfollow));
        ToastUtils.toastText("收藏已取消！");
    }

    private void fillHeader(final ShopDetailValues shopDetailValues) {
        StoreInfo shopInfo = shopDetailValues.getShop();
        shopInfo.getLogo();
        String shopName = shopInfo.getName();
        shopNameTv.setText(shopName);
        // If fav_count is not an integer, collectNum keeps its previous value while the text below
        // still shows the raw string.
        try {
            collectNum = Integer.parseInt(shopDetailValues.getFav_count());
        } catch (Exception e) {
        }
        collectionNumTv.setText(shopDetailValues.getFav_count()+"人");
        Decoration decoration = shopDetailValues.getDecoration();
        String headerbg = decoration.getHeader_background_image();
        // An empty background URL leaves the layout's image; otherwise Glide shows the default
        // image while loading and on error.
        if (!TextUtils.isEmpty(headerbg)){
            Glide.with(this).load(headerbg).placeholder(R.mipmap.image_shop_default)
                    .error(R.mipmap.image_shop_default).into(shopImg);
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_arrorback:
                finish();
                break;
            case R.id.shop_catgary:
                // Does nothing until the first page has supplied storeInfo.
                if (storeInfo!=null) {
                    Intent intent = new Intent(this, ShopCategory.class);
                    intent.putExtra("sid", storeInfo.getId());
                    startActivity(intent);
                }
                break;
            case R.id.img_share:
                if (storeInfo!=null){
                    CommonUtils.showShare(this,getResources().getString(R.string.app_name),storeInfo.getName(),storeInfo.getLogo(),storeInfo.getShare_url());

                }
                break;
            case R.id.img_custom_service:
                Intent mIntent;
                // Opens chat with this shop id when logged in, otherwise the login screen.
                if(Utils.isLogin()){
                    mIntent = new Intent(mContext,ChatActivity.class);
                    mIntent.putExtra("sid",shopid);
                }else {
                    mIntent = new Intent(mContext, LoginActivity.class);
                }
                startActivity(mIntent);
                break;
            case R.id.img_follow:
                // A logged-out tap opens the login screen and sends no request.
                if (!Utils.isLogin()) {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(intent);
                    break;
                }
                if (storeInfo!=null){
                    // Follows or unfollows according to the last known state; the icon and count
                    // change only in collectSuccess or delCollectSuccess.
                    if (isCollected){
                        presenter.unCollectShop(storeInfo.getId());
                    }else{
                        presenter.collectShop(storeInfo.getId());
                    }
                }
                break;
            default:
                break;
        }
    }


    private void getMore(){
        // nowPage has already been advanced by the load-more listener.
        presenter.getGoods(shopid,nowPage);
    }
    @Override
    public void setStatusBarColor(Activity activity, int statusColor) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏设为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Window window = activity.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void StatusBarLightMode(Activity activity) {

    }




}
