/*
 * Shows the image URLs from the intent as pages the user can swipe, one PicViewPagerFragment per
 * URL, starting at the requested page.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.PicViewPagerFragment;

/**
 * 看大图：extras "imgurl"（图片地址数组）逐页显示，从 "index"（默认 0）开始；点图片关闭。
 */
public class SeeImgActivity extends BaseActivity {

    private String[] imgUrls;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A page gets its image only through setImgpath, which no saved state keeps, so the pages
        // are not restored but built again from the intent.
        super.onCreate(null);
        setContentView(R.layout.activity_see_img);
        imgUrls = getIntent().getStringArrayExtra("imgurl");
        // A missing array becomes empty, so getCount is 0 and getItem is never asked for a page.
        if (imgUrls == null) {
            imgUrls = new String[0];
        }
        int index = getIntent().getIntExtra("index", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Together with the null passed to super.onCreate, this keeps the pager from restoring old
        // pages and its position, so the pages come only from the intent.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PicViewPagerFragment fragment = new PicViewPagerFragment();
                fragment.setImgpath(imgUrls[position]);
                return fragment;
            }

            @Override
            public int getCount() {
                return imgUrls.length;
            }
        });
        // Values out of range are ignored and the pager stays on the first page: with 3 URLs,
        // index 3 or -1 shows page 0. Index 0 needs no call.
        if (index > 0 && index < imgUrls.length) {
            viewPager.setCurrentItem(index);
        }
    }
}
