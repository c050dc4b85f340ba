/*
 * Shows a two-level category browser: a left list of primary categories and a right list of the
 * second-level categories for the selected one. onViewCreated builds the views and listeners,
 * creates the presenter, and then requests data only when a network is present. The presenter
 * answers through one of two setSort overloads: one fills the lists, the other shows the retry
 * state. setSort puts a synthetic entry with id "0" at index 0, which opens the goods list, and
 * preselects index 1. The field cid holds the selected category id, shared by the item listener
 * and the all-goods button.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GoodsListActivity;
import so.shanku.cloudbusiness.activity.UserSearchActivity;
import so.shanku.cloudbusiness.adapter.SortPrimaryAdapter;
import so.shanku.cloudbusiness.adapter.SortSecondAdapter;
import so.shanku.cloudbusiness.base.BaseRequestFragment;
import so.shanku.cloudbusiness.presenter.OnLayoutNetErrorClick;
import so.shanku.cloudbusiness.presenter.SortPresenterImpl;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.SortPrimary;
import so.shanku.cloudbusiness.values.SortProduct;
import so.shanku.cloudbusiness.values.SortSecond;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SortView;

/**
 * @说明 分类页面
 */

public class SortFragment extends BaseRequestFragment implements View.OnClickListener,SortView {
    private ListView mListView1, mListView2;
    private SortPresenterImpl sortPresenter;
    private SortProduct sortProduct;
    private List<SortProduct> sortProductDataList;
    private List<SortSecond> sortSecondDataList;
    private List<SortPrimary> dataList;
    private SortPrimary sortPrimary;
    private SortSecond sortSecond;
    private SortPrimaryAdapter sortPrimaryAdapter;
    private SortSecondAdapter sortSecondAdapter;
    private ImageView btnLeft, imgRight;
    private TextView btnRight, tv_all_goods;
    private ProgressDialog pd = null;
    private TextView tvTitle;
    private int cid;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener because the listener wiring dereferences the views
        // it finds; the presenter must exist before requestData or the retry click can fire.
        initView(view);
        initListener();
        sortPresenter = new SortPresenterImpl(this);
        // When offline, no request is made; the base class shows the failure view, and the retry
        // handler set in initView later calls requestData.
        if (Utils.isNetWorkConnected(getContext())) {
            requestData();
        } else {
            super.getFailNetError();
            super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
            super.setEmptyText("数据获取失败，请点击重试");
        }
    }

    private void initView(View view) {

        pd = new ProgressDialog(getActivity());
        View mTitleLayout = view.findViewById(R.id.layout);
        mTitleLayout.setBackground(ContextCompat.getDrawable(getActivity(),R.color.textcolor_red));

        btnLeft = (ImageView) view.findViewById(R.id.img_back);
        btnLeft.setVisibility(View.GONE);
        btnRight = (TextView) view.findViewById(R.id.btn_next);
        btnRight.setText("保存");
        btnRight.setVisibility(View.GONE);
        imgRight = (ImageView) view.findViewById(R.id.img_right);
        imgRight.setVisibility(View.VISIBLE);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tv_all_goods = (TextView) view.findViewById(R.id.tv_all_goods);
        tvTitle.setText("逛吃");        tvTitle.setTextColor(ContextCompat.getColor(getActivity(),R.color.textcolor_white));
        mListView1 = (ListView) view.findViewById(R.id.list_sort_1);
        mListView2 = (ListView) view.findViewById(R.id.list_sort_2);
        mListView1.setDividerHeight(1);
        // Retry shows the progress dialog, which both setSort overloads dismiss when the presenter
        // answers.
        setOnLayoutNetErrorClick(new OnLayoutNetErrorClick() {
            @Override
            public void onNetErrorClick() {
                pd.show();
                requestData();
            }
        });
    }

    private void requestData() {
        sortPresenter.getSortPage();
    }

    private void initListener() {
        btnLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tv_all_goods.setOnClickListener(this);
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the synthetic entry inserted by setSort, so it opens the
                // goods list with from=5 and no cid.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("from", 5));
                } else {
                    // A fresh empty list is the fallback data, so a category without children
                    // clears the right list instead of leaving the previous one.
                    sortSecondDataList = new ArrayList<SortSecond>();
                    sortPrimaryAdapter.setSelectedPosition(position);
                    // Invalidating the adapter redraws every row, so the highlight moves to the
                    // new selected position.
                    sortPrimaryAdapter.notifyDataSetInvalidated();
                    // cid remembers the selected category for the all-goods button. As in setSort,
                    // an empty id leaves it unchanged.
                    if (!TextUtils.isEmpty(dataList.get(position).getId()))
                        cid = Integer.valueOf(dataList.get(position).getId());
                    if (dataList.get(position).getSortSecondsDataList() != null && dataList.get(position).getSortSecondsDataList().size() > 0) {
                        sortSecondAdapter = new SortSecondAdapter(getActivity(), dataList.get(position).getSortSecondsDataList());
                        mListView2.setAdapter(sortSecondAdapter);
                    } else {
                        sortSecondAdapter = new SortSecondAdapter(getActivity(), sortSecondDataList);
                        mListView2.setAdapter(sortSecondAdapter);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                startActivity(new Intent(getActivity(),
                        UserSearchActivity.class));
                break;
            case R.id.tv_all_goods:
                // cid is still 0 if no category id was ever parsed; with_sub_cid=1 is sent with
                // every all-goods request.
                startActivity(new Intent(getActivity(), GoodsListActivity.class).putExtra("from", 5).putExtra("cid", cid).putExtra("with_sub_cid", 1));
                break;

            default:
                break;
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_sort;
    }

    @Override
    public void setSort(ArrayList<SortPrimary> sortPrimaries) {
        // Each response rebuilds dataList, replacing any earlier load.
        dataList = new ArrayList<SortPrimary>();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // The synthetic entry is added before the server data, so server categories start at index
        // 1.
        SortPrimary sortPrimaryTemp = new SortPrimary();
        sortPrimaryTemp.setSelected(false);
        sortPrimaryTemp.setId("0");
        sortPrimaryTemp.setName("全部商品>");
        dataList.add(sortPrimaryTemp);

        // With no server categories only the synthetic entry exists, no adapter is set, and the
        // method returns after showing the no-data state.
        if (sortPrimaries != null && sortPrimaries.size() > 0) {
            super.getSuccess();
            dataList.addAll(sortPrimaries);
            sortPrimaryAdapter = new SortPrimaryAdapter(getActivity(), dataList);
            mListView1.setAdapter(sortPrimaryAdapter);
        } else {
            super.getSuccessNoData();
            return;
        }


        // Index 1 is the first server category. For example, a response [A, B] gives dataList
        // [synthetic, A, B] and selects A.
        sortPrimaryAdapter.setSelectedPosition(1);
        // An empty id stops here and leaves the right list unfilled; ids must be numeric strings,
        // because Integer.valueOf throws NumberFormatException otherwise.
        if (TextUtils.isEmpty(dataList.get(1).getId()))
            return;
        else
            cid = Integer.valueOf(dataList.get(1).getId());
        // If A has no children, the right list keeps whatever adapter it already had, which is
        // none on the first load.
        if (dataList.get(1).getSortSecondsDataList() != null && dataList.get(1).getSortSecondsDataList().size() > 0) {
            sortSecondAdapter = new SortSecondAdapter(getActivity(), dataList.get(1).getSortSecondsDataList());
            mListView2.setAdapter(sortSecondAdapter);
        }
    }

    @Override
    public void setSort(StatusValues statusValues) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.getFailNetError();
        super.setEmptyDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_load_fail));
        super.setEmptyText("数据获取失败，请点击重试");
    }


    /**
     * Builds a sample tree of 16 primaries × 8 seconds × 4 products and overwrites dataList and
     * the scratch fields. Second-level ids are i + j, so they repeat across primaries; for
     * example, i=0, j=1 and i=1, j=0 both give "1".
     */
    private List<SortPrimary> getData() {
        dataList = new ArrayList<SortPrimary>();
        for (int i = 0; i < 16; i++) {
            sortPrimary = new SortPrimary();
            sortPrimary.setId(String.valueOf(i + 1));
            sortPrimary.setName("主分类名" + i);
            sortSecondDataList = new ArrayList<SortSecond>();

            for (int j = 0; j < 8; j++) {
                sortSecond = new SortSecond();
                sortSecond.setId(String.valueOf(i + j));
                sortSecond.setName("次分类名" + j);
                sortProductDataList = new ArrayList<SortProduct>();

                for (int k = 0; k < 4; k++) {
                    sortProduct = new SortProduct();
                    sortProduct.setId(k + 1);
                    sortProduct.setName("商品名" + k);
                    sortProductDataList.add(sortProduct);
                }

                sortSecond.setProductsDataList(sortProductDataList);
                sortSecondDataList.add(sortSecond);
            }

            sortPrimary.setSortSecondsDataList(sortSecondDataList);
            dataList.add(sortPrimary);
        }
        return dataList;
    }

    @Override
    public void onDestroy() {
        try {
            // Glide requests are paused only on the main thread while the activity is not
            // finishing; any exception is printed so that super.onDestroy still runs.
            if(Util.isOnMainThread()&&!getActivity().isFinishing()){
                Glide.with(this).pauseRequests();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
