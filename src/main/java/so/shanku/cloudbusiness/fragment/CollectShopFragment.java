/*
 * Shows the user's collected shops in a swipe-menu list with pull-to-refresh and page-by-page
 * loading, backed by a presenter that fetches pages and deletes entries. initView wires up the
 * list and builds the presenter. It then either requests page nowpage or switches the base layout
 * to its failure state. The presenter answers through the v_ callbacks, which fill dataList (the
 * same list the adapter was built with) and then notify the adapter. Swiping a row reveals one
 * delete item; clicking it queues the shop id in pendingDeleteIds before asking the presenter, and
 * each delete callback consumes the oldest queued id. Tapping a row opens the shop screen with its
 * id.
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
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.adapter.CollectShopAdapter;
import so.shanku.cloudbusiness.base.BaseRequestFragment;
import so.shanku.cloudbusiness.presenter.CollectShopListPresentImpl;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CollectShop;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CollectShopView;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenu;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuCreator;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuItem;
import so.shanku.cloudbusiness.widget.menuListView.SwipeMenuListView;

public class CollectShopFragment extends BaseRequestFragment implements SwipeMenuListView.IXListViewListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, CollectShopView {
    private View mView;
    private SwipeMenuListView mListView;
    private CollectShopAdapter shopCollectAdapter;
    private CollectShopListPresentImpl shopCollectListPresent;
    private List<CollectShop> dataList = new ArrayList<CollectShop>();
    private Handler mHandler;
    /**
     * Page number to request next; 1 means a fresh load whose result clears dataList before the
     * new rows are added.
     */
    private int nowpage = 1;
    /**
     * Paging info from the last successful list response; it is null until one arrives, which
     * onLoadMore checks before using it.
     */
    private Page page;
    /**
     * Ids of shops whose delete requests are still pending, in request order. The delete success
     * callback removes the row with the oldest pending id from dataList.
     */
    private List<Integer> pendingDeleteIds = new ArrayList<Integer>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        shopCollectListPresent = new CollectShopListPresentImpl(this, sharedPreferences);
        // Handler that runs the refresh and load-more requests after a one-second delay.
        mHandler = new Handler();
        mListView = (SwipeMenuListView)view.findViewById(R.id.swipe_menu_listView);
        mListView.setDividerHeight(1);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(this);
        mListView.setOnItemClickListener(this);
        shopCollectAdapter = new CollectShopAdapter(getActivity(),dataList);
        mListView.setAdapter(shopCollectAdapter);
        // When offline at start, no request is sent and the base layout shows its failure state;
        // the retry listener registered below calls requestData when that state is tapped.
        if (Utils.isNetWorkConnected(getContext())) {
            requestData();
        } else {
            super.getFailNetError();
            super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
            super.setEmptyText("数据获取失败，请点击重试");
        }
        super.setOnLayoutNetErrorClick(new OnLayoutNetErrorClick() {
            @Override
            public void onNetErrorClick() {
                requestData();
            }
        });
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_user_shop_collect_list;
    }

    /**
     * Converts density-independent pixels to pixels for the current screen, truncated to int; for
     * example, 90 dp on a display with density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the same single red delete item, 90 dp wide, for every row's swipe menu.
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // 创建一个deleteItem
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getActivity());
            // 设置item背景
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD,
                    0x50, 0x50)));
            // 设置item的宽度
            deleteItem.setWidth(dp2px(90));
            // 设置item的title
            deleteItem.setTitle("删除");
            // 设置item的title文字尺寸
            deleteItem.setTitleSize(17);
            // 设置item的title文字颜色
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    private void requestData(){
        shopCollectListPresent.getShopCollectList(nowpage);
    }

    @Override
    public void v_getShopCollectListSuccess(ArrayList<CollectShop> dataList, Page page) {
        this.page = page;
        if (nowpage == 1) {
            this.dataList.clear();
        }
        // An empty response with no rows already shown switches the base layout to the no-data
        // state with the collect placeholder image.
        if (dataList.size() < 1 && this.dataList.isEmpty()) {
            super.getSuccessNoData();
            super.setEmptyDrawable(getActivity().getResources().getDrawable(R.drawable.empty_collect));
            super.setEmptyText("暂时没有数据");
        } else {
            this.dataList.addAll(dataList);
            super.getSuccess();
        }
        shopCollectAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_getShopCollectListFail(StatusValues statusValues) {
        // Leaves dataList and nowpage as they were and shows the base failure layout plus the
        // server's error message; tapping that layout requests the current nowpage again.
        super.getFailNetError();
        super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
        super.setEmptyText("数据获取失败，请点击重试");
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Records the id before the request so the matching success or failure callback can find
        // it; the row stays in dataList until the server confirms.
        pendingDeleteIds.add(dataList.get(position).getShopCollectValues().getId());
        shopCollectListPresent.deleteCollectShop(dataList.get(position).getShopCollectValues().getId());
        return false;
    }

    /**
     * Removes only the first row whose shop id matches; if none matches, for instance because a
     * refresh already replaced the list, nothing changes.
     */
    private void removeById(int id) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getShopCollectValues().getId() == id) {
                dataList.remove(i);
                return;
            }
        }
    }

    @Override
    public void v_deleteShopCollectSuccess() {
        // Takes the oldest pending id, so with deletes for ids 7 then 9 in flight, the first
        // success removes id 7; this pairs callbacks with requests by their order.
        if (!pendingDeleteIds.isEmpty()) {
            removeById(pendingDeleteIds.remove(0));
        }
        shopCollectAdapter.notifyDataSetChanged();
        ToastUtils.toastText("删除成功");
    }

    @Override
    public void v_deleteShopCollectFail(StatusValues statusValues) {
        // Drops the oldest pending id without touching dataList, keeping the queue aligned with
        // the requests still outstanding.
        if (!pendingDeleteIds.isEmpty()) {
            pendingDeleteIds.remove(0);
        }
        ToastUtils.toastText(statusValues.getError_message());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShopActivity2.class);
        Bundle bundle = new Bundle();
        // List positions run one ahead of dataList indexes here, so a tap at position 1 opens the
        // shop at dataList index 0.
        bundle.putInt("sid", dataList.get(position - 1).getShopCollectValues().getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stops both indicators and sets the refresh time label; the callers invoke it right after
     * sending a request, not when the response comes back.
     */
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
            return;
        }
        // After one second, resets to page 1 and requests it; the success callback then clears
        // dataList before adding the new rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nowpage = 1;
                requestData();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        if (!Utils.isNetWorkConnected(getContext())) {
            ToastUtils.toastText("无法连接网络，请检查网络设置");
            mListView.stopLoadMore();
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page == null) {
                    // No page has loaded yet, so load the first one.
                    nowpage = 1;
                    requestData();
                    onLoad();
                    return;
                }
                // Advances the page before checking it. For example, with pageCount 3 and nowpage
                // 3, nowpage becomes 4 and exceeds the count, so only the no-more-data toast shows
                // and no request is sent.
                nowpage++;
                int pageCount = page.getPageCount();
                if (nowpage > pageCount) {
                    ToastUtils.toastText("没有更多数据了");
                } else {
                    requestData();
                }
                onLoad();
            }
        }, 1000);
    }

}
