/*
 * Shows the user's total commission and a paged list of suppliers that earned commission, with
 * pull-to-refresh and manual load-more. MySuppliersListPresenterImpl loads the list, and the
 * result comes back to v_onGetMySuppliersListSuccess or its Fail counterpart. isRefresh decides
 * whether a result replaces the list or is appended to it. page holds the paging state from the
 * last success and gates both gestures. InvCenterPresenterImpl loads the total on every resume and
 * reports to getCommSuccess, which formats it and keeps the raw string for the withdrawal screen.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.CommonUrlShowActivity;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.MySupplierCommissionAdapter;
import so.shanku.cloudbusiness.business.presenter.InvCenterPresenterImpl;
import so.shanku.cloudbusiness.business.presenter.MySuppliersListPresenterImpl;
import so.shanku.cloudbusiness.business.values.SuppliersValues;
import so.shanku.cloudbusiness.business.view.InvCenterView;
import so.shanku.cloudbusiness.business.view.MySuppliersListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 我的佣金
 */
public class CommissionActivity extends BaseActivity implements View.OnClickListener,
        MultiItemTypeAdapter.OnItemClickListener, MySuppliersListView, InvCenterView {
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private MySuppliersListPresenterImpl suppliersListPresenter;
    private ArrayList<SuppliersValues> dataList = new ArrayList<>();
    private MySupplierCommissionAdapter commissionAdapter;
    private RecyclerView comm_recycler;
    private ClassicsHeader refreshLayout_Heard;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set true by pull-to-refresh and false by load-more; the initial load leaves it false, so the
     * first page is appended to the empty list.
     */
    private boolean isRefresh = false;
    /**
     * Null until the first successful load; refresh and load-more do nothing but stop their
     * spinners while it is null.
     */
    private Page page;
    private InvCenterPresenterImpl invCenterPresenter;
    private TextView all_comm_text;
    private LinearLayout line_tixian;
    /**
     * The raw total as returned, passed to WithdrawalsActivity. It stays null until getCommSuccess
     * receives a non-empty value.
     */
    private String commistion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        suppliersListPresenter = new MySuppliersListPresenterImpl(this);
        invCenterPresenter = new InvCenterPresenterImpl(this);
        initViews();
        setListener();
        buildAdapter();
        String url_path = "https://api.shop.example/attract-investment/commission-supplier-list";
        // The first page is requested once here, while the total is requested in onResume.
        suppliersListPresenter.getMySuppliersList(1, url_path);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the total changes after returning from another screen such
        // as the withdrawal page.
        invCenterPresenter.getCommision();
    }

    /**
     * 组件的初始化
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的佣金");
        comm_recycler = (RecyclerView) findViewById(R.id.comm_recycler);
        all_comm_text = (TextView) findViewById(R.id.all_comm_text);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Automatic load-more is off, so the next page loads only when the user pulls up.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout_Heard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        line_tixian = (LinearLayout) findViewById(R.id.line_tixian);
        ImageView img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        img_right.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_red_packet_rule);
        img_right.setImageDrawable(drawable);
    }

    /**
     * 初始化适配器
     */
    private void buildAdapter() {
        commissionAdapter = new MySupplierCommissionAdapter(this, dataList);
        comm_recycler.setAdapter(commissionAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        comm_recycler.setLayoutManager(linearLayoutManager);
        commissionAdapter.setOnItemClickListener(this);
    }

    /**
     * 监听的初始化
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (page != null) {
                    // Resets to page 1 locally; the page object from the next success replaces it
                    // anyway.
                    page.setPage(1);
                    String url_path = "https://api.shop.example/attract-investment/commission-supplier-list";
                    suppliersListPresenter.getMySuppliersList(1, url_path);
                    isRefresh = true;
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout_Heard.setLastUpdateTime(new Date());
                    ToastUtils.toastText("暂无数据");
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (page != null) {
                    int mPage = page.getPage();
                    // For example, page 2 of 3 requests page 3, while page 3 of 3 stops with the
                    // no-more-data toast.
                    if (mPage < page.getPageCount()) {
                        mPage = mPage + 1;
                        String url_path = "https://api.shop.example/attract-investment/commission-supplier-list";
                        suppliersListPresenter.getMySuppliersList(mPage, url_path);
                    } else {
                        refreshLayout.finishLoadmore();
                        ToastUtils.toastText("没有更多数据了..");
                    }
                    isRefresh = false;
                } else {
                    refreshLayout.finishLoadmore();
                    ToastUtils.toastText("没有更多数据了..");
                }
            }
        });
        line_tixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                startActivity(new Intent(this, CommonUrlShowActivity.class)
                        .putExtra("url", "https://help.shop.example/index.php/Home/Help/attractinvestment_commission")
                        .putExtra("title", "佣金说明"));
                break;
            case R.id.line_tixian:
                startActivity(new Intent(this, WithdrawalsActivity.class).putExtra("money", commistion));
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Every row opens the same details screen, whatever its position.
        startActivity(new Intent(this, CommDetailsListActivity.class));
    }

    @Override
    public void v_onGetMySuppliersListSuccess(ArrayList<SuppliersValues> list, Page page) {
        // Kept so the next load-more knows the current page and page count.
        this.page = page;
        if (isRefresh) {
            // A refresh result replaces the list instead of being appended to the existing rows.
            dataList.clear();
            commissionAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout_Heard.setLastUpdateTime(new Date());
        } else {
            refreshLayout.finishLoadmore();
        }
        if (list != null && list.size() > 0) {
            for (SuppliersValues values : list) {
                // Only suppliers with a positive goods sale amount are listed, so a page can add
                // fewer rows than were returned, possibly none.
                if (values.getGoods_sale_amount() > 0) {
                    dataList.add(values);
                }
            }
            commissionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void v_onGetMySuppliersListFail(StatusValues error_message) {
        // Stops whichever spinner the last request started, chosen by the same flag as on success.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            refreshLayout_Heard.setLastUpdateTime(new Date());
        } else {
            refreshLayout.finishLoadmore();
        }
        ToastUtils.toastText(error_message.getError_message());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 总佣金
     */
    @Override
    public void getCommSuccess(String commission) {
        // A null or empty value keeps both the displayed text and the stored total from before.
        if (!TextUtils.isEmpty(commission)) {
            commistion = commission;
            int indexOf = commistion.indexOf(".");
            // amounts without a decimal part have no fraction to show
            if (indexOf < 0) {
                indexOf = commistion.length();
            }
            // Splits at the decimal point to show the whole part large and the fraction small.
            // "123.45" gives "123" and ".45", and "100" gives "100" and "".
            String substring = commistion.substring(0, indexOf);
            String substring1 = commistion.substring(indexOf, commistion.length());
            all_comm_text.setText(Html.fromHtml("<small>¥</small><big>" + substring + "</big><small>" + substring1 + "</small>"));
        }
    }

    @Override
    public void getCommFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }
}
