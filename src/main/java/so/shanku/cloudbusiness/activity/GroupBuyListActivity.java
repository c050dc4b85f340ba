/*
 * Shows the user's group-buy orders as five swipeable tabs backed by one ViewPager: tab 0 holds a
 * GroupBuyListFragment, tabs 1–4 hold UserGroupBuyListFragment instances created with types 2, 3,
 * 4 and 5. onCreate builds the views, the fragments and the tab strip in that order, then loads an
 * ad list that is handed to every fragment. A count request fills the badges on the first four
 * tabs; it runs from initView, from onResume and after each OrderFlushBean event. The popup opened
 * by the "more" button rewrites the last tab's label and type and shows or refreshes that page.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PagerSlidingTabAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.GroupBuyListFragment;
import so.shanku.cloudbusiness.fragment.UserGroupBuyListFragment;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GroupBuyTypeValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.GroupBuyTypePop;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;

public class GroupBuyListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab titles, one per fragment in fragmentList order; setFragmentTabs indexes this array by
     * fragment position, so it must have at least as many entries as there are fragments.
     */
    private String[] tabStr = {"可拼团", "待付款", "待成团", "已成团", "全部订单"};
    /**
     * Types handed to the UserGroupBuyListFragment pages in order, so tab i+1 receives type[i];
     * the first tab has no type because it is a different fragment class.
     */
    private int[] type = {2, 3, 4, 5};

    private ViewPager mViewPager;

    private List<Fragment> fragmentList = new ArrayList<>();

    private PagerSlidingTabStrip pagerTabStrip;
    public LinearLayout tabLayout;
    private View moreImg;
    private GroupBuyTypePop groupBuyTypePop;
    private TextView lastTabTv;
    /**
     * Badge views collected in tab order by setFragmentTabs; setGroupBuyListCount looks them up by
     * tab index.
     */
    private List<TextView> tabNumTvList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so OrderFlushBean events reach this
        // activity for its whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_group_buy_list);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的拼团");
        findViewById(R.id.img_back).setOnClickListener(this);

        pagerTabStrip = ((PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip));
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        moreImg = findViewById(R.id.img_more);
        moreImg.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With five pages, a limit of 5 keeps every fragment alive, so adapter pages are not
        // destroyed when swiping away from them.
        mViewPager.setOffscreenPageLimit(5);
        groupBuyTypePop = new GroupBuyTypePop(GroupBuyListActivity.this);
        groupBuyTypePop.setGroupTypeSelectListener(new GroupBuyTypePop.GroupTypeSelectListener() {
            @Override
            public void typeSelected(GroupBuyTypeValue value) {
                lastTabTv.setText(value.getName());
                // The popup always targets the last fragment, which initData creates as a
                // UserGroupBuyListFragment, so this cast holds.
                UserGroupBuyListFragment fragment = (UserGroupBuyListFragment) fragmentList.get(fragmentList.size() - 1);
                fragment.setType(value.getType());
                // When the last page is already visible, switching to it would not change pages,
                // so the fragment is refreshed directly; otherwise the pager moves to it.
                if (mViewPager.getCurrentItem() == fragmentList.size() - 1) {
                    fragment.refreshPage();
                } else {
                    mViewPager.setCurrentItem(fragmentList.size() - 1);
                }
                groupBuyTypePop.dismiss();
            }
        });
        groupBuyTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreImg.setSelected(false);
            }
        });
        // The popup fills the screen below the status bar and a 96dp band, so on a 1920px screen
        // with a 72px status bar and 96dp = 288px, the height is 1560px.
        groupBuyTypePop.setHeight(Utils.getScreenHeight(mContext) - Utils.dip2px(mContext, 96.0F) - Utils.getStatusBarHeight(mContext));
        getGroupBuyCount();
    }

    private void initData() {
        GroupBuyListFragment groupBuyListFragment = new GroupBuyListFragment();
        Bundle bundle = new Bundle();
        groupBuyListFragment.setArguments(bundle);
        // The bundle was attached to the fragment one line earlier, so this flag still reaches it
        // through the same Bundle object.
        bundle.putBoolean("isRequestData", true);
        fragmentList.add(groupBuyListFragment);
        for (int i = 0; i < type.length; i++) {
            Fragment fragment = new UserGroupBuyListFragment();
            bundle = new Bundle();
            bundle.putInt("type", type[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        setFragmentTabs(fragmentList);
        getAdList();
    }

    public void setFragmentTabs(List<Fragment> fragmentList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        int itemCount = fragmentList.size();
        // Each tab gets an equal share of the measured row width and a weight of 1.0, so all tabs
        // share the row equally.
        int itemWidth = tabLayout.getMeasuredWidth() / fragmentList.size();
        for (int i = 0; i < itemCount; i++) {
            View view = inflater.inflate(R.layout.item_search_tab, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            TextView tab = (TextView) view.findViewById(R.id.textview);
            tab.setText(tabStr[i]);
            tabNumTvList.add((TextView) view.findViewById(R.id.tv_num));
            tabLayout.addView(view, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            // Kept so the popup can replace the last tab's title with the selected type's name.
            if (i == itemCount - 1) {
                lastTabTv = tab;
            }
        }
        PagerSlidingTabAdapter adapter = new PagerSlidingTabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        pagerTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                if (groupBuyTypePop.isShowing()) {
                    groupBuyTypePop.dismiss();
                } else {
                    groupBuyTypePop.showAsDropDown(tabLayout);
                    moreImg.setSelected(true);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof OrderFlushBean) {
            // Only the visible page is refreshed, and only when it is a UserGroupBuyListFragment;
            // the first tab is left as is, while the badge counts are always reloaded.
            Fragment fragment = fragmentList.get(mViewPager.getCurrentItem());
            if (fragment instanceof UserGroupBuyListFragment) {
                ((UserGroupBuyListFragment) fragment).refreshPage();
            }
            getGroupBuyCount();
        }
    }

    private void getAdList() {
        BaseRequestModelImpl.getInstance().getAdList(27, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object.has("da_list")) {
                    JSONArray array = object.optJSONArray("da_list");
                    String str = array.toString();
                    Gson gson = new Gson();
                    List<IndexAdValues> adValuesList = gson.fromJson(str, new TypeToken<List<IndexAdValues>>() {
                    }.getType());
                    // Every fragment receives the same parsed list; any fragment that is not a
                    // UserGroupBuyListFragment is cast to GroupBuyListFragment, which matches the
                    // two classes initData creates.
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof UserGroupBuyListFragment) {
                            ((UserGroupBuyListFragment) fragment).fillAdList(adValuesList);
                        } else {
                            ((GroupBuyListFragment) fragment).fillAdList(adValuesList);
                        }
                    }
                }
            }

            @Override
            public void onError(StatusValues values) {

            }
        });
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
    }

    public void setGroupBuyListCount(int index, int count) {
        TextView textView = tabNumTvList.get(index);
        // A zero count hides the badge; any other count, for example 7, is shown as the text "7".
        if (count != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + count);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void getGroupBuyCount() {
        BaseRequestModelImpl.getInstance().myGroupBuyCount(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                // Response keys map to tabs 0–3 in order; the last tab ("all orders") never gets a
                // badge, and a missing key counts as 0 and hides that badge.
                GroupBuyListActivity.this.setGroupBuyListCount(0, object.optInt("group_buy", 0));
                GroupBuyListActivity.this.setGroupBuyListCount(1, object.optInt("wait_pay", 0));
                GroupBuyListActivity.this.setGroupBuyListCount(2, object.optInt("wait_complete", 0));
                GroupBuyListActivity.this.setGroupBuyListCount(3, object.optInt("complete", 0));
            }

            @Override
            public void onError(StatusValues values) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counts changed elsewhere show up; on first start
        // this is a second call after the one in initView.
        getGroupBuyCount();
    }
}
