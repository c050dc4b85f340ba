/*
 * Shows a paged list of commission records under a total amount, with pull-down to reload page 1
 * and pull-up to fetch the next page. The int argument Type picks the day window (0, 30 or 180)
 * that every request sends to the presenter. Results come back through getDetailsSuccess and
 * getDeatilsFail, which read and update the shared page and isRefresh fields. The call order
 * matters: onCreateView creates the presenter and reads type. onActivityCreated then builds the
 * adapter before it requests page 1, because the adapter must exist before any result arrives.
 */
package so.shanku.cloudbusiness.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.business.adapter.CommissionDetailsListAdapter;
import so.shanku.cloudbusiness.business.presenter.CommDetailsListPresenterImpl;
import so.shanku.cloudbusiness.business.values.CommissionDetailsValues;
import so.shanku.cloudbusiness.business.view.CommDetailsListView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class CommDeatilsFragment extends BaseFragment implements CommDetailsListView {

    /**
     * Copied from the Type argument. The values 0, 1 and 2 map to 0, 30 and 180 days in getData,
     * and any other value makes getData send no request.
     */
    private int type;
    /**
     * Holds the last paging info from a response. It stays null until a response carries one, and
     * while it is null both refresh and load more only stop their spinner.
     */
    private Page page;
    /**
     * Set by the two gesture listeners and read by getDetailsSuccess. When true the list is
     * cleared before the new rows are added, and when false the new rows are appended.
     */
    private boolean isRefresh = false;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private TextView commf_textamount;
    private CommDetailsListPresenterImpl commDetailsListPresenter;
    private CommissionDetailsListAdapter commissionDetailsListAdapter;
    /**
     * The adapter is built over this same list instance, so changes here are shown after
     * notifyDataSetChanged.
     */
    private ArrayList<CommissionDetailsValues> commissionDetailsList = new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_commission_list, container, false);
        initView(view);
        commDetailsListPresenter = new CommDetailsListPresenterImpl(this);
        // The fragment must be created with an arguments bundle holding an int under Type; a
        // missing key reads as 0, which selects the 0-day window.
        type = getArguments().getInt("Type");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initData finds the RecyclerView through
        // getView, which returns null until onCreateView has returned.
        initData();
        getData(1);
    }

    private void initData() {
        commissionDetailsListAdapter = new CommissionDetailsListAdapter(getContext(), commissionDetailsList);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commissionDetailsListAdapter);
    }

    /**
     * The parameter shadows the page field. It is the page number to request, for example 3 with
     * type 1 sends getCommDeatails(30, 3).
     */
    private void getData(int page) {
        switch (type) {
            case 0:
                commDetailsListPresenter.getCommDeatails(0, page);
                break;
            case 1:
                commDetailsListPresenter.getCommDeatails(30, page);
                break;
            case 2:
                commDetailsListPresenter.getCommDeatails(180, page);

                break;
        }
    }

    private void initView(View view) {
        // This TextView receives the formatted total from each successful response.
        commf_textamount = view.findViewById(R.id.commf_textamount);
        //支持下拉刷新和上拉加载
        refreshLayout = view.findViewById(R.id.refreshLayout);
        //禁用自动加载更多
        refreshLayout.setEnableAutoLoadmore(false);
        refreshHeard = view.findViewById(R.id.refreshLayout_Heard);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                if (page != null) {
                    getData(1);
                    // The flag is set after the request is sent. This works because the
                    // presenter's result arrives as a later callback, not during this call.
                    isRefresh = true;
                } else {
                    refreshlayout.finishRefresh();
                    ToastUtils.toastText("暂无数据..");
                }
            }
        });
        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load more continues while the current page is before pageCount. With no page
                // info yet it just stops the spinner.
                if (page != null) {
                    if (page.getPage() < page.getPageCount()) {
                        // Example: with page 2 of 5 stored, this asks for page 3, and the rows
                        // from the response are appended.
                        getData(page.getPage() + 1);
                        isRefresh = false;
                    } else {
                        refreshlayout.finishLoadmore();
                        ToastUtils.toastText("无更多数据..");
                    }
                } else {
                    refreshlayout.finishLoadmore();
                    ToastUtils.toastText("无更多数据..");
                }

            }
        });
    }

    @Override
    public void getDetailsSuccess(ArrayList<CommissionDetailsValues> commissionDetails, Page pages, String commAmount) {
        // A response without paging info keeps the previous page, so load more keeps its last
        // position.
        if (pages != null) {
            page = pages;
        }
        // The first load runs with isRefresh false, so page 1 is appended to the empty list and
        // finishLoadmore is called even though no gesture started it.
        if (isRefresh) {
            commissionDetailsList.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        // "128.50" shows ¥ small, "128" big and ".50" small; with no "." the fraction is empty.
        int indexOf = commAmount.indexOf(".");
        if (indexOf < 0) {
            indexOf = commAmount.length();
        }
        // Despite their names, small holds the whole-number part shown in <big> and big holds the
        // "." and the digits after it shown in <small>.
        String small = commAmount.substring(0, indexOf);
        String big = commAmount.substring(indexOf, commAmount.length());
        commf_textamount.setText(Html.fromHtml("<small>¥</small><big>" + small + "</big><small>" + big + "</small>"));
        // Rows are added after any clear, so a refresh replaces the list and a load more extends
        // it. notifyDataSetChanged then redraws every row.
        commissionDetailsList.addAll(commissionDetails);
        commissionDetailsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDeatilsFail(StatusValues values) {
        // A failure stops the spinners and shows a toast. An exception while reading the message
        // is caught and printed.
        refreshLayout.finishRefresh();
        // Both spinners are finished because this handler does not know which gesture started the
        // request. isRefresh and page stay unchanged, so the same gesture can be retried.
        refreshLayout.finishLoadmore();
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
