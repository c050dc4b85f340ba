/*
 * Keyword search screen whose results come from the shop list presenter. search() sends the
 * trimmed keyword with empty coordinates, and the presenter answers through addShopOnMap. That
 * callback rebuilds the poiItems list the adapter was built with and refreshes the adapter.
 * Tapping a row reaches clickItem through the adapter's listener, which ends the activity with
 * that row's position. PoiItem serves only as a holder for each shop's id, position, name and
 * address.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.MapSearchAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.MapPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.view.ShopMapView;

/**
 * 地图搜索：按关键词查门店（门店列表接口的 keyword），列出名称；点一项以结果码 2 返回它的
 * "lat"、"lng"，地图页移到那里。
 */
public class MapSearchActivity extends BaseActivity implements ShopMapView, View.OnClickListener,
        MapSearchAdapter.MapSearchItemListener {

    /** 地图页只读这个结果码 */
    private static final int RESULT_LOCATION = 2;

    private EditText searchEt;
    /**
     * Same list instance handed to the adapter in onCreate, so it is cleared and refilled in
     * place; reassigning it would leave the adapter showing the old results.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private MapSearchAdapter adapter;
    private MapPresenterImpl presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key runs the same search as the search button; returning
                // true consumes that action, while any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapSearchAdapter(this, poiItems, this);
        recyclerView.setAdapter(adapter);
        presenter = new MapPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        // An empty or whitespace-only keyword stops here with a toast, so no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.toastText("请输入搜索内容");
            return;
        }
        Utils.hideKeyBord(this);
        // MapPresenter's parameters go to the model as keyword, lat, lng.
        presenter.getShopList(keyword, "", "");
    }

    @Override
    public void addShopOnMap(List<ShopListBean> sr) {
        // Cleared before the null check, so a null or empty answer also wipes the previous results
        // and ends in the "no places" toast.
        poiItems.clear();
        if (sr != null) {
            for (ShopListBean shop : sr) {
                // The shop id becomes the PoiItem id as a string, and its latitude and longitude
                // form the point that clickItem reads back.
                poiItems.add(new PoiItem(String.valueOf(shop.getId()),
                        new LatLonPoint(shop.getLatitude(), shop.getLongitude()), shop.getName(), shop.getAddress()));
            }
        }
        adapter.notifyDataSetChanged();
        if (poiItems.size() == 0) {
            ToastUtils.toastText("没有找到相关地点");
        }
    }

    @Override
    public void clickItem(PoiItem item) {
        Intent intent = new Intent();
        intent.putExtra("lat", item.getLatLonPoint().getLatitude());
        intent.putExtra("lng", item.getLatLonPoint().getLongitude());
        // The coordinates travel as double extras; for example, a row at 30.5, 114.3 returns
        // lat=30.5 and lng=114.3 under result code 2.
        setResult(RESULT_LOCATION, intent);
        finish();
    }
}
