package so.shanku.cloudbusiness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager under a PagerSlidingTabStrip, one per given fragment, in list order. The
 * tab titles are the screens' own views, so no page title is given here.
 */
public class PagerSlidingTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public PagerSlidingTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * Keyed by the fragment itself, not by position: a screen that rebuilds its pages (the goods
     * page on refresh) gets its new fragments shown instead of the ones the FragmentManager still
     * holds under the same position.
     */
    @Override
    public long getItemId(int position) {
        return fragmentList.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
