/*
 * Shows a paged list of recommended goods, either new (type "1") or hot (type "2"), where the type
 * comes from the launching intent. onCreate builds the views, creates the presenter and requests
 * page 1, and the presenter answers through v_onGetRecommendGoodsListSuccess or
 * v_onGetRecommendGoodsListFail. Pull-to-refresh resets nowPage and clears dataList, while
 * load-more increments nowPage and checks it against the last Page received. Each success appends
 * to dataList, which is shared with GoodsListAdapter, fills the banner on page 1 and asks for a
 * header ad. getAdListSuccess then sizes and shows that ad image.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.GoodsListAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RecommendGoodsListPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.AdvertisementBean;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RecommendGoodsListView;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;

public class RecommendNewGoodsListActivity extends BaseActivity implements View.OnClickListener, RecommendGoodsListView, AdapterView.OnItemClickListener {

    private ImageView btnLeft;
    private TextView btnRight;
    private ListView mListView;
    private LinearLayout gdlist_linenodata;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    /**
     * Backing list shared by reference with GoodsListAdapter, so changes here only appear after
     * notifyDataSetChanged; list positions are offset by one because of the header view.
     */
    private List<GoodsValues> dataList = new ArrayList<>();
    /**
     * One-based number of the page most recently requested; a failed load-more moves it back.
     */
    private int nowPage = 1;
    /**
     * Paging info from the latest success; it stays null until the first success, and while null,
     * load-more just stops.
     */
    private Page page;
    private GoodsListAdapter goodsListAdapter;
    private RecommendGoodsListPresenterImpl recommendGoodsListPresenter;
    private View topView;
    private ImageView imgTop;
    private TextView tvTop;
    private Banner banner;
    /**
     * getStringExtra yields null when the extra is absent, and then neither request branch in
     * requestData matches.
     */
    private String type = "";
    private List<AdvertisementBean> adList = new ArrayList<>();
    private View topImgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_goods_list);
        Intent intent = getIntent();
        if (intent != null) {
            // Must be read before initViews, which picks the title from it.
            type = intent.getStringExtra("type");
        }
        initViews();
        setListener();
        intdate();
        // Without a network the first page is never requested, and the list stays empty until a
        // successful refresh.
        if (Utils.isNetWorkConnected(RecommendNewGoodsListActivity.this)) {
            requestData();
        } else {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
        }
    }

    private void requestData() {
        // Only the success callback dismisses this dialog.
        showFullScreenDialog("加载中...");
        // Any type other than "1" or "2" sends no request.
        if (TextUtils.equals(type, "1")) {
            recommendGoodsListPresenter.getNewRecommendGoodsList(nowPage);
        } else if (TextUtils.equals(type, "2")) {
            recommendGoodsListPresenter.getHotRecommendGoodsList(nowPage);
        }
    }

    private void intdate() {
        recommendGoodsListPresenter = new RecommendGoodsListPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Any value other than "1", including null, gets the hot-list title.
        if (TextUtils.equals(type, "1")) {
            tvTitle.setText("新品推荐");
        } else {
            tvTitle.setText("热门推荐");
        }
        gdlist_linenodata = (LinearLayout) findViewById(R.id.layout_no_data);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        // Loading the next page starts only from an explicit pull-up, never when the list merely
        // reaches its end.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (Utils.isNetWorkConnected(RecommendNewGoodsListActivity.this)) {
                    // Reset before requesting so the fresh first page is not appended to old rows;
                    // notifying now empties the visible list right away.
                    nowPage = 1;
                    dataList.clear();
                    goodsListAdapter.notifyDataSetChanged();
                    requestData();
                } else {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    // Finishing here stops the header from spinning, because no request will call
                    // back.
                    refreshLayout.finishRefresh();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (Utils.isNetWorkConnected(RecommendNewGoodsListActivity.this)) {

                    if (page == null) {
                        refreshLayout.finishLoadmore();
                        return;
                    }
                    // Example: with a page count of 3 and nowPage at 3, this makes 4, which
                    // exceeds 3, so no request is sent and the "no more data" toast shows.
                    nowPage++;
                    if (nowPage > page.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastText("没有更多数据了");
                        }
                    } else requestData();
                } else {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                }
            }
        });
        mListView = (ListView) findViewById(R.id.list_goods);
        mListView.setOnItemClickListener(this);

        // The header is added before setAdapter and occupies list position 0, which onItemClick
        // relies on.
        topView = LayoutInflater.from(this).inflate(R.layout.top_recommend_goods_top, null);
        imgTop = (ImageView) topView.findViewById(R.id.img_top);
        tvTop = (TextView) topView.findViewById(R.id.tv_top);
        mListView.addHeaderView(topView);

        goodsListAdapter = new GoodsListAdapter(this, dataList);
        mListView.setAdapter(goodsListAdapter);

        banner = (Banner) topView.findViewById(R.id.banner);
        topImgLayout = topView.findViewById(R.id.layout_top_img);

    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide requests are paused only when this runs on the main thread and the activity is not
        // finishing. Glide refuses an activity that reports itself destroyed.
        if (Util.isOnMainThread() && !this.isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void v_onGetRecommendGoodsListSuccess(ArrayList<GoodsValues> goodsValues, List<AdvertisementBean> advertisementBeans, Page pages) {
        // Stored first so the next load-more compares against the newest page count.
        this.page = pages;
        // Ends whichever gesture started the request; the initial load from onCreate is neither,
        // so both checks fail.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // The banner shows the ads of the first page (only the hot list brings any).
        if (nowPage == 1) {
            adList = advertisementBeans;
            setBanner();
        }
        // Appends; a refresh already cleared the list, so page 1 does not duplicate rows.
        dataList.addAll(goodsValues);
        dialogDismiss();
        if (dataList.size() > 0) {
            gdlist_linenodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            gdlist_linenodata.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        // Asks for the header ad of slot 10 (new) or 11 (hot) after every successful page.
        if (TextUtils.equals(type, "1")) {
            //获取对应的广告位接口
            recommendGoodsListPresenter.getAdList(10);
        } else if (TextUtils.equals(type, "2")) {
            recommendGoodsListPresenter.getAdList(11);
        }
        goodsListAdapter.notifyDataSetChanged();


    }

    /**
     * Collects only non-empty image URLs; with none, the banner is hidden and keeps its old
     * layout. Otherwise it spans the screen width at 0.8 of that height, e.g. 1080 px wide gives
     * 864 px high.
     */
    private void setBanner() {
        List<String> ims = new ArrayList<>();
        for (AdvertisementBean bean : adList) {
            if (!TextUtils.isEmpty(bean.getImg()))
                ims.add(bean.getImg());
        }
        if (ims.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = Utils.getScreenWidth(mContext);
        layoutParams.height = (int) ((layoutParams.width * 0.8));
        banner.setLayoutParams(layoutParams);
        banner.setImages(ims)
                .setImageLoader(new GlideImageLoader())
                .start();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到商品详情
        if (position == 0) return;
        startActivity(new Intent(this, GoodsDetailsActivity.class)
                .putExtra("id", (dataList.get(position - 1).getId()) + ""));
    }


    @Override
    public void v_onGetRecommendGoodsListFail(StatusValues statusValue) {
        if (refreshLayout.isRefreshing()) {
            // A failed refresh leaves the already cleared list empty.
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Undoes the increment from onLoadmore so the next pull-up requests the same page
            // again.
            nowPage--;
        }
    }

    @Override
    public void getAdListSuccess(List<IndexAdValues> mList) {
        // Only the first ad is used; an empty list or a missing image leaves the header layout
        // untouched.
        if (mList != null && mList.size() > 0) {
            IndexAdValues indexAdValues = mList.get(0);
            if (TextUtils.isEmpty(indexAdValues.getImg())) return;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImgLayout.getLayoutParams();
            layoutParams.width = Utils.getScreenWidth(mContext);
            layoutParams.topMargin = Utils.dip2px(mContext, 5);
            if (indexAdValues.getLocation() != null) {
                // Height keeps the ad's aspect ratio at full screen width, e.g. 300/750 × 1080 =
                // 432 px. Zero dimensions use 0.23 of the screen height, and a missing location
                // uses 0.23 of the width (1080 → 248).
                if (indexAdValues.getLocation().getHeight() != 0 && indexAdValues.getLocation().getWidth() != 0)
                    layoutParams.height = (int) (((float) indexAdValues.getLocation().getHeight() / (float) indexAdValues.getLocation().getWidth()) * Utils.getScreenWidth(mContext));
                else layoutParams.height = (int) (Utils.getScreenHeight(mContext) * 0.23);
            } else {
                layoutParams.height = (int) (Utils.getScreenWidth(mContext) * 0.23);
            }
            imgTop.setVisibility(View.VISIBLE);
            tvTop.setText(indexAdValues.getTxt());
            // SOURCE caches the original downloaded data on disk rather than a resized copy.
            Glide.with(this).load(indexAdValues.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgTop);
            topImgLayout.setLayoutParams(layoutParams);
        }
    }
}
