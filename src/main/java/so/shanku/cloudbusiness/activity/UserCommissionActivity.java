/*
 * Shows one of two commission lists, CommissionCuttFragment and CommissionShareFragment, in one
 * container and switches between them with a two-segment control. The "type" extra picks the
 * starting list: 1 opens the share list, and any other value, including a missing extra (read as
 * 0), opens the Cutt list. type is read before initViews and initFragment because both use it.
 * initViews selects the matching segment, and initFragment either reuses fragments found by tag or
 * adds both and shows the matching one.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.CommissionCuttFragment;
import so.shanku.cloudbusiness.fragment.CommissionShareFragment;
import so.shanku.cloudbusiness.widget.SegmentView;

public class UserCommissionActivity extends BaseActivity implements SegmentView.onSegmentViewClickListener {
    private ImageView btnLeft;
    private SegmentView commission_seg;
    private CommissionCuttFragment commissionCuttFragment;
    private CommissionShareFragment commissionShareFragment;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_commission_list);
        Intent intent = getIntent();
        if(intent != null){
            // getIntExtra returns 0 when the extra is missing, which selects the Cutt list.
            type = intent.getIntExtra("type",0);
        }
        initViews();
        initFragment();
    }
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        commission_seg = (SegmentView) findViewById(R.id.seg_commission);
        // Position 0 is labelled 对接收益 and position 1 分享收益, matching the cases in
        // onSegmentViewClick.
        commission_seg.setSegmentText("对接收益",0);
        commission_seg.setSegmentText("分享收益",1);
        // Selects the segment for type so that the highlight and the visible fragment agree at
        // start.
        commission_seg.setSegmentStatus(type);
        commission_seg.setOnSegmentViewClickListener(this);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initFragment(){
        commissionCuttFragment = (CommissionCuttFragment) getSupportFragmentManager().findFragmentByTag("commission_cutt");
        commissionShareFragment = (CommissionShareFragment) getSupportFragmentManager().findFragmentByTag("commission_share");
        // Reuse needs both tags to be found. Example: type 1 shows the share fragment and hides
        // the Cutt one, while type 0 or 5 does the reverse.
        if(commissionCuttFragment != null && commissionShareFragment != null){
            getSupportFragmentManager().beginTransaction()
                    .show(type == 1 ? commissionShareFragment : commissionCuttFragment)
                    .hide(type == 1 ? commissionCuttFragment : commissionShareFragment)
                    .commit();
            return;
        }
        commissionCuttFragment = new CommissionCuttFragment();
        commissionShareFragment = new CommissionShareFragment();
        // Both branches add the two fragments with the same tags in the same order; they differ
        // only in which one is shown.
        if(type == 1){
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.collection_framelayout, commissionCuttFragment, "commission_cutt")
                    .add(R.id.collection_framelayout, commissionShareFragment, "commission_share")
                    .show(commissionShareFragment)
                    .hide(commissionCuttFragment)
                    .commit();
        }else{
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.collection_framelayout, commissionCuttFragment, "commission_cutt")
                    .add(R.id.collection_framelayout, commissionShareFragment, "commission_share")
                    .show(commissionCuttFragment)
                    .hide(commissionShareFragment)
                    .commit();
        }


    }
    @Override
    public void onSegmentViewClick(View view, int position) {
        // Any position other than 0 or 1 changes nothing.
        switch (position){
            case 0:
                getSupportFragmentManager().beginTransaction()
                        .show(commissionCuttFragment)
                        .hide(commissionShareFragment)
                        .commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction()
                        .show(commissionShareFragment)
                        .hide(commissionCuttFragment)
                        .commit();
                break;
        }
    }
}
