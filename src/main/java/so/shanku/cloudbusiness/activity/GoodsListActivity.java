/*
 * Shows a paged product list that can be sorted, searched and switched between a list and a
 * two-column grid. Intent extras pick one of five query modes (from), and requestData sends the
 * current mode, sort key, order and nowPage to GoodsListPresenterImpl. Results come back in
 * v_onGetGoodsListSuccess or v_onGetGoodsListFail. Pull-to-refresh, load-more, sort changes and
 * searches all work by changing nowPage, sort, order or keywords and then calling requestData. A
 * page number of 1 makes the success callback replace dataList instead of appending to it. Both
 * adapters share dataList, so switching layouts needs no copying.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.GoodsSearchRecycleAdapter;
import so.shanku.cloudbusiness.adapter.GoodsSearchRecycleGridAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.IndexFragment;
import so.shanku.cloudbusiness.presenter.GoodsListPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsListView;
import so.shanku.cloudbusiness.widget.SortView;
import so.shanku.cloudbusiness.widget.SpaceItemDecoration;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener,GoodsListView{
    private GoodsListPresenterImpl goodsListPresenter;
    private ImageView btnLeft;
    private TextView btnRight;
    private ImageView imgSearch;
    private EditText edContent;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView mListView;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;

    /**
     * A single list is shared by both adapters; it is cleared and filled here and then followed by
     * notifyAdapter, never replaced by a new list.
     */
    private List<GoodsValues> dataList=new ArrayList<GoodsValues>();
    /**
     * The page being requested, starting at 1; load-more raises it and a failed load-more lowers
     * it again.
     */
    private int nowPage=1;
    /**
     * Paging info from the last successful response; it stays null until the first page arrives,
     * which blocks load-more.
     */
    private Page page;
    private String sort,order;
    private GoodsSearchRecycleAdapter goodsListAdapter;
    private GoodsSearchRecycleGridAdapter goodsGridAdapter;
    private LinearLayout gdlist_linenodata;
    private SortView sortView;

    /**
     * Selects the query in requestData: 1 by category or by keywords, 2 by keywords, 3 by keywords
     * within sid, 4 by keywords with scid and sid, 5 all goods under cid with with_sub_cid.
     */
    private int from;
    private int category;
    private String categoryName="";
    private String keywords="";
    private int sid,scid,cid;
    private int with_sub_cid;
    private boolean isList=true;
    private ImageView imgRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        goodsListPresenter=new GoodsListPresenterImpl(this);
        getIntentData();
        initViews();
        setListener();
        intdate();
    }

    private void getIntentData() {
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                // Fallbacks when a key is missing: from is 1, category and sid are 0, scid, cid
                // and with_sub_cid are -1. Without any extras, every field keeps its declared
                // initial value.
                from=bundle.getInt("from",1);
                category=bundle.getInt("category",0);
                categoryName=bundle.getString("categoryName","");
                keywords=bundle.getString("keywords","");
                sid=bundle.getInt("sid",0);
                scid=bundle.getInt("scid",-1);
                cid=bundle.getInt("cid",-1);
                with_sub_cid=bundle.getInt("with_sub_cid",-1);
            }
        }
    }

    private void requestData() {
        // The full-screen dialog is shown before every request and closed by both result
        // callbacks.
        showFullScreenDialog("加载中...");
        switch (from){
            case 1:
                // In mode 1, a non-empty keyword takes priority over the category, so typing a
                // search turns a category list into a keyword search.
                if (TextUtils.isEmpty(keywords)) {
                    goodsListPresenter.getGoodsListByCategory(category,sort,order,nowPage);
                } else {
                    goodsListPresenter.getGoodsListByKeywords(keywords,sort,order,nowPage);
                }
                break;
            case 2:
                goodsListPresenter.getGoodsListByKeywords(keywords,sort,order,nowPage);
                break;
            case 3:
                goodsListPresenter.getGoodsListByKeywords(keywords,sid,sort,order,nowPage);
                break;
            case 4:
                goodsListPresenter.getGoodsListByCategory(keywords,scid,sid,sort,order,nowPage);
                break;
            case 5:
                goodsListPresenter.getAllGoodsList(cid,with_sub_cid,sort,order,nowPage);
                break;
        }
    }


    private void intdate() {
        // setAdapter needs mListView and both adapters, which initViews creates, so this must run
        // after initViews.
        setAdapter();
        // These defaults match the sort view, whose first tab (sales) starts selected.
        sort="sale";
        order="DESC";
        if (Utils.isNetWorkConnected(GoodsListActivity.this)) {
            requestData();
        } else {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
        }
    }

    private void initViews() {
        btnLeft=(ImageView)findViewById(R.id.img_back);
        imgSearch=(ImageView)findViewById(R.id.img_search);
        imgSearch.setVisibility(View.VISIBLE);
        imgRight=(ImageView)findViewById(R.id.img_right);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));
        btnRight=(TextView)findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        edContent=(EditText)findViewById(R.id.ed_content);

        gdlist_linenodata=(LinearLayout)findViewById(R.id.gdlist_linenodata);

        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshHeard=(ClassicsHeader)findViewById(R.id.refreshLayout_Heard);
        loadMore=(ClassicsFooter)findViewById(R.id.loadLayout_Footer);
        // Load-more starts only on an explicit pull up, not automatically when the list reaches
        // the end.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(GoodsListActivity.this)){
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    GoodsListActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // A refresh restarts at page 1, so the success callback replaces the list instead
                // of appending to it.
                nowPage=1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!Utils.isNetWorkConnected(GoodsListActivity.this)){
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    GoodsListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Without a first page there is no page count to check against, so the pull just
                // ends.
                if (page==null){
                    GoodsListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                nowPage+=1;
                // With a pageCount of 3 and nowPage at 3, the increment gives 4 > 3, so no request
                // is made. nowPage stays at 4, so later pulls also stop until a refresh, sort or
                // search resets it to 1.
                if (nowPage>page.getPageCount()){
                    if (GoodsListActivity.this.refreshLayout.isLoading()) {
                        GoodsListActivity.this.refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }else {
                    requestData();
                }
            }
        });

        mListView=(RecyclerView) findViewById(R.id.list_goods);
        // Both adapters wrap the same dataList, and setAdapter chooses which one the RecyclerView
        // shows.
        goodsListAdapter=new GoodsSearchRecycleAdapter(this,dataList);
        goodsGridAdapter=new GoodsSearchRecycleGridAdapter(this,dataList);
        mListView.addItemDecoration(new SpaceItemDecoration(2));

        sortView=(SortView)findViewById(R.id.sortview);
        List<HashMap<String, Object>> listCh = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> mapSale = new HashMap<String, Object>();
        mapSale.put("text", "销量");
        mapSale.put("image", true);
        mapSale.put("isSelected", true);
        listCh.add(mapSale);

        HashMap<String, Object> mapPrice = new HashMap<String, Object>();
        mapPrice.put("text", "价格");
        mapPrice.put("image", true);
        mapPrice.put("isSelected", false);
        listCh.add(mapPrice);

        HashMap<String, Object> mapNew = new HashMap<String, Object>();
        mapNew.put("text", "上架时间");
        mapNew.put("image", true);
        mapNew.put("isSelected", false);
        listCh.add(mapNew);
        // Each map holds a label, an image flag and a selected flag; index 0, sales, is passed as
        // the initially selected tab.
        sortView.setSortArr(listCh, 0);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        sortView.setOnSortChangeListener(new SortView.OnSortChangeListener() {
            @Override
            public void sort(int tab, String order) {
                // Tab index maps to the sort key: 0 sale, 1 price, 2 create_time; the order string
                // comes straight from SortView.
                if (tab==0){
                    sort="sale";
                }
                if (tab==1){
                    sort="price";
                }
                if (tab==2){
                    sort="create_time";
                }
                GoodsListActivity.this.order=order;
                nowPage=1;
                // The old rows are cleared and redrawn before the request, so the list never shows
                // items in the previous order while it waits.
                dataList.clear();
                notifyAdapter();
                requestData();
            }
        });
        edContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to action id 0 (unspecified) or the search action; returning true
                // consumes the event.
                if (actionId == 0 ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = edContent.getText().toString().trim();
                    // keywords has already been overwritten at this point, so an empty entry is
                    // stored even though no request is made.
                    if (TextUtils.isEmpty(keywords)){
                        ToastUtils.toastText("搜索内容不能为空！");
                        return true;
                    }
                    //隐藏软键盘
                    Utils.hideKeyBord(GoodsListActivity.this);
                    nowPage=1;
                    requestData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only the adapter currently attached is notified; the other one picks up the shared list when
     * setAdapter attaches it.
     */
    private void notifyAdapter(){
        if (isList) {
            goodsListAdapter.notifyDataSetChanged();
        }else {
            goodsGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The right-hand icon shows the current mode, and each call sets a new layout manager:
     * vertical list or two-column grid.
     */
    private void setAdapter() {
        if (isList){
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_list));
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mListView.setLayoutManager(linearLayoutManager);
            mListView.setAdapter(goodsListAdapter);
        }else {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_change_colum));
            GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
            mListView.setLayoutManager(gridLayoutManager);
            mListView.setAdapter(goodsGridAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                // Unlike the keyboard search, this tap does not reject empty text; in mode 1,
                // empty keywords fall back to the category query.
                nowPage=1;
                keywords=edContent.getText().toString().trim();
                requestData();
                break;
            case R.id.img_right:
                // Toggling only re-attaches the other adapter over the same data; no request is
                // made.
                isList=!isList;
                setAdapter();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide requests are paused only when called on the main thread and the activity is not
        // finishing.
        if (Util.isOnMainThread() && !isFinishing()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    @Override
    public void v_onGetGoodsListSuccess(ArrayList<GoodsValues> newlist,Page page) {
        // The page info is saved before anything else so that the next load-more checks against
        // this response's page count.
        this.page=page;
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 means a refresh, a new sort or a new search, so the old rows are replaced; later
        // pages are appended.
        if (nowPage==1) {
            dataList.clear();
        }
        dataList.addAll(newlist);
        dialogDismiss();
        // Each successful load posts an IndexFragment.RefreshData event on the default EventBus
        // for any subscriber.
        EventBus.getDefault().post(new IndexFragment.RefreshData());
        // The empty-state layout and the list are shown one at a time, depending on whether any
        // rows are loaded after merging.
        if (dataList.size()>0){
            gdlist_linenodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }else {
            gdlist_linenodata.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        notifyAdapter();
    }

    @Override
    public void v_onGetGoodsListFail(StatusValues statusValues) {
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(false);
            // Rolling back the page number makes the next pull request the same page again; for
            // example, a failed page 3 leaves nowPage at 2.
            nowPage-=1;
        }
        dialogDismiss();
    }
}
