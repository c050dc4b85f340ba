/*
 * Shows the user's points with shortcuts to the points features, above a header of ads and a
 * two-column grid of goods. onCreate reads the starting score from the intent, builds the header
 * and grid, then creates the presenter and starts the ad, goods and rule requests. onResume, which
 * runs after that, asks for the current score and for the score still to be returned. Results
 * arrive through the MyScoreView callbacks and fill the header texts, the ad container and mList.
 * Scrolling the grid fades in the title bar background in proportion to the distance scrolled.
 */
package so.shanku.cloudbusiness.score.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.score.adapter.AdGoodsAdapter;
import so.shanku.cloudbusiness.score.presenter.MyScorePresenterImpl;
import so.shanku.cloudbusiness.score.view.MyScoreView;
import so.shanku.cloudbusiness.score.widget.ScoreRuleDialog;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.IndexAdValues;

/**
 * 我的积分
 */

public class MyScoreActivity extends BaseActivity implements View.OnClickListener,MyScoreView{

    private RecyclerView mRecyclerView;
    /**
     * Goods shown in the grid below the header; this list is only ever appended to.
     */
    private List<IndexAdValues> mList = new ArrayList<>();
    /**
     * Score from the intent, shown until getScoreLevelSuccess overwrites the text.
     */
    private int score;
    private TextView scoreTv;
    private AdGoodsAdapter mAdapter;
    private MyScorePresenterImpl presenter;
    private TextView returnScoreTv;
    /**
     * Rule text from the presenter; it stays null until that result arrives, and the rule dialog
     * won't open while it is empty.
     */
    private String scoreRule;
    private LinearLayout adContainerLayout;
    private View headerView,titleBgView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_my_score);
        // getIntentData runs before initData so that score is set before initData writes it into
        // scoreTv.
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        titleBgView = findViewById(R.id.layout_title_bg);
        // Inflated with no parent and added to the adapter as its header view in initData, so the
        // shortcuts and score texts found here scroll together with the grid.
        headerView = LayoutInflater.from(this).inflate(R.layout.sc_item_my_score_header,null);
        adContainerLayout = (LinearLayout) headerView.findViewById(R.id.layout_ad_container);
        scoreTv = (TextView) headerView.findViewById(R.id.tv_score);
        headerView.findViewById(R.id.layout_score_exchange).setOnClickListener(this);
        headerView.findViewById(R.id.layout_score_goods_exchange).setOnClickListener(this);
        headerView.findViewById(R.id.layout_score_lottery).setOnClickListener(this);
        headerView.findViewById(R.id.layout_score_try_out).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changeTitle(dy);
            }
        });
        headerView.findViewById(R.id.tv_score).setOnClickListener(this);
        headerView.findViewById(R.id.layout_score_detail).setOnClickListener(this);
        headerView.findViewById(R.id.layout_score_to_be_returned).setOnClickListener(this);
        returnScoreTv = (TextView) headerView.findViewById(R.id.tv_to_be_returned_score);
        headerView.findViewById(R.id.tv_score_rule).setOnClickListener(this);
    }

    private void getIntentData() {
        Intent mIntent = getIntent();
        if (mIntent != null){
            score = mIntent.getIntExtra("score",0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so both score values refresh after visiting the
        // screens opened from here; presenter already exists because onCreate ran first.
        presenter.getScoreLevel();
        presenter.getFutureScore();
    }

    private void initData() {
        mAdapter = new AdGoodsAdapter(this,mList);
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        scoreTv.setText("" + score);
        presenter = new MyScorePresenterImpl(this);
        // Ads, goods and the rule are requested only once, here, unlike the two score values
        // refreshed in onResume.
        presenter.getAdList(1);
        presenter.getGoodsList();
        presenter.getScoreRule();
    }

    @Override
    public void StatusBarLightMode(Activity activity) {

    }

    @Override
    public void setStatusBarColor(Activity activity, int color) {
        // Lollipop and later get a transparent status bar with the layout drawn beneath it; KitKat
        // falls back to the translucent flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_score_exchange:
                startActivity(new Intent(mContext,ScoreCouponExchangeListActivity.class));
                break;
            case R.id.layout_score_goods_exchange:
                startActivity(new Intent(mContext,ScoreMallActivity.class));
                break;
            case R.id.layout_score_lottery:
                startActivity(new Intent(mContext, LotteryWebActivity.class));
                break;
            case R.id.layout_score_try_out:
                startActivity(new Intent(mContext,ScoreTryOutActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_score_detail:
            // Tapping the score text or the detail row opens the score list; the to-be-returned
            // row opens it with position 1.
            case R.id.tv_score:
                startActivity(new Intent(mContext,ScoreListActivity.class));
                break;
            case R.id.layout_score_to_be_returned:
                startActivity(new Intent(mContext,ScoreListActivity.class).putExtra("position",1));
                break;
            case R.id.tv_score_rule:
                // The rule dialog opens only after getScoreRuleSuccess has stored non-empty text.
                if (!TextUtils.isEmpty(scoreRule)){
                    new ScoreRuleDialog(mContext,scoreRule).show();
                }
                break;
        }
    }

    public void changeTitle(int dy) {
        int scrollDistance = getScrolledDistance();
        if (headerView == null) {
            return;
        }
        // Alpha grows linearly with scroll distance and reaches 1 at 240 dp; for example, if 240
        // dp is 720 px, 360 px scrolled gives 0.5. The dy argument is not used.
        float alpha = scrollDistance * (1f / Utils.dip2px(mContext,240f));
        titleBgView.setAlpha(alpha);
    }

    @Override
    public void getAdListSuccess(List<IndexAdValues> list) {
        // Each call appends one image per ad that has a non-empty image URL; nothing already in
        // adContainerLayout is removed.
        if (list != null && list.size() > 0){
            for (final IndexAdValues adValues : list){
                if (TextUtils.isEmpty(adValues.getImg())){
                    continue;
                }
                ImageView adImg = (ImageView) LayoutInflater.from(this).inflate(R.layout.sc_item_my_score_ad,null);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adParams.width = Utils.getScreenWidth(mContext);
                adParams.topMargin = Utils.dip2px(mContext,5f);
                if (adValues.getLocation() != null) {
                    if (adValues.getLocation().getHeight() != 0 && adValues.getLocation().getWidth() != 0) {
                        // Keeps the ad's aspect ratio at full screen width; for example, a 300 by
                        // 750 ad on a 1080-wide screen gives 300 / 750 * 1080 = 432.
                        adParams.height = (int) ((float) adValues.getLocation().getHeight() / adValues.getLocation().getWidth() * Utils.getScreenWidth(mContext));
                    } else {
                        // A location with a zero side falls back to 23% of the screen height,
                        // while a missing location uses 23% of the screen width.
                        adParams.height = (int) (Utils.getScreenHeight(mContext) * 0.23);
                    }
                } else {
                    adParams.height = (int) (Utils.getScreenWidth(mContext) * 0.23);
                }
                adImg.setVisibility(View.VISIBLE);
                adImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // adValues is final, so each listener keeps the URL of its own ad from the
                        // loop.
                        new AdMatchUtils(mContext,true,false).adUrlMatch(adValues.getUrl());
                    }
                });
                Glide.with(this).load(adValues.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(adImg);
                adContainerLayout.addView(adImg,adParams);
            }
        }
    }

    @Override
    public void getScoreGoodsList(List<IndexAdValues> result) {
        // Null or empty results leave the grid unchanged; otherwise the goods are appended to
        // those already listed.
        if (result != null && result.size() != 0){
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAdListFailed() {

    }

    @Override
    public void getFutureScoreSuccess(int score) {
        returnScoreTv.setText("" + score);
    }

    @Override
    public void getScoreRuleSuccess(String content) {
        scoreRule = content;
    }

    @Override
    public void getScoreLevelSuccess(int score, String level, int upgradeScore) {
        // Replaces the intent score with the fresh value; level and upgradeScore are not
        // displayed.
        scoreTv.setText("" + score);
    }

    /**
     * 返回RecyclerView 滑动距离
     */
    private int getScrolledDistance(){
        // Estimates the distance as if every item above had the first visible child's height:
        // (position + 1) * height minus that child's bottom edge. For example, position 0, height
        // 600 and bottom at 450 give 150 px scrolled.
        GridLayoutManager mLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibileItem = mRecyclerView.getChildAt(0);
        return ((mLayoutManager.findFirstVisibleItemPosition()+1)*firstVisibileItem.getHeight()) - mLayoutManager.getDecoratedBottom(firstVisibileItem);
    }
}
