/*
 * Group-buy list page shown inside GroupBuyListActivity and built on BaseRefreshListFragment,
 * which drives paging. It supplies the adapter and the page request, and passes presenter results
 * back to the base class's getDataSuccess and getDataFailed. A load starts in onActivityCreated
 * when the "isRequestData" argument is true, and again each time the fragment becomes visible to
 * the user. A Banner header stays hidden until fillAdList receives ads. After a first-page
 * success, the host activity is asked to refresh its group-buy count.
 */
package so.shanku.cloudbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.GroupBuyListActivity;
import so.shanku.cloudbusiness.adapter.GroupBuyRecyAdapter;
import so.shanku.cloudbusiness.base.BaseRefreshListFragment;
import so.shanku.cloudbusiness.presenter.GroupBuyListPresenterImpl;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GroupBuyValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GroupBuyListView;
import so.shanku.cloudbusiness.widget.banner.Banner;
import so.shanku.cloudbusiness.widget.banner.GlideImageLoader;
import so.shanku.cloudbusiness.widget.banner.OnBannerListener;

public class GroupBuyListFragment extends BaseRefreshListFragment<GroupBuyValue> implements GroupBuyListView {


    private GroupBuyListPresenterImpl presenter;
    private boolean isRequestData = false;
    private GroupBuyRecyAdapter mAdapter;
    private Banner mBanner;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // A missing key gives false, so only fragments created with the flag load on creation; the
        // others wait to become visible.
        isRequestData = bundle.getBoolean("isRequestData", false);
        presenter = new GroupBuyListPresenterImpl(this);
        if (isRequestData) {
            refreshPage();
        }
    }


    @Override
    public RecyclerView.Adapter getAdapter(List<GroupBuyValue> data) {
        // This runs when the base class builds the list, so the empty-state text and image and a
        // new hidden banner are set up with each adapter.
        setEmptyTipText("暂无拼团哦～");
        setEmptyImg(getResources().getDrawable(R.mipmap.bg_no_group_buy));
        mAdapter = new GroupBuyRecyAdapter(mActivity, data);
        mBanner = new Banner(mActivity);
        mBanner.setVisibility(View.GONE);
        // The default banner is full width and 160dp tall; fillAdList may replace this size.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, Utils.dip2px(mActivity, 160f));
        mBanner.setLayoutParams(layoutParams);
        mAdapter.addHeaderView(mBanner);
        return mAdapter;
    }

    @Override
    public void requestData(int pageNumber) {
        // The base class passes in the page number, and the presenter reports back through
        // getGroupBuyListSuccess or getGroupBuyListFailed.
        presenter.getGroupBuyList(2, pageNumber);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The isVisible() check skips the refresh while the fragment's view is not yet shown,
        // since this hint can arrive before the view exists.
        if (isVisibleToUser && isVisible()) {
            refreshPage();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getGroupBuyListSuccess(List<GroupBuyValue> groupBuyValueList, Page page) {
        // The cast assumes the host is GroupBuyListActivity; the count is reloaded only when the
        // base class reports page 1.
        if (mPageCount == 1) {
            ((GroupBuyListActivity) mActivity).getGroupBuyCount();
        }
        getDataSuccess(groupBuyValueList, page);
    }

    @Override
    public void getGroupBuyListFailed(StatusValues statusValues) {
        getDataFailed(statusValues);
    }

    public void fillAdList(final List<IndexAdValues> adValues) {
        // Ads that arrive before getAdapter has created the banner, and empty or null lists, are
        // ignored, and the banner stays hidden.
        if (mBanner == null) {
            return;
        }
        if (adValues == null || adValues.size() == 0) {
            return;
        }
        List<String> data = new ArrayList<>();
        for (IndexAdValues ad : adValues) {
            data.add(ad.getImg());
        }

        // The first ad's size sets the aspect ratio. Example: 750 wide by 300 high on a 1080px
        // screen gives a height of 1080*300/750 = 432. The zero checks keep the division valid.
        IndexAdValues values = adValues.get(0);
        if (values.getLocation() != null && values.getLocation().getHeight() != 0 &&
                values.getLocation().getWidth() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float mHeight = values.getLocation().getHeight();
            float mWidth = values.getLocation().getWidth();
            params.width = Utils.getScreenWidth(mActivity);
            params.height = (int) (mHeight * params.width / mWidth);
            mBanner.setLayoutParams(params);
        }
        mBanner.clearDisappearingChildren();
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setScaleType(6);
        mBanner.setImages(data).setImageLoader(new GlideImageLoader(R.mipmap.icon_load_default)).start();
        // Click positions follow the order of adValues, which is the same order used to build the
        // image list.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                AdMatchUtils adMatchUtils = new AdMatchUtils(mActivity, true, false);
                adMatchUtils.adUrlMatch(adValues.get(position).getUrl());
            }
        });

    }
}
