/*
 * Shows a product's comments in four swipeable tabs, each a CommentsFragment given a tab index
 * (1–4) and the product id from the launching intent's "gid" extra. onCreate reads that id,
 * subscribes to the event bus, binds the views, and then builds the fragments and their tab
 * labels. Two event types update the header on the main thread: RefreshData sets the overall star
 * rating and score text, and RefreshTabs appends per-tab counts to the labels.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PagerSlidingTabAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.CommentsFragment;
import so.shanku.cloudbusiness.pictureviewer.PictureConfig;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommentInfoValues;
import so.shanku.cloudbusiness.view.RatingBar;
import so.shanku.cloudbusiness.widget.PagerSlidingTabStrip;

public class AllCommentActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    // tab的名称栏
    public LinearLayout tabLayout;
    private LayoutInflater mInflater;
    private PagerSlidingTabStrip pagerTabStrip;
    private ImageView img_back;
    private TextView tv_title;
    private RatingBar allcomm_ratingbar;
    private List<Fragment> fragmentList;
    private String Gid;
    private TextView allcomm_fenshu;
    /**
     * Labels in page order; setFragmentTabs and the RefreshTabs handler index this array by
     * position, so it needs at least as many entries as there are pages or counts.
     */
    private String[] tabStr = {"全部", "晒图", "追评", "最新"};
    /**
     * Tab label views in page order, filled by setFragmentTabs and later relabelled by the
     * RefreshTabs handler using the same positions.
     */
    private List<TextView> listText=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allcommlist);
        // Passed unchanged to every fragment, so a missing extra reaches them all as null.
        Gid = getIntent().getStringExtra("gid");
        // Subscribes this activity so both onEventMainThread handlers receive their events.
        registerEventBus();
        initview();
        initData();
    }

    private void initview() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部评论");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        allcomm_ratingbar = (RatingBar) findViewById(R.id.allcomm_ratingbar);
        // The rating bar only displays the overall score and takes no input.
        allcomm_ratingbar.setEnabled(false);
        allcomm_ratingbar.setClickable(false);
        allcomm_fenshu = (TextView) findViewById(R.id.allcomm_fenshu);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With four pages, a limit of 4 keeps every page alive once created, so swiping between
        // tabs does not rebuild a fragment.
        mViewPager.setOffscreenPageLimit(4);
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(createFragment(1));
        fragmentList.add(createFragment(2));
        fragmentList.add(createFragment(3));
        fragmentList.add(createFragment(4));
        setFragmentTabs(fragmentList);
        // The starting tab comes from the shared static PictureConfig.position rather than from
        // this screen's intent.
        mViewPager.setCurrentItem(PictureConfig.position);
    }

    /**
     * index is 1-based and stored under "index", so the page at position 0 gets 1 and the page at
     * position 3 gets 4.
     */
    private Fragment createFragment(int index) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("Gid", Gid);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setFragmentTabs(List<Fragment> fragmentTabs) {
        mInflater = LayoutInflater.from(this);
        int cout = fragmentTabs.size();
        // Each tab gets an equal share of the screen width; for example, 1080 px over 4 pages
        // gives 270 px per tab.
        int itemWidth = Utils.getScreenWidth(this) / fragmentList.size();
        for (int i = 0; i < cout; i++) {
            View dView = mInflater.inflate(R.layout.item_search_tab, null);
            dView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = (TextView) dView.findViewById(R.id.textview);
            listText.add(textView);
            // tabStr[i] throws if there are more fragments than labels.
            textView.setText(tabStr[i]);
            tabLayout.addView(dView, new LinearLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // ViewPager适配器
        PagerSlidingTabAdapter mPagerAdapter = new PagerSlidingTabAdapter(
                getSupportFragmentManager(), fragmentTabs);
        mViewPager.setAdapter(mPagerAdapter);
        // The strip is bound only after the adapter is set, so it can read the page count.
        pagerTabStrip.setViewPager(mViewPager);
    }


    private void initinfo(CommentInfoValues infoValues) {
        int all_score = infoValues.getAll_score();
        allcomm_ratingbar.setStar(all_score);
        String goods_score = infoValues.getGoods_score();
        // An empty score string leaves the previous score text in place.
        if (!TextUtils.isEmpty(goods_score)) {
            allcomm_fenshu.setText(goods_score);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshData data) {
        initinfo(data.infoValues);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshTabs data) {
        // Counts arrive by tab position, and a zero keeps the plain label. For example, 12 at
        // index 1 gives "晒图(12)". Because each label is rebuilt from tabStr, a repeated event
        // replaces the count instead of adding to it.
        for (int i = 0; i < data.tabs.size(); i++) {
            if(data.tabs.get(i)!=0){
                listText.get(i).setText(tabStr[i]+"("+data.tabs.get(i)+")");
            }
        }
    }

    /**
     * Carries the comment summary that initinfo shows in the header.
     */
    public static class RefreshData {

        private CommentInfoValues infoValues;

        public RefreshData(CommentInfoValues infoValues) {
            this.infoValues = infoValues;
        }
    }

    /**
     * Carries one comment count per tab, in tab order.
     */
    public static class RefreshTabs {

        private List<Integer> tabs;

        public RefreshTabs(List<Integer> tabs) {
            this.tabs = tabs;
        }
    }


}
