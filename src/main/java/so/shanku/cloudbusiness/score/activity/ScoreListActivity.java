/*
 * Builds a two-tab screen of fragments over a ViewPager with a sliding tab strip. It opens on the
 * tab given by the "position" extra, or tab 0 when the extra is absent. The static setFragmentTabs
 * does the shared work: it inflates one equal-width tab label per fragment into tab_layout,
 * attaches the fragments through PagerSlidingTabAdapter and binds the strip to the pager.
 * ScoreTryOutActivity reuses it with the same layout, so both screens depend on these view ids.
 */
package so.shanku.cloudbusiness.score.activity;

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
import so.shanku.cloudbusiness.score.fragment.FutureScoreListFragment;
import so.shanku.cloudbusiness.score.fragment.ScoreDetailFragment;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;

/**
 * 积分明细：两个页签，积分明细（ScoreDetailFragment）和待返积分（FutureScoreListFragment）。
 * "position" 选择打开的页签，1 为待返积分。
 */
public class ScoreListActivity extends BaseActivity implements View.OnClickListener {

    private String[] tabStr = {"积分明细", "待返积分"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commis_list);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("积分明细");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ScoreDetailFragment());
        fragmentList.add(new FutureScoreListFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setFragmentTabs(this, tabStr, fragmentList, viewPager);
        // Runs after setFragmentTabs has set the adapter, because a pager without an adapter has
        // no pages to move to. An index past the last tab is clamped by ViewPager.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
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
     * 页签和 ViewPager 的初始化（积分试用页面同样使用）
     */
    static void setFragmentTabs(BaseActivity activity, String[] tabStr, List<Fragment> fragmentList, ViewPager viewPager) {
        LinearLayout tabLayout = (LinearLayout) activity.findViewById(R.id.tab_layout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Tabs split the screen width evenly: 1080 px over two fragments gives 540 px each, and
        // the integer division drops any remainder.
        int tabW = Utils.getScreenWidth(activity) / fragmentList.size();
        for (int i = 0; i < fragmentList.size(); i++) {
            View view = inflater.inflate(R.layout.item_search_tab, null);
            ((TextView) view.findViewById(R.id.textview)).setText(tabStr[i]);
            tabLayout.addView(view, new LinearLayout.LayoutParams(tabW, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The pages keep their lists when the other tab is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new PagerSlidingTabAdapter(activity.getSupportFragmentManager(), fragmentList));
        ((PagerSlidingTabStrip) activity.findViewById(R.id.slidingTabStrip)).setViewPager(viewPager);
    }
}
