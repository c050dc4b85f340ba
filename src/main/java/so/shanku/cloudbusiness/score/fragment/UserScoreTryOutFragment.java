/*
 * Shows the user's score try-out orders as a paged, refreshable list and handles the actions the
 * list adapter sends back for each row. After the view is inflated, the adapter and presenter are
 * built and page one is requested. The presenter answers through the view callbacks, which swap
 * between a progress bar, an error view, an empty view and the list. The fragment shares `mList`
 * with the adapter and keeps it in step by hand. EventBus events and row actions (delete, confirm
 * receipt) reload the list, either through the refresh layout's pull animation or through a full
 * reload.
 */
package so.shanku.cloudbusiness.score.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ProductEvaluationActivity;
import so.shanku.cloudbusiness.activity.UserOrderDeliveryActivity;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.adapter.UserScoreTryOutAdapter;
import so.shanku.cloudbusiness.score.presenter.UserScoreTryOutPresenterImpl;
import so.shanku.cloudbusiness.score.value.ScoreTryOutRefreshValue;
import so.shanku.cloudbusiness.score.value.UserScoreTryOutValue;
import so.shanku.cloudbusiness.score.view.UserScoreTryOutView;
import so.shanku.cloudbusiness.score.widget.TryOutUserDialog;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class UserScoreTryOutFragment extends BaseFragment implements UserScoreTryOutView, UserScoreTryOutAdapter.UserScoreTryOutDelegate {

    private SmartRefreshLayout refreshLayout;
    private UserScoreTryOutAdapter mAdapter;
    private UserScoreTryOutPresenterImpl presenter;
    /**
     * Page number of the last page requested, starting at 1. Load-more bumps it before asking, and
     * the fail and no-more callbacks step it back so that the next try asks for the same page
     * again.
     */
    private int nowPage;
    /**
     * Paging info from the last first-page result. It stays null until the first successful load,
     * and load-more does nothing while it is null.
     */
    private Page mPage;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared or refilled in
     * place and never reassigned, followed by notifyDataSetChanged.
     */
    private List<UserScoreTryOutValue> mList = new ArrayList<>();
    private RecyclerView mRecycleView;
    private View netErrorView;
    private View noDataView;
    private Activity mActivity;
    private int type = -1;
    private ProgressBar progressBar;

    private SVProgressHUD progressHUD;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because the adapter, layout manager, dialogs and intents all need a Context,
        // and they are created after attach.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again on the same fragment instance, for example when it comes back
        // from the back stack, so the guard stops a second registration that EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View mView = inflater.inflate(R.layout.sc_fragment_try_out, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps events arriving while only
        // the view is torn down. Handlers then touch the view fields that the next onCreateView
        // replaces.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Runs in onActivityCreated, after initView, because the listeners set up there call
     * `presenter`, which only exists from this point on.
     */
    private void initData() {
        mAdapter = new UserScoreTryOutAdapter(mActivity, mList);
        mAdapter.setDelegate(this);
        mRecycleView.setAdapter(mAdapter);
        presenter = new UserScoreTryOutPresenterImpl(this);
        requestOrder();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View mView) {
        mRecycleView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        progressBar = (ProgressBar) mView.findViewById(R.id.progress_img);
        netErrorView = mView.findViewById(R.id.layout_net_error);
        noDataView = mView.findViewById(R.id.layout_no_data);
        // Pull-to-refresh starts out disabled. It is switched on only once the first page arrives,
        // so a user can't refresh a list that isn't shown yet.
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        //设置是否启用自动加载
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh asks for page 1 without touching nowPage. The page-one callback
                // initData resets nowPage and replaces the list.
                presenter.getUserScoreTryOutList(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example with pageCount 3: at nowPage 3 only the loading spinner is closed and a
                // no-more-data toast shows. At nowPage 2 it becomes 3 and page 3 is requested, and
                // if that fails getMoreFail puts it back to 2.
                if (mPage == null) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                    }
                } else if (nowPage >= mPage.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    nowPage++;
                    presenter.getUserScoreTryOutList(nowPage);
                }
            }
        });

        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries with a full reload from page one.
                requestOrder();
            }
        });

        progressHUD = new SVProgressHUD(mActivity);
    }

    /**
     * Full reload: clears the list, resets paging, shows only the progress bar and turns off
     * pull-to-refresh until the result comes in. Events and the retry tap use this when there are
     * no rows to keep on screen.
     */
    public void requestOrder() {
        refreshLayout.setEnableRefresh(false);

        mList.clear();
        nowPage = 1;
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        presenter.getUserScoreTryOutList(nowPage);
    }

    @Override
    public void initData(List<UserScoreTryOutValue> mList, Page page) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        // From here on pull-to-refresh is allowed. This is how autoRefresh from events and receipt
        // confirmation can reach onRefresh.
        refreshLayout.setEnableRefresh(true);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }

        this.mPage = page;
        nowPage = 1;
        this.mList.clear();
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        this.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailView(StatusValues mV) {
        // A page-one failure replaces the screen with the error view only when nothing is shown
        // yet. Otherwise the current rows stay and the refresh animation closes with a failed
        // state.
        ToastUtils.toastText(mV.getError_message());
        try {
            if (this.mList == null || mList.size() == 0) {
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(false);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showNoDataView() {
        try {
            progressBar.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Appends the next page to the shared list. `page` is not stored, so the page count from the
     * first load keeps deciding when paging stops.
     */
    @Override
    public void loadMoreData(List<UserScoreTryOutValue> mList, Page page) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            this.mList.addAll(mList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void getMoreFail(StatusValues mV) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.toastText("加载失败");
            }
            // Undoes the increment from onLoadmore, so the failed page is the one asked for next
            // time.
            nowPage--;
            ToastUtils.toastText(mV.getError_message());
        } catch (Exception e) {

        }
    }

    @Override
    public void noMoreData() {
        try {
            // The page just requested held nothing, so nowPage goes back to the last page that
            // did.
            nowPage--;
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            ToastUtils.toastText("没有更多数据");
        } catch (Exception e) {

        }
    }

    /**
     * Both event types reload the list in the same way. With rows on screen the refresh layout
     * animates and asks for page 1. With no rows the refresh layout is hidden, so a full reload is
     * run instead.
     */
    @Subscribe
    public void onEventMainThread(Object event) {
        if (event instanceof ScoreTryOutRefreshValue) {
            if (mList.size() != 0) {
                refreshLayout.autoRefresh();
            } else {
                requestOrder();
            }
        }

        if (event instanceof OrderFlushBean) {
            if (mList.size() != 0) {
                refreshLayout.autoRefresh();
            } else {
                requestOrder();
            }
        }

    }

    /**
     * 去支付
     *
     * @param order
     */
    @Override
    public void goToPay(UserScoreTryOutValue order) {
        // Pay action: opens the order-details screen, which is the same target showOrderDetail
        // uses, keyed by the order number under "orderNo".
        startActivity(new Intent(mActivity, UserOrderDetailsActivity.class)
                .putExtra("orderNo", order.getOrder().getNo()));
    }

    @Override
    public void showDelivery(UserScoreTryOutValue order) {
        // The delivery screen reads the order number under "order_no", not "orderNo".
        startActivity(new Intent(mActivity, UserOrderDeliveryActivity.class)
                .putExtra("order_no", order.getOrder().getNo()));
    }

    /**
     * 删除订单
     *
     * @param order
     */
    @Override
    public void deleteOrder(final UserScoreTryOutValue order) {
        // Nothing is sent until the right (confirm) button is pressed, and the left button only
        // closes the dialog.
        final MaterialDialog dialog = new MaterialDialog(mActivity);
        dialog.isTitleShow(false).content("是否确定删除订单?").btnText("取消", "确定").show();
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                BaseRequestModelImpl.getInstance().deleteUserOrder(order.getOrder().getNo(), new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues mV) {
                        ToastUtils.toastText(mV.getError_message());
                    }

                    @Override
                    public void onSuccess(JSONObject mJson) {
                        // Removes the row locally instead of reloading. Removing the last row
                        // switches to the empty view.
                        mList.remove(order);
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() == 0) {
                            showNoDataView();
                        }
                    }
                });
            }
        });
    }

    /**
     * 去评价
     *
     * @param order
     */
    @Override
    public void goToComment(UserScoreTryOutValue order) {
        // Fetches the full order before opening the evaluation screen. The HUD is dismissed on
        // error, on success, and on a missing or unparsable "order" object.
        progressHUD.show();
        BaseRequestModelImpl.getInstance().getUserOrderDetail(order.getOrder().getNo(), 0, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues mV) {
                ToastUtils.toastText(mV.getError_message());
                progressHUD.dismiss();
            }

            @Override
            public void onSuccess(JSONObject mJson) {
                try {
                    JSONObject data = mJson.optJSONObject("order");
                    if (data != null) {
                        progressHUD.dismiss();
                        // The order number passed on comes from the fetched detail, not from the
                        // row. The local `order` here shadows the method parameter.
                        Order order = new Gson().fromJson(data.toString(), Order.class);
                        Intent intent = new Intent(mActivity, ProductEvaluationActivity.class);
                        intent.putExtra("order_no", order.getNo());
                        startActivity(intent);
                        // Returns early because the HUD is already dismissed. Without it the
                        // fall-through would dismiss the HUD a second time.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressHUD.dismiss();
            }
        });
    }

    @Override
    public void confirmReceived(final UserScoreTryOutValue order) {
        final MaterialDialog dialog = new MaterialDialog(mActivity);
        dialog.isTitleShow(false).content("是否确认收货?").btnText("取消", "确定").show();
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                BaseRequestModelImpl.getInstance().confirmReceipt(order.getOrder().getNo(), new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues mV) {
                        ToastUtils.toastText(mV.getError_message());
                    }

                    @Override
                    public void onSuccess(JSONObject mJson) {
                        ToastUtils.toastText("确认收货成功");
                        // Reloads page 1 through the refresh layout so that the row shows the
                        // order's new status. This relies on refresh having been enabled by an
                        // earlier initData.
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });
    }

    @Override
    public void showOrderDetail(UserScoreTryOutValue order) {
        startActivity(new Intent(mActivity, UserOrderDetailsActivity.class)
                .putExtra("orderNo", order.getOrder().getNo()));

    }

    @Override
    public void showTryOutResult(UserScoreTryOutValue order) {
        // A null or empty accept list shows a toast instead of opening the dialog, so
        // TryOutUserDialog is only ever built with at least one user.
        if (order.getScore_tryout().getAcceptUserList() == null || order.getScore_tryout().getAcceptUserList().size() == 0) {
            ToastUtils.toastText("参与人数不足，暂无相关名单");
            return;
        }
        new TryOutUserDialog(mActivity, order.getScore_tryout().getAcceptUserList()).show();
    }
}
