/*
 * Builds the store home page: a banner, several ad images, a horizontal strip that switches
 * between two item lists, a quick-navigation grid and a "guess you like" goods grid. onViewCreated
 * measures the screen, reads the "red_packet" argument and wires up the views. It then creates an
 * IndexPresenterImpl with this fragment as its view and calls getData, which either requests the
 * index URL or replays cached JSON when offline. The presenter answers through the IndexView
 * callbacks below, and most of them call getSuccess before filling their section. Pull-to-refresh,
 * the error layout's retry tap and a posted RefreshData event all start a new load.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListForActiveActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.MapActivity;
import so.shanku.cloudbusiness.activity.RecommendNewGoodsListActivity;
import so.shanku.cloudbusiness.activity.ScanCommonActivity;
import so.shanku.cloudbusiness.activity.UserSearchActivity;
import so.shanku.cloudbusiness.adapter.Index_Ad4Adapter;
import so.shanku.cloudbusiness.adapter.Index_Ad6ListAdapter;
import so.shanku.cloudbusiness.adapter.Index_HshopGridAdapter;
import so.shanku.cloudbusiness.adapter.Index_HtuijianGridAdapter;
import so.shanku.cloudbusiness.adapter.Index_InterestAdapter;
import so.shanku.cloudbusiness.adapter.Index_NavAdapter;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.base.BaseRequestFragment;
import so.shanku.cloudbusiness.presenter.IndexPresenterImpl;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.IndexView;
import so.shanku.cloudbusiness.widget.ChooseRedPacketDialog;
import so.shanku.cloudbusiness.widget.CouponReceivedSuccessDialog;
import so.shanku.cloudbusiness.widget.NotScrollGridView;
import so.shanku.cloudbusiness.widget.RedPacketReceivedFailedDialog;
import so.shanku.cloudbusiness.widget.RedPacketReceivedSuccessDialog;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;
import so.shanku.cloudbusiness.widget.banner.OnBannerListener;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 首页
 */
public class IndexFragment extends BaseRequestFragment implements IndexView, View.OnClickListener {

    private View view;
    private GridView hGridview;
    /**
     * Adapter for the shop tab of the shared strip; the strip's click listener compares the grid's
     * current adapter with this instance to tell which tab is showing.
     */
    private Index_HshopGridAdapter shopadapter; //店铺gridview
    private Index_HtuijianGridAdapter tuijianadapter;//推荐
    private TextView text_tuijian; // 推荐
    private TextView text_teseguan; //特色馆

    /**
     * Shop-tab items as last delivered by setToday, with one extra "more" placeholder at the end;
     * setshopadapter sizes the strip from this list's length.
     */
    private ArrayList<IndexAdValues> todayList = new ArrayList<>();
    /**
     * Recommend-tab items as last delivered by setNewData, with one extra "more" placeholder at
     * the end, used the same way as todayList.
     */
    private ArrayList<IndexAdValues> newList = new ArrayList<>();
    private Dialog mDialog;
    private Activity mActivity;
    private ImageView imgclose;
    private TextView textgo;
    private TextView couponNumDes;
    private RelativeLayout index_reltoday;

    private String red_id = "";
    private Banner banner;//首页banner控件
    private List<String> bannerImgList = new ArrayList<>();//轮播图数据
    private ImageView ad2_img1;//图片1
    private ImageView ad2_img2;
    private ImageView ad2_img3;
    private ImageView ad2_img4;
    private ImageView image1;
    private ImageView image2;
    private TextView index_interesttext;//猜你喜欢文本
    private Index_InterestAdapter adapter;//猜你喜欢适配器
    private NotScrollGridView index_interestgridview;//猜你喜欢gridview
    private Index_NavAdapter navAdapter;//快捷导航适配器
    private LinearLayout index_linetopsearch;//顶部搜索的线性布局
    private LinearLayout index_lineteseguan;
    private LinearLayout index_linetuijian;
    private ImageView index_imgsaoyisao;
    private ImageView index_imgred;
    private SmartRefreshLayout refreshLayout;
    /**
     * Screen width in pixels, captured once in onViewCreated; the ad sections use it as their base
     * width and derive heights from it.
     */
    private int screen_weight;
    private int screen_height;
    private IndexPresenterImpl indexPresenter;
    private ClassicsHeader refreshHeard;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Holds the "red_packet" argument read in onViewCreated.
     */
    private String type = "";
    private NotScrollGridView index_navgridview;//快捷导航gridview
    private LinearLayout layoutOldShop;
    private ImageView imgOldShop;
    private Index_Ad6ListAdapter ad6ListAdapter;

    private ImageView ad5_img;
    private Index_Ad4Adapter ad4Adapter;

    /**
     * Factory that stores type under the "red_packet" key. onViewCreated calls getArguments()
     * without a null check, so the fragment must be created here or be given equivalent arguments.
     */
    public static IndexFragment indexInstance(String type) {
        IndexFragment indexFragment = new IndexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("red_packet", type);
        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached so callbacks and click handlers can pass the activity to dialogs, AdMatchUtils
        // and Utils without calling getActivity() again.
        mActivity = getActivity();
        mSVProgressHUD = new SVProgressHUD(getActivity());
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screen_weight = metric.widthPixels;     // 屏幕宽度（像素）
        screen_height = metric.heightPixels;
        type = getArguments().getString("red_packet");

        // Views must be bound before getData runs, because the offline failure branch already
        // reads refreshLayout.
        initView(view);
        // Registration lets onEventMainThread receive RefreshData posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The presenter is built after the views exist because its callbacks write straight into
        // them. It gets the same cache that the offline branch of getData reads from.
        indexPresenter = new IndexPresenterImpl(this);
        indexPresenter.setaCache(aCache);
        getData();
        // The retry tap on the base class's error layout repeats the full online/offline decision
        // in getData.
        setOnLayoutNetErrorClick(new OnLayoutNetErrorClick() {
            @Override
            public void onNetErrorClick() {
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the home page. With a network it requests BaseApi.URL_INDEX and the results arrive
     * through the IndexView callbacks. Without a network it replays the JSON cached under
     * "indexfragment" through ansydata. If nothing is cached, it shows the error state instead.
     */
    private void getData() {
        if (!Utils.isNetWorkConnected(getContext())) {
            JSONObject jsonObject = aCache.getAsJSONObject("indexfragment");
            if (jsonObject != null) {
                indexPresenter.ansydata(jsonObject);
            } else {
                // finishRefresh is only called when a pull-to-refresh is in progress, so a first
                // load or a retry tap never touches the refresh header.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
                super.getFailNetError();
                super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
                super.setEmptyText("数据获取失败，请点击重试");
            }
        } else {
            indexPresenter.getIndexPage(BaseApi.URL_INDEX);
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        index_imgsaoyisao = (ImageView) view.findViewById(R.id.index_imgsaoyisao);
        index_imgsaoyisao.setOnClickListener(this);
        index_imgred = (ImageView) view.findViewById(R.id.index_imgred);
        index_imgred.setOnClickListener(this);

        layoutOldShop = (LinearLayout) view.findViewById(R.id.layout_old_shop);
        imgOldShop = (ImageView) view.findViewById(R.id.index_old_shop);
        layoutOldShop.setOnClickListener(this);

        //主界面中搜索的布局
        index_linetopsearch = (LinearLayout) view.findViewById(R.id.index_linetopsearch);
        // The top search bar only opens UserSearchActivity and passes no extras.
        index_linetopsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserSearchActivity.class);
                startActivity(intent);
            }
        });
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setScaleType(6);//轮播图填满

        ad2_img1 = (ImageView) view.findViewById(R.id.ad2_img1); //img1
        index_interesttext = (TextView) view.findViewById(R.id.index_interesttext);
        index_interestgridview = (NotScrollGridView) view.findViewById(R.id.index_interestgridview);
        index_interestgridview.setFocusable(false);
        index_interestgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is parsed to an int and turned back into a string, so a non-numeric id
                // throws NumberFormatException here, and a padded id such as "007" is passed on as
                // "7".
                GoodsValues values = (GoodsValues) parent.getItemAtPosition(position);
                int goodsid = Integer.valueOf(values.getId());
                Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                intent.putExtra("id", goodsid + "");
                startActivity(intent);

            }
        });
        index_navgridview = (NotScrollGridView) view.findViewById(R.id.index_navgridview);
        index_navgridview.setFocusable(false);
        index_navgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ids checked here are the three fixed ones built in setNav. Id 1 opens
                // GoodsListForActiveActivity with int type 2, id 2 opens
                // RecommendNewGoodsListActivity with String type "2", and id 3 opens
                // GoodsListForActiveActivity with int type 3. The receiving screens must read the
                // extra with the matching type.
                IndexAdValues item = (IndexAdValues) parent.getItemAtPosition(position);
                if (item.getId() == 1) {
                    Intent intent = new Intent(getContext(), GoodsListForActiveActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else if (item.getId() == 2) {
                    Intent intent = new Intent(getContext(), RecommendNewGoodsListActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (item.getId() == 3) {
                    Intent intent = new Intent(getContext(), GoodsListForActiveActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    ToastUtils.toastText("敬请期待..");
                }
            }
        });

        //下拉刷新控件
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // A pull-to-refresh reruns getData; the spinner is stopped in setTopAd on success or in
        // the failure paths.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        refreshHeard = (ClassicsHeader) view.findViewById(R.id.refreshLayout_Heard);

            /*店铺*/
        hGridview = (GridView) view.findViewById(R.id.grid);

        index_lineteseguan = (LinearLayout) view.findViewById(R.id.index_lineteseguan);
        text_tuijian = (TextView) view.findViewById(R.id.text_tuijian);
        text_teseguan = (TextView) view.findViewById(R.id.text_teseguan);
        // The shop tab starts highlighted, which matches setshopadapter's styling before any data
        // arrives.
        text_teseguan.setTextColor(getResources().getColor(R.color.textcolor_red));
        index_lineteseguan.setOnClickListener(this);
        index_linetuijian = (LinearLayout) view.findViewById(R.id.index_linetuijian);
        index_linetuijian.setOnClickListener(this);


        // One listener serves both tabs of the strip. The last position is always the "more"
        // placeholder appended in setToday or setNewData. For example, three server items give a
        // count of 4, so position 3 is the placeholder. On the shop tab it only shows a toast; on
        // the recommend tab it opens RecommendNewGoodsListActivity with type "1". Every other
        // position goes through toChange.
        hGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexAdValues values = (IndexAdValues) parent.getItemAtPosition(position);
                if (parent.getAdapter() == shopadapter) {
                    if (position == parent.getCount() - 1) {
                        ToastUtils.toastText("敬请期待...");
                    } else {
                        toChange(values);
                    }
                } else {
                    if (position == parent.getCount() - 1) {
                        Intent intent = new Intent(getContext(), RecommendNewGoodsListActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else {
                        toChange(values);
                    }
                }

            }
        });


        // The title's right button is bound here by id with this fragment's onClick, which opens
        // the map.
        view.findViewById(R.id.index_titleright).setOnClickListener(this);
    }

    /**
     * Switches the strip to the shop tab by recoloring and selecting the tab headers, resizing the
     * grid to todayList's length and installing a new adapter. The new adapter is needed because
     * the strip's click listener tells the tabs apart by adapter identity.
     */
    private void setshopadapter() {
        text_teseguan.setTextColor(getResources().getColor(R.color.textcolor_red));
        text_tuijian.setTextColor(getResources().getColor(R.color.textcolor_gray));
        index_lineteseguan.setSelected(true);
        index_linetuijian.setSelected(false);
        setgirdwidth(todayList.size());
        shopadapter = new Index_HshopGridAdapter(getContext(), todayList);
        hGridview.setAdapter(shopadapter);
    }

    /**
     * Lays the strip out as a single row by using one column per item. Each column is 140dp wide,
     * and the grid is at least as wide as the screen. With density 3, five items give 5*140*3 =
     * 2100px, which stays 2100 on a 1080px-wide screen. Two items give 840px, which is raised to
     * 1080. Columns are always 420px with no stretching.
     */
    private void setgirdwidth(int size) {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;

        int gridviewWidth = (int) (size * 140 * density); // gridivew宽度

        if (gridviewWidth < metric.widthPixels) {
            gridviewWidth = metric.widthPixels;
        }
        int itemWidthpxs = (int) (140 * density);
        // LinearLayout.LayoutParams are used, so the grid's parent in the layout is expected to be
        // a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        hGridview.setLayoutParams(params); // 设置gridview的布局参数
        hGridview.setColumnWidth(itemWidthpxs);// 设置列表项宽
        hGridview.setHorizontalSpacing(1); // 设置gridview横向列表间距为1px
        hGridview.setStretchMode(GridView.NO_STRETCH);
        hGridview.setNumColumns(size); // 设置列数为列表的长度
        hGridview.setSmoothScrollbarEnabled(true);

    }


    @Override
    public void setToday(ArrayList<IndexAdValues> list) {
        super.getSuccess();
        // A null list leaves the previous shop items and adapter in place.
        if (list != null) {
            todayList = list;
            IndexAdValues values = new IndexAdValues();
            values.setImg("more");
            // The placeholder is appended to the same list object the presenter passed in, so the
            // caller's list also grows by one.
            todayList.add(values);
            // This also selects the shop tab. Because setNewData selects the recommend tab in the
            // same way, whichever of the two callbacks arrives last decides which tab is shown.
            setshopadapter();
        }
    }

    @Override
    public void setNewData(ArrayList<IndexAdValues> list) {
        super.getSuccess();
        if (list != null) {
            newList = list;
            IndexAdValues values = new IndexAdValues();
            values.setImg("more");
            newList.add(values);
            settuijiianadapter();
        }
    }

    @Override
    public void getDataFail(StatusValues values) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        }
        super.getFailNetError();
        super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
        super.setEmptyText("数据获取失败，请点击重试");
        ToastUtils.toastText(values.getError_message());
    }

    /**
     * Mirror of setshopadapter for the recommend tab, built from newList with a new
     * Index_HtuijianGridAdapter.
     */
    private void settuijiianadapter() {
        text_teseguan.setTextColor(getResources().getColor(R.color.textcolor_gray));
        text_tuijian.setTextColor(getResources().getColor(R.color.textcolor_red));
        index_linetuijian.setSelected(true);
        index_lineteseguan.setSelected(false);
        setgirdwidth(newList.size());
        tuijianadapter = new Index_HtuijianGridAdapter(getContext(), newList);
        hGridview.setAdapter(tuijianadapter);
    }

    @Override
    public void setTopAd(final ArrayList<IndexAdValues> list) {
        super.getSuccess();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }
        if (list != null && list.size() > 0) {
            bannerImgList.clear();
            banner.clearDisappearingChildren();
            IndexAdValues values = list.get(0);
            // The banner height follows the first ad's aspect ratio at full screen width. For a
            // 750x300 location on a 1080px screen, 300/750*1080 = 432px. If the location is
            // missing or has a zero side, the height from the layout file is kept.
            if (values.getLocation() != null && values.getLocation().getHeight() != 0 && values.getLocation().getWidth() != 0) {
                ViewGroup.LayoutParams params = banner.getLayoutParams();
                // The cast requires the banner's parent to supply LinearLayout params; any other
                // parent type throws ClassCastException.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                float height = (float) values.getLocation().getHeight();
                float width = (float) values.getLocation().getWidth();
                linearParams.width = Utils.getScreenWidth(mActivity);
                linearParams.height = (int) (height / width * linearParams.width);
                banner.setLayoutParams(linearParams);
            }

            // One image URL is taken from each ad, in list order, so banner positions line up with
            // list indices.
            for (int i = 0; i < list.size(); i++) {
                bannerImgList.add(list.get(i).getImg());
            }
            banner.setImages(bannerImgList).setImageLoader(new GlideImageLoader(R.mipmap.icon_load_default)).start();
            final ArrayList<IndexAdValues> shown = new ArrayList<>(list);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Positions match a copy of the list the banner images came from, so a later
                    // reply that empties the presenter's list doesn't change it.
                    IndexAdValues values = shown.get(position);
                    toChange(values);
                }
            });
        }
    }

    @Override
    public void setAd2(final ArrayList<IndexAdValues> list) {
        super.getSuccess();
        if (list != null && list.size() > 0) {
            // The size is applied in a posted runnable, so it lands on a later main-thread pass.
            // The click listener and image load below take effect at once.
            index_imgred.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = index_imgred.getLayoutParams();
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                    // The width is the screen minus 20dp. For a 1080px screen at density 3 that is
                    // 1020px, and a 690x200 location then gives 200/690*1020 = 295px. Without
                    // usable dimensions the height falls back to 23% of the screen width,
                    // 1080*0.23 = 248px.
                    linearParams.width = screen_weight - Utils.dip2px(mActivity, 20);
                    IndexAdValues values = list.get(0);

                    if (values.getLocation() != null) {
                        if (values.getLocation().getHeight() != 0 && values.getLocation().getWidth() != 0) {
                            float height = (float) values.getLocation().getHeight();
                            float width = (float) values.getLocation().getWidth();
                            linearParams.height = (int) (height / width * linearParams.width);
                        } else {
                            linearParams.height = (int) (screen_weight * 0.23);
                        }
                    } else {
                        linearParams.height = (int) (screen_weight * 0.23);
                    }
                    index_imgred.setLayoutParams(linearParams);
                }
            });
            index_imgred.setVisibility(View.VISIBLE);
            final IndexAdValues ad = list.get(0);
            // This replaces the listener set in initView, whose onClick case falls through to
            // default, so a tap now opens the first ad's URL.
            index_imgred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toChange(ad);
                }
            });
            // The placeholder is set first so the old image is not shown while Glide loads the new
            // one.
            index_imgred.setImageResource(R.mipmap.icon_load_default);
            Glide.with(getContext())
                    .load(list.get(0).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(index_imgred);
        }
    }

    @Override
    public void setAd3(final ArrayList<IndexAdValues> list) {
        super.getSuccess();
        if (list != null && list.size() > 0) {
            ad2_img1.setVisibility(View.VISIBLE);
            ad2_img1.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams para1 = ad2_img1.getLayoutParams();
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) para1;
                    linearParams.width = screen_weight;
                    IndexAdValues values = list.get(0);
                    if (values.getLocation() != null) {
                        if (values.getLocation().getHeight() != 0 && values.getLocation().getWidth() != 0) {
                            float height = (float) values.getLocation().getHeight();
                            float width = (float) values.getLocation().getWidth();
                            linearParams.height = (int) (height / width * screen_weight);
                        } else {
                            linearParams.height = (int) (screen_weight * 0.23);
                        }
                    } else {
                        linearParams.height = (int) (screen_weight * 0.23);
                    }
                    ad2_img1.setLayoutParams(linearParams);
                }
            });
            final IndexAdValues ad = list.get(0);
            ad2_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toChange(ad);
                }
            });
            Glide.with(getContext())
                    .load(list.get(0).getImg())
                    .asBitmap()
                    .placeholder(R.mipmap.icon_load_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ad2_img1);
        }
    }

    /**
     * Items without a URL, and null items, are ignored, which is why the "more" placeholders are
     * never routed here. The URL is matched and handled by AdMatchUtils using the cached activity.
     */
    private void toChange(IndexAdValues values) {
        if (values != null && values.getUrl() != null) {
            String url = values.getUrl();
            new AdMatchUtils(mActivity, true, false).adUrlMatch(url);
        }
    }

    /* 猜你喜欢
     * @param list
     */
    @Override
    public void setInterest_goods(ArrayList<GoodsValues> list) {
        // The list is dereferenced without a null check, so the presenter must pass a non-null
        // list. An empty list keeps the previous grid contents.
        super.getSuccess();
        if (list.size() > 0) {
            adapter = new Index_InterestAdapter(getContext(), list);
            index_interestgridview.setAdapter(adapter);
        }
    }

    @Override
    public void setAd4(final ArrayList<IndexAdValues> list) {
        super.getSuccess();
        if (list != null && list.size() > 0) {
            layoutOldShop.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgOldShop.getLayoutParams();
            params.width = screen_weight;
            IndexAdValues values = list.get(0);
            if (values.getLocation() != null) {
                if (values.getLocation().getHeight() != 0 && values.getLocation().getWidth() != 0) {
                    float height = (float) values.getLocation().getHeight();
                    float width = (float) values.getLocation().getWidth();
                    params.height = (int) (height / width * screen_weight);
                } else {
                    params.height = (int) (screen_weight * 0.23);
                }
            } else {
                params.height = (int) (screen_weight * 0.23);
            }
            imgOldShop.setLayoutParams(params);
            imgOldShop.setVisibility(View.VISIBLE);
            imgOldShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads list.get(0) at tap time from the list this callback
                    // received.
                    toChange(list.get(0));
                }
            });
            imgOldShop.setImageResource(R.mipmap.icon_load_default);
            Glide.with(this)
                    .load(list.get(0).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgOldShop);
        } else {
            layoutOldShop.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAd5(ArrayList<IndexAdValues> list) {
    }

    @Override
    public void setAd6(ArrayList<IndexAdValues> list) {

    }

    @Override
    public void setNav(ArrayList<IndexAdValues> list) {
        super.getSuccess();
        ArrayList<IndexAdValues> nav = new ArrayList<>();
        IndexAdValues values1 = new IndexAdValues();
        values1.setName("折扣专区");
        values1.setTxt("享折扣 实惠买");
        values1.setId(1);
        nav.add(values1);
        IndexAdValues values2 = new IndexAdValues();
        values2.setName("热门推荐");
        values2.setTxt("热销榜单 口碑好货");
        values2.setId(2);
        nav.add(values2);
        IndexAdValues values3 = new IndexAdValues();
        values3.setName("满减购");
        values3.setTxt("拼好货 满减购");
        values3.setId(3);
        nav.add(values3);
        navAdapter = new Index_NavAdapter(getActivity(), nav);
        index_navgridview.setAdapter(navAdapter);
    }

    @Override
    public void tokenfaile() {
        relogin();
    }

    @Override
    public void receiveRedSuccess(UserRedPacketValue packetValue) {
        mSVProgressHUD.dismiss();
        new RedPacketReceivedSuccessDialog(mActivity, packetValue).show();
    }

    @Override
    public void receiveRedFailed(StatusValues values) {
        mSVProgressHUD.dismiss();
        new RedPacketReceivedFailedDialog(mActivity, values).show();
    }

    @Override
    public void receiveCouponSuccess(UserCouponValue couponValue) {
        mSVProgressHUD.dismiss();
        new CouponReceivedSuccessDialog(mActivity, couponValue).show();
    }

    @Override
    public void receiveCouponFailed(StatusValues values) {
        mSVProgressHUD.dismiss();
        new ChooseRedPacketDialog.CouponReceivedFailedDialog(mActivity, values).show();

    }

    @Override
    public void receiveNewUserCouponSuccess(String img_url, int type, int intId, int triggered_way) {
        mSVProgressHUD.dismiss();
        // Both fragments are told to reload before the dialog opens, so they reflect the newly
        // received coupon.
        EventBus.getDefault().post(new MineFragment.RefreshData());
        EventBus.getDefault().post(new ShopCartFragment.RefreshData());
        ((MainActivity) getActivity()).showRedDialog(img_url, type, intId);
    }

    @Override
    public void receiveNewUserCouponFailed(StatusValues values) {
        mSVProgressHUD.dismiss();
        // A "NOT_FOUND" error is silently ignored; any other error is shown as a toast.
        if (TextUtils.equals(values.getError(), "NOT_FOUND")) {
            return;
        } else {
            ToastUtils.toastText(values.getError_message());
        }
    }

    @Override
    public void onDestroy() {
        //暂停Glide的所有正在进行的网络请求
        try {
            if (Util.isOnMainThread()) {
                if (!getActivity().isFinishing()) {
                    Glide.with(this).pauseRequests();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_lineteseguan://特惠
                setshopadapter();
                break;
            case R.id.index_linetuijian://推荐
                settuijiianadapter();
                break;
            case R.id.index_imgsaoyisao://扫一扫
                Intent intent = new Intent(getActivity(), ScanCommonActivity.class);
                startActivity(intent);
                break;
            case R.id.index_titleright: {
                Intent intent2 = new Intent(getActivity(), MapActivity.class);
                // The map screen is told through this flag to fetch the shop list.
                intent2.putExtra("bGetShopList", true);
                startActivity(intent2);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Builds a dialog that a touch outside cannot cancel, shows the error message from values, and
     * lets either the close icon or the go text dismiss it. The message is set inside try, so a
     * null message only prints a stack trace and leaves the layout's default text.
     */
    private void showMyDialog(StatusValues values) {
        mDialog = new Dialog(getContext(), R.style.Translucent_NoTitle);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_red, null);
        imgclose = (ImageView) view.findViewById(R.id.dialog_imgclose);
        textgo = (TextView) view.findViewById(R.id.text_go);
        couponNumDes = (TextView) view.findViewById(R.id.dialog_texttishi);
        try {
            couponNumDes.setText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        textgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view); // 自定义布局应该在这里添加，要在dialog.show()的前面
        mDialog.show();
    }


    /**
     * Empty marker event; posting an instance anywhere makes this fragment reload its home page
     * data.
     */
    public static class RefreshData {
        public RefreshData() {

        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. The reload goes
     * straight to the network request and skips getData's offline cache branch.
     */
    @Subscribe
    public void onEventMainThread(IndexFragment.RefreshData refreshData) {
        indexPresenter.getIndexPage(BaseApi.URL_INDEX);
    }

}
