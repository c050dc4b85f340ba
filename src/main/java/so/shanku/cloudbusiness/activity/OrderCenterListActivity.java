/*
 * Order center with five tabs, each an OrderListFragment that receives a list of order status
 * codes and a flag telling it whether to load at once. The "mType" extra decides which tab opens
 * and which fragment is flagged to load. The activity is registered with EventBus from onCreate to
 * onDestroy, and an OrderFlushBean event makes the visible tab reload. getIntentData must run
 * before initData because createFragment reads current.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PagerSlidingTabAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.OrderListFragment;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;

/** 订单中心
 */

public class OrderCenterListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    /**
     * Matched index by index with the fragments built in initData; setFragmentTabs reads tabStr[i]
     * for each fragment.
     */
    private String[] tabStr = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private LayoutInflater mInflater;
    public LinearLayout tabLayout;
    private PagerSlidingTabStrip pagerTabStrip;
    /**
     * The "mType" extra, 0 when absent.
     */
    private int current = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_center_list);
        EventBus.getDefault().register(this);
        initView();
        getIntentData();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部订单");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 5 keeps the fragments of every tab alive while switching.
        mViewPager.setOffscreenPageLimit(5);
    }

    private void getIntentData() {
        current = getIntent().getIntExtra("mType", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void initData() {
        fragmentList = new ArrayList<Fragment>();
        // A null type list becomes an empty list for the "all" tab, which is flagged to load only
        // when mType is -1.
        fragmentList.add(createFragment(null));
        fragmentList.add(createFragment(new int[]{1}));
        // This tab covers statuses 2, 3 and 4, and getCurrentPosition maps all three to it.
        fragmentList.add(createFragment(new int[]{2, 3, 4}));
        fragmentList.add(createFragment(new int[]{5}));
        fragmentList.add(createFragment(new int[]{6}));
        setFragmentTabs(fragmentList);
        getCurrentPosition();
        mViewPager.setCurrentItem(position);
    }

    /**
     * A fragment is flagged to load when current is among its codes. For example, mType 3 flags
     * only the {2, 3, 4} tab. The default mType of 0 matches none, so no fragment is flagged and
     * position stays 0.
     */
    private OrderListFragment createFragment(int[] orderType) {
        OrderListFragment fragment;
        List<Integer> integers = new ArrayList<Integer>();
        if (orderType != null) {
            for (int i : orderType) {
                integers.add(i);
            }
        }
        boolean isRequestData = false;
        if (orderType == null) {
            isRequestData = current == -1;
        } else {
            isRequestData = integers.contains(current);
        }

        fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderType", (Serializable) integers);
        bundle.putBoolean("isRequestData", isRequestData);
        fragment.setArguments(bundle);


        return fragment;
    }


    /**
     * 设置头部导航栏
     *
     * @param fragmentList
     */
    public void setFragmentTabs(List<Fragment> fragmentList) {
        mInflater = LayoutInflater.from(this);
        int count = fragmentList.size();
        // Each tab gets an equal share of the screen width: 1080px across 5 tabs gives 216px each.
        int itemWidth = Utils.getScreenWidth(this) / this.fragmentList.size();
        for (int i = 0; i < count; i++) {
            View childView = mInflater.inflate(R.layout.item_search_tab, null);
            childView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = (TextView) childView.findViewById(R.id.textview);
            textView.setText(tabStr[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            tabLayout.addView(childView, params);
        }
        // The ViewPager must have its adapter before the tab strip is bound to it.
        PagerSlidingTabAdapter adapter = new PagerSlidingTabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        pagerTabStrip.setViewPager(mViewPager);
    }


    /**
     * Tab index opened by initData, set from current by getCurrentPosition.
     */
    private int position = 0;

    /**
     * Maps mType to a tab index: -1→0, 1→1, 2/3/4→2, 5→3, 6→4. Any other value leaves position at 0.
     */
    private void getCurrentPosition() {
        switch (current) {
            case -1:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 2:
            case 3:
            case 4:
                position = 2;
                break;
            case 5:
                position = 3;
                break;
            case 6:
                position = 4;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object tag) {
        if (tag instanceof OrderFlushBean) {
            // Only the visible tab reloads; the other fragments keep their current data.
            OrderListFragment orderListFragment = (OrderListFragment) fragmentList.get(mViewPager.getCurrentItem());
            orderListFragment.requestOrder();
        }
    }

}
