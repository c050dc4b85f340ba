/*
 * Lists refund and after-sales records and routes each row's actions. The presenter loads page 1,
 * and v_getRejectedAndAfterSaleListSuccess replaces dataList in place; that list is shared with
 * the adapter. The adapter calls back through the delegate methods, and most of them only start
 * another activity with ids from the record. Delete and withdraw go through showConfirmDialog,
 * which shows a loading dialog and runs the presenter call. Their callbacks dismiss the dialog,
 * and on success reload the list. Pull-to-refresh and onResume reload page 1; load-more is
 * disabled.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.RefundAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RejectedAndAfterSaleListPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedAndAfterSaleListView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;

/**
 * 退款/售后列表：点击查看详情，长按删除记录，行内按钮撤回申请、填写物流信息、再次申请。
 * 每次回到页面都重新加载，以显示其它页面改过的状态。
 */
public class RefundListActivity extends BaseActivity implements View.OnClickListener, RejectedAndAfterSaleListView,
        RefundAdapter.RefundAfterSaleListAdapterDelegate {

    private SmartRefreshLayout refreshLayout;
    private ListView mListView;
    private View layoutNoData;
    /**
     * The adapter was built with this list, so it is refilled with clear and addAll and never
     * reassigned; click positions index straight into it.
     */
    private List<RefundValues> dataList = new ArrayList<>();
    private RefundAdapter refundAdapter;
    private RejectedAndAfterSaleListPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_list);
        presenter = new RejectedAndAfterSaleListPresenterImpl(this);
        initViews();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first load happens here; onCreate sends
        // no request.
        super.onResume();
        // The model sends no page number for the whole list, so there is only the first page.
        presenter.getRejectedAndAfterSaleList(1);
    }

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("退款/售后");
        layoutNoData = findViewById(R.id.layout_no_data);
        mListView = (ListView) findViewById(R.id.list_data);
        refundAdapter = new RefundAdapter(this, dataList);
        refundAdapter.setRefundAfterSaleListAdapterDelegate(this);
        mListView.setAdapter(refundAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showRefundDetail(dataList.get(position));
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteRefund(dataList.get(position).getId());
                // Returning true consumes the long press, so the normal click that opens the
                // detail does not also fire.
                return true;
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only refresh is enabled, because only page 1 is ever requested.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.getRejectedAndAfterSaleList(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * "再想想" only closes the dialog. "是，我确定" closes it, shows the full-screen loading dialog, then
     * runs the action. Every success and failure callback of those actions calls dialogDismiss to
     * close that loading dialog.
     */
    private void showConfirmDialog(String title, String content, final Runnable confirm) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setDialogTitle(title)
                .setDialogContent(content)
                .setBtnDialogLeftText("再想想")
                .setBtnDialogRightText("是，我确定").show();
        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                commonDialog.dismiss();
            }
        });
        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                commonDialog.dismiss();
                showFullScreenDialog();
                confirm.run();
            }
        });
    }

    private void deleteRefund(final int id) {
        showConfirmDialog("删除售后记录", "是否删除此条记录？", new Runnable() {
            @Override
            public void run() {
                presenter.deleteRejectedAndAfterSale(id);
            }
        });
    }

    @Override
    public void v_getRejectedAndAfterSaleListSuccess(ArrayList<RefundValues> refundValuesList, Page page) {
        // Ends the pull-to-refresh indicator as successful; the list is replaced, not appended.
        refreshLayout.finishRefresh(true);
        dataList.clear();
        dataList.addAll(refundValuesList);
        // The no-data view appears only when zero records come back.
        layoutNoData.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);
        refundAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_getRejectedAndAfterSaleListFail(StatusValues mStatusValues) {
        // On failure the previous records stay on screen.
        refreshLayout.finishRefresh(false);
        ToastUtils.toastText(mStatusValues.getError_message());
    }

    @Override
    public void v_deleteRejectedAndAfterSaleSuccess() {
        dialogDismiss();
        ToastUtils.toastText("删除成功");
        // Reloads from the server so the deleted record disappears.
        presenter.getRejectedAndAfterSaleList(1);
    }

    @Override
    public void v_deleteRejectedAndAfterSaleFail(StatusValues mStatusValues) {
        dialogDismiss();
        ToastUtils.toastText(mStatusValues.getError_message());
    }

    @Override
    public void cancelRefundFailed(StatusValues statusValues) {
        dialogDismiss();
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void cancelRefundSuccess() {
        dialogDismiss();
        ToastUtils.toastText("撤回申请成功！");
        presenter.getRejectedAndAfterSaleList(1);
        // Besides reloading this list, posts OrderFlushBean(-1) on EventBus.
        EventBus.getDefault().post(new OrderFlushBean(-1));
    }

    @Override
    public void showRefundDetail(RefundValues refundValues) {
        // The detail screen receives the record id as extra "id".
        startActivity(new Intent(this, RefundDetailActivity.class).putExtra("id", refundValues.getId()));
    }

    @Override
    public void requireInspect(RefundValues refundValues) {
        startActivity(new Intent(this, ApplyAccessActivity.class).putExtra("refund", refundValues));
    }

    @Override
    public void contactMerchant(RefundValues refundValues) {
        // Opens chat with the record's shop id as extra "sid".
        startActivity(new Intent(this, ChatActivity.class).putExtra("sid", refundValues.getShop().getId()));
    }

    @Override
    public void contactPlatform(RefundValues refundValues) {
        startActivity(new Intent(this, UserFeedbackActivity.class));
    }

    @Override
    public void reApplyRefund(RefundValues refundValues) {
        // As on the order details page: before shipment (status 2–4) the order is cancelled and
        // refunded, after that the after-sales type is chosen again.
        Order order = refundValues.getOrder();
        // For example, status 3 opens CancelOrderActivity with order_no and orderStatus 3, while
        // status 5 opens RefundAndRejectedSelectActivity with the shop id and order_no.
        if (order.getStatus() == 2 || order.getStatus() == 3 || order.getStatus() == 4) {
            startActivity(new Intent(this, CancelOrderActivity.class)
                    .putExtra("order_no", order.getNo())
                    .putExtra("orderStatus", order.getStatus()));
        } else {
            startActivity(new Intent(this, RefundAndRejectedSelectActivity.class)
                    .putExtra("sid", refundValues.getShop().getId())
                    .putExtra("order_no", order.getNo()));
        }
    }

    @Override
    public void completeDeliveryInfo(RefundValues refundValues) {
        startActivity(new Intent(this, RejectedInputDeliveryActivity.class).putExtra("id", refundValues.getId()));
    }

    @Override
    public void cancelRefund(final RefundValues refundValues) {
        // Follows the same confirm path as delete; success reloads the list and posts the order
        // event, and failure only shows the error.
        showConfirmDialog("撤回售后申请", "是否撤回此次申请？", new Runnable() {
            @Override
            public void run() {
                presenter.cancelRefund(refundValues.getId());
            }
        });
    }
}
