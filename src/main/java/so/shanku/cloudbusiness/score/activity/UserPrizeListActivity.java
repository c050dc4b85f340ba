/*
 * Lists the user's prizes page by page with pull-to-refresh and auto load-more, and acts on a
 * single prize through PrizeAdapter delegate callbacks: using a coupon, setting a shipping
 * address, viewing delivery and confirming receipt. Paging relies on nowPage and on mPage from the
 * last successful response. Refresh resets nowPage to 1, load-more increments it until pageCount,
 * and a failed load-more decrements it. getPrizeList replaces mList on page 1 and appends on later
 * pages. Address setting round-trips through SelectAddressActivity with request code 10000, and
 * the prize being edited is kept in operateValue. A successful receipt confirmation or address
 * update calls autoRefresh, which reloads from page 1.
 */
package so.shanku.cloudbusiness.score.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.UserOrderDeliveryActivity;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.adapter.PrizeAdapter;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.presenter.UserPrizeListPresenterImpl;
import so.shanku.cloudbusiness.score.value.PrizeValue;
import so.shanku.cloudbusiness.score.view.PrizeListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.OrderDeliveryGood;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 用户中奖记录
 */
public class UserPrizeListActivity extends BaseActivity implements View.OnClickListener,PrizeListView {

    private PrizeAdapter mAdapter;
    private List<PrizeValue> mList = new ArrayList<>();
    private SVProgressHUD progressHUD;
    private View noDataView,netErrorView;
    /**
     * The 1-based page last requested; getPrizeList and getPrizeFailed read it to decide between
     * replacing and appending, and whether to roll back.
     */
    private int nowPage = 1;
    /**
     * Null until the first successful response; while null, load-more ends at once without a
     * request.
     */
    private Page mPage;
    private UserPrizeListPresenterImpl presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * The prize whose address is being set; editAddress stores it before launching the picker, and
     * onActivityResult sends it with the chosen address id.
     */
    private PrizeValue operateValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_score_coupon_exchange);
        initView();
        initData();
        // Must follow initData, because requestData calls the presenter created there.
        requestData();
    }

    private void initView() {
        progressHUD = new SVProgressHUD(this);
        noDataView = findViewById(R.id.layout_no_data);
        netErrorView = findViewById(R.id.layout_net_error);
        netErrorView.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        ((TextView) findViewById(R.id.tv_title)).setText("我的奖品");
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes getPrizeList clear mList before adding the response
                // instead of appending to it.
                nowPage = 1;
                presenter.getPrizeList(nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (mPage == null){
                    if (refreshLayout.isLoading())
                        refreshLayout.finishLoadmore(true);
                    return;
                }
                // For example, with pageCount 3, nowPage 3 ends loading with a toast, while
                // nowPage 2 becomes 3 and requests it.
                if (nowPage >= mPage.getPageCount()){
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.toastText("没有更多数据了");
                    }
                }else {
                    // Incremented before the request; getPrizeFailed undoes this if the request
                    // fails while loading, so the same page is retried next time.
                    nowPage++;
                    presenter.getPrizeList(nowPage);
                }
            }
        });
    }

    private void initData() {
        presenter = new UserPrizeListPresenterImpl(this);
        mAdapter = new PrizeAdapter(this, mList);
        mAdapter.setDelegate(new PrizeAdapter.PrizeAdapterDelegate() {
            //前往使用积分券
            @Override
            public void useCoupon(GoodsCouponValue prizeValue) {
                // A null or empty gid_list opens MainActivity in a new task and closes this
                // screen, exactly one id opens that product's details with the id as a String, and
                // more than one opens the coupon goods list keyed by the coupon id as "cid".
                if (prizeValue.getGid_list() == null || prizeValue.getGid_list().size() == 0){
                    //获取全部商品
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity)mContext).finish();
                } else {
                    //多个可用商品
                    if (prizeValue.getGid_list().size() > 1) {
                        mContext.startActivity(new Intent(mContext, GoodsListForCouponActivity.class)
                                .putExtra("cid", prizeValue.getId()));
                    } else if (prizeValue.getGid_list().size() == 1){
                        mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("id", prizeValue.getGid_list().get(0) + ""));
                    }
                }
            }

            //填写地址
            @Override
            public void editAddress(PrizeValue prizeValue) {
                // Stored first because the address comes back asynchronously in onActivityResult,
                // which has no other way to know which prize to update.
                operateValue = prizeValue;
                startActivityForResult(new Intent(mContext,SelectAddressActivity.class),10000);
            }

            //查看物流
            @Override
            public void showDelivery(PrizeValue prizeValue) {
                //生成跳转对象
                List<OrderDeliveryGood> deliveryGoods = new ArrayList<>();
                // The delivery screen gets a one-item goods list built from the prize's gift goods
                // with amount 1, together with the prize id as "luckyId"; the ArrayList is passed
                // as Serializable.
                OrderDeliveryGood good = new OrderDeliveryGood();
                good.setAmount(1);
                good.setMain_pic(prizeValue.getGift().getGoods().getMain_pic());
                good.setPrice(prizeValue.getGift().getGoods().getPrice());
                good.setTitle(prizeValue.getGift().getGoods().getTitle());
                deliveryGoods.add(good);
                startActivity(new Intent(mContext, UserOrderDeliveryActivity.class)
                        .putExtra("luckyId",prizeValue.getId())
                        .putExtra("deliveryGoods", (Serializable) deliveryGoods));

            }

            //确认收货
            @Override
            public void confirmReceived(final PrizeValue prizeValue) {
                //确定提示框
                final MaterialDialog dialog = new MaterialDialog(mContext);
                // The left button cancels and the right one confirms; either one dismisses the
                // dialog.
                dialog.isTitleShow(false).content("是否确认收货?").btnText("取消","确定").show();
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
                        // On success the list auto-refreshes from page 1 so the prize shows its
                        // new state; on error only a toast is shown and the list is not changed.
                        ScoreRequestModelImpl.getInstance().receiveLucky(prizeValue.getId(), new HttpRequestCallBack() {
                            @Override
                            public void onError(StatusValues statusValues) {
                                ToastUtils.toastText(statusValues.getError_message());
                            }

                            @Override
                            public void onSuccess(JSONObject jsonObj) {
                                refreshLayout.autoRefresh();
                            }
                        });
                    }
                });
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    //请求数据
    private void requestData(){
        // Hides the error view before retrying; this is also the handler for tapping that view,
        // and it requests the current nowPage.
        netErrorView.setVisibility(View.GONE);
        progressHUD.show();
        presenter.getPrizeList(nowPage);
    }

    @Override
    public void getPrizeList(List<PrizeValue> prizeValues, Page page) {
        // Stored even for an empty result, so load-more limits use the latest pageCount.
        this.mPage = page;
        progressHUD.dismiss();
        // Whichever indicator triggered the request is stopped here; the initial load uses neither
        // and relies only on the HUD.
        if (refreshLayout.isLoading())
            refreshLayout.finishLoadmore(true);
        if(refreshLayout.isRefreshing())
            refreshLayout.finishRefresh(true);
        // An empty result on page 1 clears the list and shows the empty view; on later
        // pages it leaves mList untouched and only reports that there is no more.
        if (prizeValues == null || prizeValues.size() == 0){
            if (nowPage == 1) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                noDataView.setVisibility(View.VISIBLE);
            } else
                ToastUtils.toastText("没有更多数据");
            return;
        }
        noDataView.setVisibility(View.GONE);
        // Page 1 replaces the list and later pages append. For example, 10 items from page 1
        // followed by 10 from page 2 leaves 20 in mList.
        if (nowPage == 1){
            mList.clear();
        }
        mList.addAll(prizeValues);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPrizeFailed(StatusValues message) {
        progressHUD.dismiss();
        ToastUtils.toastText(message.getError_message());
        // A failed load-more rolls nowPage back. For example, 2 becomes 3 for the request and goes
        // back to 2, so the next load-more asks for page 3 again.
        if (refreshLayout.isLoading()) {
            nowPage--;
            refreshLayout.finishLoadmore(false);
        }
        if(refreshLayout.isRefreshing())
            refreshLayout.finishRefresh(false);
        // The error view appears only when nothing is listed; items already shown stay visible
        // after a failed refresh or load-more.
        if (mList.size() == 0){
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_net_error:
                requestData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置地址返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a RESULT_OK reply to request 10000 that carries an address; any other
        // result leaves the prize unchanged.
        if (requestCode == 10000 && resultCode == RESULT_OK && data != null){
            UserAddress address = (UserAddress) data.getSerializableExtra("userAddress");
            if (address == null)
                return;
            progressHUD.show();
            // Links the prize saved in operateValue to the chosen address id; the HUD stays up
            // until either callback runs, and success reloads the list from page 1.
            ScoreRequestModelImpl.getInstance().setLuckyAddress(operateValue.getId(), address.getId(), new HttpRequestCallBack() {
                @Override
                public void onError(StatusValues statusValues) {
                    progressHUD.dismiss();
                    ToastUtils.toastText(statusValues.getError_message());
                }

                @Override
                public void onSuccess(JSONObject jsonObj) {
                    progressHUD.dismiss();
                    ToastUtils.toastText("设置成功");
                    refreshLayout.autoRefresh();
                }
            });
        }
    }
}
