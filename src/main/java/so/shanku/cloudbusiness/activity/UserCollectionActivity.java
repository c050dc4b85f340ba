/*
 * Puts two collection lists, CollectShopFragment and CollectProductFragment, in one container and
 * switches between them with a two-segment control. initFragment reuses both fragments when the
 * fragment manager finds them by tag. Otherwise it adds both fresh, and in both paths the shop
 * list starts visible. Segment clicks then show one list and hide the other, using the fields that
 * initFragment sets. So initFragment must run before any click.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.CollectProductFragment;
import so.shanku.cloudbusiness.fragment.CollectShopFragment;
import so.shanku.cloudbusiness.widget.SegmentView;

public class UserCollectionActivity extends BaseActivity implements SegmentView.onSegmentViewClickListener {
    private ImageView btnLeft;
    private TextView tv_status;
    private SegmentView order_seg;
    private CollectShopFragment collectShopFragment;
    private CollectProductFragment collectProductFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection_list);
        initViews();
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDate();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        order_seg = (SegmentView) findViewById(R.id.seg_view_collection);
        // Position 0 is labelled 店铺 (shops) and position 1 商品 (products), matching the cases in
        // onSegmentViewClick.
        order_seg.setSegmentText("店铺",0);
        order_seg.setSegmentText("商品",1);
        order_seg.setOnSegmentViewClickListener(this);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initFragment(){
        // After the activity is recreated the fragment manager restores fragments with their tags.
        // Looking them up avoids adding a second pair on top of the restored one.
        collectShopFragment = (CollectShopFragment) getSupportFragmentManager().findFragmentByTag("collect_shop");
        collectProductFragment = (CollectProductFragment) getSupportFragmentManager().findFragmentByTag("collect_product");
        // Reuse happens only when both tags are found; otherwise two new fragments are created and
        // added.
        if (collectShopFragment != null && collectProductFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(collectShopFragment)
                    .hide(collectProductFragment)
                    .commit();
            return;
        }
        // Both lists go into the same container with the product list hidden. Switching is then
        // only show and hide, so each fragment keeps its own state.
        collectShopFragment = new CollectShopFragment();
        collectProductFragment = new CollectProductFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.collection_framelayout, collectShopFragment, "collect_shop")
                .add(R.id.collection_framelayout, collectProductFragment, "collect_product")
                .show(collectShopFragment)
                .hide(collectProductFragment)
                .commit();

    }
    /**
     * Called from every onResume; it has no body, so resuming reloads nothing here.
     */
    private void initDate(){

    }

    @Override
    public void onSegmentViewClick(View view, int position) {
        // Any position other than 0 or 1 changes nothing.
        switch (position){
            case 0:
                getSupportFragmentManager().beginTransaction()
                        .show(collectShopFragment)
                        .hide(collectProductFragment)
                        .commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction()
                        .show(collectProductFragment)
                        .hide(collectShopFragment)
                        .commit();
                break;
        }
    }
}
