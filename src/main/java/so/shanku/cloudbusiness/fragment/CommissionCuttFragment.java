/*
 * Loads a single, unpaged list of goods through a presenter and shows it in a vertical
 * RecyclerView, with an empty-content view when the result has no rows. initView builds the
 * presenter and adapter and then either requests the list or, when offline, switches the base
 * layout to its failure state, whose tap handler requests again. The presenter answers through the
 * two v_ callbacks.
 */
package so.shanku.cloudbusiness.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.CommissionGoodsRecycleAdapter;
import so.shanku.cloudbusiness.base.BaseRequestFragment;
import so.shanku.cloudbusiness.presenter.CommissionCuttGoodsPresenterImpl;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommissionGoodsValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CommissionCuttView;

public class CommissionCuttFragment extends BaseRequestFragment implements CommissionCuttView {
    private RecyclerView mRecyclerView;
    private LinearLayout ll_no_content;
    private CommissionGoodsRecycleAdapter commissionGoodsRecycleAdapter;
    private CommissionCuttGoodsPresenterImpl commissionCuttGoodsPresenter;
    /**
     * The adapter is built with this list, and the success callback adds rows to it before
     * notifying the adapter.
     */
    private List<CommissionGoodsValues> dataList = new ArrayList<CommissionGoodsValues>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        commissionCuttGoodsPresenter = new CommissionCuttGoodsPresenterImpl(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_commission);
        ll_no_content = (LinearLayout) view.findViewById(R.id.ll_no_content);
        commissionGoodsRecycleAdapter = new CommissionGoodsRecycleAdapter(getActivity(),dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(commissionGoodsRecycleAdapter);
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
        return R.layout.fragment_user_commission_goods_list;
    }

    private void requestData(){
        commissionCuttGoodsPresenter.getCommissionCuttGoodsList();
    }

    @Override
    public void v_getCommissionCuttGoodsListSuccess(ArrayList<CommissionGoodsValues> dataList) {
        // Rows are appended without clearing first; a null or empty result shows ll_no_content but
        // keeps any rows already in the list.
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
            ll_no_content.setVisibility(View.GONE);
        } else {
            ll_no_content.setVisibility(View.VISIBLE);
        }
        commissionGoodsRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_getCommissionCuttGoodsListFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

}
