/*
 * Shows the user's collected goods in a swipe-menu list with pull-to-refresh and load-more, backed
 * by CollectProductListPresentImpl, which answers through the CollectProductView callbacks. Page
 * one replaces dataList and later pages append to it, and since the adapter shares dataList, each
 * change is followed by notifyDataSetChanged. A swipe reveals a delete item whose goods id is
 * queued in pendingDeleteIds until its callback arrives. Tapping a row opens GoodsDetailsActivity
 * with the goods id.
 */
package so.shanku.cloudbusiness.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.adapter.CollectProductAdapter;
import so.shanku.cloudbusiness.base.BaseRequestFragment;
import so.shanku.cloudbusiness.presenter.CollectProductListPresentImpl;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CollectProduct;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CollectProductView;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenu;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuCreator;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuItem;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuListView;

/**
 * 商品收藏列表
 */
public class CollectProductFragment extends BaseRequestFragment implements SwipeMenuListView.IXListViewListener
        , AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, CollectProductView {


    private SwipeMenuListView mListView;
    private List<CollectProduct> dataList = new ArrayList<>();
    private CollectProductAdapter collectProductAdapter;
    private Handler mHandler;
    private CollectProductListPresentImpl collectProductListPresent;
    /**
     * The 1-based page number sent with each list request; it is set back to 1 on refresh and
     * advanced on load more.
     */
    private int nowpage = 1;
    /**
     * Paging info from the most recent successful reply; it stays null until the first reply
     * arrives, and load more treats null as a restart from page 1.
     */
    private Page page;
    /**
     * Ids of goods whose delete requests are still pending, in request order. The delete success
     * callback removes the row with the oldest pending id from dataList.
     */
    private List<Integer> pendingDeleteIds = new ArrayList<Integer>();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * The presenter is built before any request, since requestData depends on it. With no network
     * the retry layout is shown instead, and tapping that layout calls requestData.
     */
    private void initView(View view) {
        collectProductListPresent = new CollectProductListPresentImpl(this);
        mHandler = new Handler();
        mListView = (SwipeMenuListView) view.findViewById(R.id.swipe_menu_goods_listView);
        mListView.setDividerHeight(1);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(this);
        mListView.setOnItemClickListener(this);
        collectProductAdapter = new CollectProductAdapter(getActivity(), dataList);
        mListView.setAdapter(collectProductAdapter);
        if (Utils.isNetWorkConnected(getContext())) {
            requestData();
        } else {
            getFailNetError();
            setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
            setEmptyText("数据获取失败，请点击重试");
        }
        // 重新加载
        setOnLayoutNetErrorClick(new OnLayoutNetErrorClick() {
            @Override
            public void onNetErrorClick() {
                requestData();
            }
        });
    }

    /**
     * Every row gets one red delete item, 90dp wide, so its click reaches onMenuItemClick with
     * index 0.
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {


            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                    0x50, 0x50)));
            deleteItem.setWidth(dp2px(90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Converts dp to pixels using the display density; for example, 90dp at density 2.0 gives
     * 180px, truncated to an int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_user_goods_collect_list;
    }

    private void requestData() {

        collectProductListPresent.getCollectProductList(nowpage);
    }

    @Override
    public void v_getCollectProductListSuccess(ArrayList<CollectProduct> arrayList, Page page) {

        this.page = page;
        if (nowpage == 1) {
            dataList.clear();
        }
        // An empty reply shows the empty state only when no items are already shown.
        if (arrayList.size() < 1 && dataList.isEmpty()) {
            getSuccessNoData();
            setEmptyDrawable(getActivity().getResources().getDrawable(R.drawable.empty_collect));
            setEmptyText("暂时没有数据");
        } else {
            dataList.addAll(arrayList);
            getSuccess();
        }
        collectProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_getCollectProductListFail(StatusValues values) {

        // A failure leaves dataList untouched and shows the retry layout, which calls requestData
        // again with the current nowpage.
        getFailNetError();
        setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
        setEmptyText("数据获取失败，请点击重试");
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        // The id is queued before the request is sent so that the later success or failure
        // callback can be matched to it; the row stays in the list until success.
        pendingDeleteIds.add(dataList.get(position).getId());
        collectProductListPresent.deleteCollectProduct(dataList.get(position).getId());
        return false;
    }

    /**
     * Removes only the first row with a matching id and does nothing if none matches, for example
     * when a refresh has already dropped that row.
     */
    private void removeById(int id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() == id) {
                dataList.remove(i);
                return;
            }
        }
    }

    @Override
    public void v_deleteCollectProductSuccess() {

        // With deletes of ids 7 and then 9 pending, the first success removes the row with id 7
        // and leaves 9 queued; an empty queue only redraws the list.
        if (!pendingDeleteIds.isEmpty()) {
            removeById(pendingDeleteIds.remove(0));
        }
        collectProductAdapter.notifyDataSetChanged();

        ToastUtils.toastText("删除成功");
    }

    @Override
    public void v_deleteCollectProductFail(StatusValues values) {
        // A failed delete still consumes the oldest queued id, which keeps later callbacks matched
        // to their requests; the row is kept.
        if (!pendingDeleteIds.isEmpty()) {
            pendingDeleteIds.remove(0);
        }

        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The click position is offset by one, so position 1 maps to dataList index 0. The id
        // comes from the nested CollectProductValues, not from the entry's own getId.
        bundle.putString("id", String.valueOf("" + dataList.get(position - 1).getCollectProductValues().getId()));
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        if (!Utils.isNetWorkConnected(getContext())) {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
            mListView.stopRefresh();
        } else {
            // The request is sent after a one-second delay on the main handler, and onLoad stops
            // the animation right after sending, before the reply arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    nowpage = 1;
                    requestData();
                    onLoad();
                }
            }, 1000);
        }

    }

    @Override
    public void onLoadMore() {
        if (!Utils.isNetWorkConnected(getContext())) {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
            mListView.stopLoadMore();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Without a page yet, load more restarts at 1; otherwise it advances. For
                    // example, nowpage 3 with 3 pages becomes 4, so only the toast is shown and no
                    // request is sent.
                    nowpage = page == null ? 1 : nowpage + 1;
                    if (page != null && nowpage > page.getPageCount()) {
                        ToastUtils.toastText("没有更多数据了");
                    } else {
                        requestData();
                    }

                    onLoad();
                }
            }, 1000);
        }

    }
}
