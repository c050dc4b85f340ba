/*
 * Lists the stores near a position passed in the intent and fills a RecyclerView from
 * MapPresenterImpl's ShopMapView callback.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.StoreListAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.MapPresenterImpl;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.view.ShopMapView;

/**
 * 全部门店：按地图页传来的位置（extras "lat"、"lng"）取门店列表，与地图页用同一个 MapPresenterImpl。
 */
public class StoreListActivity extends BaseActivity implements ShopMapView, View.OnClickListener {

    /**
     * The adapter is given this same list object, so it is only cleared and refilled, never
     * replaced.
     */
    private List<ShopListBean> shopList = new ArrayList<>();
    private StoreListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        ((TextView) findViewById(R.id.tv_title)).setText("全部门店");
        findViewById(R.id.img_back).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoreListAdapter(this, shopList);
        recyclerView.setAdapter(adapter);

        // A missing extra falls back to 0 and is sent as "0.0".
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        // As on the map page: no keyword, then the position as decimal strings.
        new MapPresenterImpl(this).getShopList("", lat + "", lng + "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * Replaces the whole list on each answer; a null result empties it instead of keeping the
     * stores shown before.
     */
    @Override
    public void addShopOnMap(List<ShopListBean> sr) {
        shopList.clear();
        if (sr != null) {
            shopList.addAll(sr);
        }
        adapter.notifyDataSetChanged();
    }
}
