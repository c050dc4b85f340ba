/*
 * Shows a supplier's goods in five tabs, one MyGoodsListFragment per goods status. Tabs are
 * matched by index: tabStr[i] labels the page whose fragment receives goodsTypes[i], so both
 * arrays must keep the same length and order. initView must run before initData, because
 * setFragmentTabs adds views to tabLayout and binds the pager that initView looked up.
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
import so.shanku.cloudbusiness.business.fragment.MyGoodsListFragment;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;

/**
 * 供货商的商品：每个状态一页 MyGoodsListFragment，sid 是供货商id
 */
public class MyGoodsListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    public LinearLayout tabLayout;
    private PagerSlidingTabStrip pagerTabStrip;
    /**
     * Tab labels in page order.
     */
    private String[] tabStr = {"待审核", "审核中", "未通过", "在售", "停售"};
    /**
     * 与 tabStr 一一对应的商品状态
     */
    private int[] goodsTypes = {1, 2, 9, 5, 4};
    /**
     * Supplier id from the "sid" extra; it is null if absent and is passed to every page as is.
     */
    private String sid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_list);
        sid = getIntent().getStringExtra("sid");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The limit equals the page count, so with five pages none is torn down while swiping
        // between them.
        mViewPager.setOffscreenPageLimit(goodsTypes.length);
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
        fragmentList = new ArrayList<>();
        for (int i = 0; i < goodsTypes.length; i++) {
            // 只有第一页马上加载，其余页面在变为可见时加载
            fragmentList.add(createFragment(goodsTypes[i], i == 0));
        }
        setFragmentTabs(fragmentList);
    }

    /**
     * Packs the status, the supplier id and whether the page requests data right away into the
     * arguments, under the keys the fragment reads.
     */
    private MyGoodsListFragment createFragment(int goodsType, boolean isRequetData) {
        MyGoodsListFragment fragment = new MyGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsType", goodsType);
        bundle.putString("sid", sid);
        bundle.putBoolean("isRequetData", isRequetData);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setFragmentTabs(List<Fragment> fragmentList) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        int count = fragmentList.size();
        // Each tab gets an equal share of the screen width by integer division; for example, 1080
        // px over 5 tabs gives 216 px. The list must not be empty, since count is the divisor.
        int tabW = Utils.getScreenWidth(this) / count;
        for (int i = 0; i < count; i++) {
            View view = mInflater.inflate(R.layout.item_search_tab, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = (TextView) view.findViewById(R.id.textview);
            // Labels are looked up by page position, so fragmentList must not be longer than
            // tabStr.
            textView.setText(tabStr[i]);
            // Each tab is added with a fixed width of tabW and full height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabW, ViewGroup.LayoutParams.MATCH_PARENT);
            tabLayout.addView(view, params);
        }
        PagerSlidingTabAdapter adaper = new PagerSlidingTabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adaper);
        pagerTabStrip.setViewPager(mViewPager);
    }
}
