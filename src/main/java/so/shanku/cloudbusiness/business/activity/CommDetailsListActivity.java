/*
 * Shows income details in three tabs backed by CommDeatilsFragment instances with Type 0, 1 and 2,
 * labelled all, last month and last half year. initView must run before initData because the tabs
 * are added to tabLayout and the pager is wired to the strip. Tab views are laid out by hand in
 * tabLayout, while PagerSlidingTabAdapter feeds the pages to the ViewPager. The page shown first
 * comes from getCurrentPosition.
 */
package so.shanku.cloudbusiness.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PagerSlidingTabAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.fragment.CommDeatilsFragment;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;

public class CommDetailsListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    public LinearLayout tabLayout;
    private LayoutInflater mInflater;
    private PagerSlidingTabStrip pagerTabStrip;
    /**
     * Labels indexed by fragment position, so there must be at least as many labels as fragments.
     */
    private String[] tabStr = {"全部", "近一月", "近半年"};
    /**
     * Always 0 here, so the first tab is selected.
     */
    private int current = 0;
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commis_list);
        initView();
        initData();
    }

    /**
     * 组件的初始化
     */
    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收益明细");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 with three pages keeps every tab's fragment loaded once created.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * fragment的初始化
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(createFragment(0));
        fragmentList.add(createFragment(1));
        fragmentList.add(createFragment(2));
        setFragmentTabs(fragmentList);
        getCurrentPosition();
        mViewPager.setCurrentItem(position);
    }

    /**
     * TabFragment的初始化
     */
    private CommDeatilsFragment createFragment(int type) {
        CommDeatilsFragment circleListFragment = new CommDeatilsFragment();
        Bundle bundle = new Bundle();
        // The fragment reads this type to choose its time range.
        bundle.putInt("Type", type);
        circleListFragment.setArguments(bundle);
        return circleListFragment;
    }

    /**
     * 适配器的初始化
     */
    public void setFragmentTabs(List<Fragment> fragmentList) {
        mInflater = LayoutInflater.from(this);
        int count = fragmentList.size();
        // Each tab gets an equal share of the screen; for example, 1080 px / 3 fragments = 360 px
        // per tab. The divisor is the field, which is the same list passed in here.
        int tabW = Utils.getScreenWidth(this) / this.fragmentList.size();
        for (int i = 0; i < count; i++) {
            View view = mInflater.inflate(R.layout.item_search_tab, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setText(tabStr[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabW, ViewGroup.LayoutParams.MATCH_PARENT);
            tabLayout.addView(view, params);
        }
        PagerSlidingTabAdapter adaper = new PagerSlidingTabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adaper);
        pagerTabStrip.setViewPager(mViewPager);
    }

    /**
     * Maps current to a page index. Values outside 0–2 leave position unchanged.
     */
    private void getCurrentPosition() {
        switch (current) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
        }
    }
}
