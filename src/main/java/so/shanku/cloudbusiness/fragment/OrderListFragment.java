/*
 * Shows one tab of the user's order list and carries out the actions that the list rows ask for.
 * The host passes an "orderType" list and an "isRequestData" flag as arguments. Views are wired in
 * onCreateView, and then onActivityCreated builds the adapter and presenter, asks for the
 * available pay ways and, if flagged, loads page one. The presenter answers through the
 * OrderListView callbacks, which switch between a progress bar, an error view, an empty view and
 * the refreshable list, while nowPage and mPage track paging. Row buttons arrive through
 * OrderAdapterDelegate, and paying goes to a pay-way picker and carries on in onActivityResult
 * using the order saved in selectOrder.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.ConfirmOrderActivity;
import so.shanku.cloudbusiness.activity.PayResultActivity;
import so.shanku.cloudbusiness.activity.ProductEvaluationActivity;
import so.shanku.cloudbusiness.activity.QRcodeActivity;
import so.shanku.cloudbusiness.activity.RefundAndRejectedSelectActivity;
import so.shanku.cloudbusiness.activity.SelectPayWayActivity;
import so.shanku.cloudbusiness.activity.UserOrderDeliveryActivity;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.activity.WebPayActivity;
import so.shanku.cloudbusiness.adapter.OrderAdapter;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.presenter.OrderListPresenterImpl;
import so.shanku.cloudbusiness.utils.PayUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.OrderListView;

/**
 * 每个订单列表
 */

public class OrderListFragment extends BaseFragment implements OrderListView, OrderAdapter.OrderAdapterDelegate {

    /**
     * Rows shown by the list. They are handed to OrderAdapter in initData and then changed in
     * place, with each change followed by notifyDataSetChanged.
     */
    private List<Order> mList = new ArrayList<>();
    private ProgressBar progressBar;
    private View netErrorView, noOrderView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private ListView mListView;
    private OrderAdapter orderAdapter;
    private OrderListPresenterImpl presenter;
    /**
     * Order whose payment is under way. goToPay sets it before the pay-way picker opens, and
     * onActivityResult reads it back to start the payment and build the result screens.
     */
    private Order selectOrder;
    /**
     * Pay-way codes parsed from the presenter's answer. They stay null until SelectPayWaySucces
     * runs, and while they are null or empty goToPay ignores taps on unbound orders.
     */
    private ArrayList<Integer> payDataList;
    /**
     * Paging info from the last first-page load. It is null before any load succeeds, which makes
     * load-more end at once.
     */
    private Page mPage;
    private Activity mActivity;
    private List<Integer> orderType;
    /**
     * Page number last asked for. Every full or pull-down reload sets it back to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int nowPage;    //当前页数
    /**
     * Pay-way code preselected in the picker. SelectPayWaySucces chooses it, and the code the
     * picker returns replaces it. It stays 0 if no known code ever arrives.
     */
    private int payType;
    /**
     * When true, the first page loads as soon as initData has run; otherwise loading waits for
     * setUserVisibleHint.
     */
    private boolean isRequestData = false;   //是否请求数据

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept as the context for the adapter, dialogs and intents built later.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Views must exist before onActivityCreated runs initData, which attaches the adapter to
        // mListView.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // The fragment must be created with arguments holding "orderType", because a null bundle
        // fails on the next line.
        Bundle bundle = getArguments();
        orderType = (List<Integer>) bundle.getSerializable("orderType");
        isRequestData = bundle.getBoolean("isRequestData", false);
        orderAdapter = new OrderAdapter(mActivity, mList);
        // Row buttons call back into this fragment's action methods through this delegate.
        orderAdapter.setOrderDelegate(this);
        mListView.setAdapter(orderAdapter);
        presenter = new OrderListPresenterImpl(this);
        // Pay ways are fetched on each view setup so that goToPay has codes ready. The answer
        // comes back in SelectPayWaySucces or SelectPayWayFail.
        presenter.getSelectPayWay();
        if (isRequestData) {
            requestOrder();
        }
    }

    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_img);
        netErrorView = view.findViewById(R.id.layout_net_error);
        noOrderView = view.findViewById(R.id.layout_no_order);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) view.findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) view.findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);
        // Pull-down refresh stays off until the first page arrives; initData turns it on.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down reload starts over from page 1, and its answer replaces every row in
                // initData.
                nowPage = 1;
                presenter.getOrderList(orderType);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no page info yet, the load-more spinner is only closed.
                if (mPage == null) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                    }
                    return;
                }
                // With pageCount 3 and nowPage 3, the footer closes and a toast says there is no
                // more data. With nowPage 2, it becomes 3 and page 3 is asked for.
                if (nowPage >= mPage.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                } else {
                    nowPage = nowPage + 1;
                    presenter.getMoreOrderList(orderType, nowPage);
                }
            }
        });
        mListView = (ListView) view.findViewById(R.id.list_order);
        // Tapping the network error view retries the full load.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrder();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The isVisible check keeps a hint that arrives before the view is shown from reaching
        // refreshLayout and the presenter, which may not exist yet. Once visible, the tab reloads
        // every time it is shown.
        if (isVisibleToUser && isVisible()) {
            requestOrder();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Full reload used on showing the tab, on retry, and after deleting or confirming an order. It
     * clears the rows, goes back to page 1, shows only the progress bar and turns off pull-down
     * refresh while the request runs.
     */
    public void requestOrder() {
        refreshLayout.setEnableRefresh(false);
        mList.clear();
        nowPage = 1;
        progressBar.setVisibility(View.VISIBLE);
        noOrderView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        presenter.getOrderList(orderType);
    }

    @Override
    public void initData(List<Order> orders, Page page) {
        refreshLayout.setEnableRefresh(true);
        // A pull-down spinner is ended only if this load came from one.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        mPage = page;
        mList.clear();
        progressBar.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        mList.addAll(orders);
        orderAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    @Override
    public void showFailView(StatusValues status) {
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(false);
            }
            progressBar.setVisibility(View.GONE);
            noOrderView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            ToastUtils.toastText(status.getError_message());
        } catch (Exception e) {}
    }

    @Override
    public void showNoOrderView() {
        try {
            progressBar.setVisibility(View.GONE);
            noOrderView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } catch (Exception e) {}
    }

    @Override
    public void loadMoreData(List<Order> orders, Page page) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            mList.addAll(orders);
            orderAdapter.notifyDataSetChanged();
        } catch (Exception e) {}
    }

    @Override
    public void getMoreFail(StatusValues status) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.toastText("加载失败");
            }
            // This undoes the increment made in onLoadmore so that a retry asks for the same page.
            // For example, a failed load of page 3 puts nowPage back to 2, and the next load-more
            // asks for 3 again.
            nowPage--;
            ToastUtils.toastText(status.getError_message());
        } catch (Exception e) {}
    }

    @Override
    public void noMoreOrder() {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            ToastUtils.toastText("没有更多订单");
        } catch (Exception e) {}
    }

    @Override
    public void SelectPayWaySucces(String[] ways) {
        // The codes are parsed, and the first one present in the order 32, 22, 43, 91, 41 becomes
        // payType. For example, ["41","22"] gives 22. A non-numeric entry makes Integer.valueOf
        // throw NumberFormatException.
        payDataList = new ArrayList<Integer>();
        for (String way : ways) {
            payDataList.add(Integer.valueOf(way));
        }
        if (payDataList.contains(32)) {
            payType = 32;
        } else if (payDataList.contains(22)) {
            payType = 22;
        } else if (payDataList.contains(43)) {
            payType = 43;
        } else if (payDataList.contains(91)) {
            payType = 91;
        } else if (payDataList.contains(41)) {
            payType = 41;
        }
    }

    @Override
    public void SelectPayWayFail(StatusValues status) {
        ToastUtils.toastText(status.getError_message());
    }

    @Override
    public void cancelOrder(final Order order) {
        // An order whose parent has a non-empty number is bound to others. The user is warned, and
        // the parent's number is deleted instead of the order's own; otherwise a plain prompt
        // deletes the order itself.
        if (order.getParent() != null && !TextUtils.isEmpty(order.getParent().getNo())) {
            final MaterialDialog dialog = new MaterialDialog(mActivity);
            dialog.isTitleShow(false).content("此订单与其它订单绑定，订单将同时删除").btnText("取消", "确定").show();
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
                    // Deletion runs only after the right-hand button, and success reloads the
                    // whole list from page 1.
                    BaseRequestModelImpl.getInstance().deleteUserOrder(order.getParent().getNo(), new HttpRequestCallBack() {
                        @Override
                        public void onError(StatusValues status) {
                            ToastUtils.toastText(status.getError_message());
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            ToastUtils.toastText("操作成功");
                            requestOrder();
                        }
                    });
                }
            });
        } else {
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
                    BaseRequestModelImpl.getInstance().deleteUserOrder(order.getNo(), new HttpRequestCallBack() {
                        @Override
                        public void onError(StatusValues status) {
                            ToastUtils.toastText(status.getError_message());
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            ToastUtils.toastText("操作成功");
                            requestOrder();
                        }
                    });
                }
            });
        }
    }

    /**
     * 去支付
     */
    @Override
    public void goToPay(Order order) {
        // Paying needs a payment password. Any value other than 1 opens the set-password dialog
        // instead, and nothing else happens.
        if (Utils.getHave_payment_password() != 1) {
            PayUtils payUtils = new PayUtils(mActivity, null);
            payUtils.showSetPswDialog();
            return;
        }
        selectOrder = order;
        // 去订单详情
        if (order.getParent() != null && !TextUtils.isEmpty(order.getParent().getNo())) {
            // A bound order is not paid from here; the details screen opens for its parent's
            // number.
            startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("orderNo", order.getParent().getNo()));
        } else { // 去支付
            // With no pay ways loaded, the tap is ignored.
            if (payDataList == null || payDataList.size() == 0) {
                return;
            }
            Intent intent = new Intent(mActivity, SelectPayWayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("payType",payType);
            bundle.putIntegerArrayList("dataList", payDataList);
            intent.putExtras(bundle);
            // Request code 99 ties this launch to the branch in onActivityResult. The picker gets
            // the preselected payType and every available code.
            startActivityForResult(intent, 99);
        }
    }

    /**
     * 提醒发货
     */
    @Override
    public void remindShipment(Order order) {
        // The reminder is sent by order number. The result is only toasted, and the list is not
        // reloaded.
        BaseRequestModelImpl.getInstance().remindDelivery(order.getNo(), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                ToastUtils.toastText(status.getError_message());
            }

            @Override
            public void onSuccess(JSONObject result) {
                ToastUtils.toastText("提醒成功,等待商家发货");
            }
        });
    }

    /**
     * 去订单详情
     */
    @Override
    public void goToOrderDetails(Order order) {
        startActivity(new Intent(mActivity, UserOrderDetailsActivity.class).putExtra("orderNo", order.getNo()));
    }


    /**
     * 确认收货
     */
    @Override
    public void confirmReceived(final Order order) {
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
                // Receipt is confirmed only after the right-hand button, and success reloads the
                // whole list.
                BaseRequestModelImpl.getInstance().confirmReceipt(order.getNo(), new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues status) {
                        ToastUtils.toastText(status.getError_message());
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        requestOrder();
                    }
                });
            }
        });
    }


    /**
     * 查看物流
     */
    @Override
    public void checkLogistics(Order order) {
        startActivity(new Intent(mActivity, UserOrderDeliveryActivity.class).putExtra("order_no", order.getNo()));
    }

    /**
     * 去评价
     */
    @Override
    public void goToComment(Order order) {
        Intent intent = new Intent(mActivity, ProductEvaluationActivity.class);
        intent.putExtra("order_no", order.getNo());
        startActivity(intent);
    }

    /**
     * 再次购买
     */
    @Override
    public void buyAgain(Order order) {
        // Buying again goes through the confirm screen with type "order" and this order's number.
        startActivity(new Intent(mActivity, ConfirmOrderActivity.class).putExtra("type", "order").putExtra("order_no", order.getNo()));
    }

    /**
     * 查看提货码
     */
    @Override
    public void showPickUpCode(Order order) {
        // The QR screen gets the pick-up code as its content, together with the pick-up status.
        startActivity(new Intent(mActivity, QRcodeActivity.class).putExtra("content", order.getPick_up_code()).putExtra("status", order.getPickUpStatus()));
    }

    /**
     * 申请退(货)款
     */
    @Override
    public void applyRefund(Order order) {
        // The refund screen gets the order number, the shop id and the amount from
        // getPayMoney(true).
        startActivity(new Intent(mActivity, RefundAndRejectedSelectActivity.class).putExtra("order_no", order.getNo()).putExtra("sid", order.getShop().getId()).putExtra("orderPayMoney", order.getPayMoney(true)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picker started by goToPay are handled. The value -1 is
        // Activity.RESULT_OK, so any other result, such as backing out, does nothing.
        if (requestCode == 99) {
            if(resultCode == -1){
                // The picker's choice replaces the preselected code, or becomes 0 if the extra is
                // missing.
                payType = data.getIntExtra("payType", 0);
                // The full-screen dialog stays up until one of the callbacks below dismisses it.
                showFullScreenDialog();
                new PayUtils(mActivity, new PayUtils.PayCallBack() {
                    @Override
                    public void paySuccess(int typeCode) {
                        dialogDismiss();
                        Utils.hideKeyBord(getActivity());
                        // Success opens the result screen for the saved order with payResult 0.
                        Intent intent = new Intent(mActivity,PayResultActivity.class);
                        intent.putExtra("orderNo",selectOrder.getNo());
                        intent.putExtra("payResult", 0);
                        startActivity(intent);
                    }

                    @Override
                    public void payFailed(int typeCode, StatusValues status) {
                        dialogDismiss();
                        ToastUtils.toastText(status.getError_message());
                    }

                    @Override
                    public void waitForResult(int typeCode, String data) {
                        dialogDismiss();
                        // When the payment needs a web step, the returned form data is shown in
                        // WebPayActivity along with the order number.
                        Intent it = new Intent(mActivity, WebPayActivity.class);
                        it.putExtra("form", data);
                        it.putExtra("ordernum", selectOrder.getNo());
                        startActivity(it);
                    }

                    @Override
                    public void payCanceled() {
                        dialogDismiss();
                    }

                    @Override
                    public void noPaymentPsw() {
                        dialogDismiss();
                    }
                }).payOrder(selectOrder.getNo(), payType, selectOrder.getPayMoney(true));
            }
        }

    }
}
