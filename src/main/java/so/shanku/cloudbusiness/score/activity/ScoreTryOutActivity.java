/*
 * Shows the tryout goods and the user's own tryouts as two tabs. It reuses
 * ScoreListActivity.setFragmentTabs with the same activity_commis_list layout, so tab labels,
 * equal tab widths and the sliding strip behave as they do on the score list screen. Unlike that
 * screen, it reads no start extra and always opens on the first tab. The back image finishes the
 * activity.
 */
package so.shanku.cloudbusiness.score.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.score.fragment.ScoreTryOutFragment;
import so.shanku.cloudbusiness.score.fragment.UserScoreTryOutFragment;

/**
 * 积分试用：两个页签，试用商品（ScoreTryOutFragment）和我的试用（UserScoreTryOutFragment）
 */
public class ScoreTryOutActivity extends BaseActivity implements View.OnClickListener {

    private String[] tabStr = {"积分试用", "我的试用"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commis_list);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("积分试用");

        List<Fragment> fragmentList = new ArrayList<>();
        // The order of fragments sets the tab order and must match tabStr.
        fragmentList.add(new ScoreTryOutFragment());
        fragmentList.add(new UserScoreTryOutFragment());
        ScoreListActivity.setFragmentTabs(this, tabStr, fragmentList, (ViewPager) findViewById(R.id.viewpager));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
