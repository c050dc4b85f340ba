/*
 * Shows shops as markers on an AMap map around the user's location and lets the user pick one to
 * see its details, call it, navigate to it or open it. onCreate binds views, configures the map
 * and its listeners, then creates the presenter. The shop list either comes in the launching
 * intent and is drawn in onMapLoaded, or, when the bGetShopList extra is true, is requested from
 * the presenter on the first usable location fix. Marker clicks and incoming lists both go through
 * showShopDetail, which sets selectShop and bean, the shared state that the call, navigation and
 * go-to-shop buttons read. The MapView is told of each lifecycle step by the overridden callbacks.
 */
package so.shanku.cloudbusiness.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.util.Utils;
import so.shanku.cloudbusiness.presenter.MapPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.view.ShopMapView;

public class MapActivity extends BaseActivity implements View.OnClickListener,  AMap.OnMapLoadedListener, ShopMapView {


    /**
     * Map controller taken from mMapView in initMap; every camera move, marker and listener goes
     * through it.
     */
    private AMap aMap;
    private MyLocationStyle mMyLocationStyle;
    private ImageView imageview_location, telImg, logoImg;
    private MapView mMapView = null;
    /**
     * Shop whose details are on screen, read by the call button and the navigation dialog; null
     * until showShopDetail first runs.
     */
    private ShopListBean selectShop;
    private View detailLayout;

    //店铺名
    private TextView shopNameTv;
    //店铺地址
    private TextView shopAddressTv;
    private TextView shopContentTv;
    //营业时间
    private TextView shopTimeTv;
    //商圈
    private TextView shopAreaTv;
    private TextView all_shop_tv, distance_tv;
    private TextView pick_up_discount_money_tv;
    private MapPresenterImpl presenter;
    /**
     * Milliseconds between continuous location fixes, so with 5000 a new fix, and fresh lat and
     * lng, arrive about every five seconds.
     */
    private long locationInterval = 5000;
    /**
     * From the intent; when true, the first usable fix asks the presenter for nearby shops.
     */
    private boolean bGetShopList = false;
    /**
     * Shops passed in the intent under "shoplist", drawn once the map reports it has loaded.
     */
    private List<ShopListBean> shopListBeen;
    /**
     * Becomes true on the first fix with non-zero coordinates, so the shop request and the camera
     * jump happen at most once.
     */
    private boolean isFirst = false;
    /**
     * Last usable fix; both stay 0.0 until one arrives, and that is what the location button and
     * the store list get before then.
     */
    private double lat, lng;

    private LinearLayout layoutGoToShop;

    private TextView textview1;

    //定位权限
    private final int LOCATION_PERMISSION_CODE = 100;
    //读写存储权限
    private final int STORAGE_PERMISSION_CODE = 101;

    /**
     * Same shop as selectShop, set together in showShopDetail; the go-to-shop button sends its id
     * as "sid".
     */
    private ShopListBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getIntentData();
        initView();
        // Depends on initView having already assigned mMapView.
        initMap();
        mMapView.onCreate(savedInstanceState);
        initData();


    }

    private void initData() {
        // The presenter gets this activity as its ShopMapView, whose addShopOnMap override draws a
        // shop list.
        presenter = new MapPresenterImpl(this);

        // Asks only when fine location is not yet granted; the answer is just toasted in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(LOCATION_PERMISSION_CODE);
        }
    }

    private void getIntentData() {
        Intent in = getIntent();
        bGetShopList = in.getBooleanExtra("bGetShopList", false);
        // Unchecked cast of the serializable extra; null when the extra is absent, which
        // onMapLoaded treats like an empty list.
        shopListBeen = (List<ShopListBean>) in.getSerializableExtra("shoplist");
    }

    private void initView() {
        distance_tv = (TextView) findViewById(R.id.distance_tv);
        pick_up_discount_money_tv = (TextView) findViewById(R.id.pick_up_discount_money_tv);
        all_shop_tv = (TextView) findViewById(R.id.all_shop_tv);
        all_shop_tv.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.mapview);
        imageview_location = (ImageView) findViewById(R.id.imageview_location);
        imageview_location.setOnClickListener(this);
        findViewById(R.id.img_navi).setOnClickListener(this);
        telImg = (ImageView) findViewById(R.id.img_tel);
        telImg.setOnClickListener(this);
        shopNameTv = (TextView) findViewById(R.id.textview_shop_name);
        shopAddressTv = (TextView) findViewById(R.id.textview_shop_address);
        shopContentTv = (TextView) findViewById(R.id.textview_shop_content);
        shopTimeTv = (TextView) findViewById(R.id.textview_shop_time);
        shopAreaTv = (TextView) findViewById(R.id.textview_shop_area);
        detailLayout = findViewById(R.id.layout_shop_detail);
        logoImg = (ImageView) findViewById(R.id.img_shop);

        //搜索框点击
        textview1 = (TextView) findViewById(R.id.textview);
        textview1.setOnClickListener(this);

        findViewById(R.id.img_back).setOnClickListener(this);

        //到店吃
        findViewById(R.id.layout_go_to_shop).setOnClickListener(this);
        // The location button starts pinned to the parent's bottom; showShopDetail clears this
        // rule and puts it above the detail panel once a shop is shown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview_location.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    }

    private void initMap() {
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mMyLocationStyle = new MyLocationStyle();
        aMap.setMyLocationEnabled(true);
        mMyLocationStyle.showMyLocation(true);
        // Continuous location with the dot rotating by heading but without recentering the camera,
        // which is why the change listener moves the camera itself on the first fix.
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        mMyLocationStyle.interval(locationInterval); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。

        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(mMyLocationStyle);
        //地图界面控件设置
        UiSettings settings = aMap.getUiSettings();
        // The default location button and zoom controls are hidden; imageview_location takes the
        // location button's role.
        settings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        settings.setZoomControlsEnabled(false);
        settings.setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM);
        //设置定位蓝点的Style
        mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_current_location));

        // Applied again so the custom icon set just above takes effect, since the earlier call ran
        // before the icon was set.
        aMap.setMyLocationStyle(mMyLocationStyle);
        //定位到自己位置
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // A fix with zero latitude or longitude is dropped as no fix, so lat and lng keep
                // their previous values.
                if (location.getLongitude() == 0 || location.getLatitude() == 0) {
                    return;
                }

                try {
                    lat = location.getLatitude();
                    lng = location.getLongitude();

                    // isFirst flips on the first usable fix whether or not a shop request is made,
                    // so later fixes only refresh lat and lng.
                    if (!isFirst) {
                        isFirst = true;
                        if (bGetShopList) {
                            // Coordinates are sent as strings with an empty first argument; the
                            // camera then jumps to the user at zoom 9.
                            presenter.getShopList("", lat + "", lng + "");
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(location.getLatitude(), location
                                            .getLongitude()), 9));
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        aMap.setOnMapLoadedListener(this);// 设置地图加载成功后的监听器

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each shop marker carries its ShopListBean from showOnMap; returning true
                // consumes the click, while a marker without a shop returns false and gets the
                // map's default handling.
                ShopListBean shop = (ShopListBean) marker.getObject();
                if (shop != null) {
                    showShopDetail(shop);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_shop_tv:
                // Hands over the last fix; both values are 0.0 if no usable fix has arrived yet.
                Intent intent = new Intent(mContext, StoreListActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
                break;
            case R.id.imageview_location:
                // Recenters on the last fix at zoom 15, closer than the zoom 9 first view.
                NaviLatLng latLng = new NaviLatLng(lat, lng);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.getLatitude(),
                        latLng.getLongitude()), 15));
                break;

            case R.id.img_back:
                finish();
                break;
            case R.id.img_navi:
                showDialog();
                break;
            case R.id.img_tel:
                // Needs a selected shop with a phone number; otherwise a toast says the number is
                // unknown and nothing opens.
                if (selectShop == null || TextUtils.isEmpty(selectShop.getService_tel())) {
                    ToastUtils.toastText("电话未知");
                    return;
                }
                // ACTION_DIAL only fills the dialer with the number, so the user still places the
                // call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + selectShop
                        .getService_tel()));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.layout_go_to_shop:
                //go to shop
                startActivity(new Intent(this, ShopActivity2.class).putExtra("sid", bean.getId()));
                break;
            case R.id.textview:
                // Request code 100 is matched in onActivityResult together with result code 2.
                startActivityForResult(new Intent(mContext, MapSearchActivity.class), 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search returning result code 2 moves the map; missing coordinates default to 0,
        // and zoom 10 is used.
        if (resultCode == 2 && requestCode == 100) {
            NaviLatLng latLng = new NaviLatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.getLatitude(), latLng.getLongitude()), 10));
        }
    }

    @Override
    public void onMapLoaded() {
        // Intent-supplied shops are drawn only after the map has loaded; a null or empty list
        // leaves the map without markers.
        if (shopListBeen == null || shopListBeen.size() == 0) {
            return;
        }
        addShopOnMap(shopListBeen);
        showShopDetail(shopListBeen.get(0));
    }

    private void showOnMap(ShopListBean shop) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(shop.getLatitude(), shop.getLongitude()));
        Marker marker = aMap.addMarker(options);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_shop));
        //设置Marker出现时的动画。
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);  //修改Marker的缩放
        animation.setDuration(1000);     //设置动画时间
        marker.setAnimation(animation);
        marker.startAnimation();
        // Attaching the shop lets the marker click listener recover it and show its details.
        marker.setObject(shop);
    }

    private void requestPermission(int requestCode) {
        String permission = getPermissionString(requestCode);
        // An unknown request code maps to an empty string, so no request is made.
        if (!TextUtils.isEmpty(permission)) { //权限不为空，则进行申请授权
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both cases only toast the outcome; the location case returns before the super call,
        // while the storage case and any other code reach it.
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE://定位权限
                // An empty result array counts as refused.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.toastText("定位权限已获取");
                } else {
                    ToastUtils.toastText("定位权限被拒绝");
                }
                return;
            case STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.toastText("存储权限已获取");
                } else {
                    ToastUtils.toastText("存储权限被拒绝");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void addShopOnMap(List<ShopListBean> list) {

        // A null or empty list leaves existing markers and the detail panel as they are.
        if (list == null || list.size() == 0) {
            return;
        }
        // Every shop gets a marker, then the first one in the list becomes the selected shop and
        // centers the camera.
        for (int i = 0; i < list.size(); i++) {
            showOnMap(list.get(i));
        }
        showShopDetail(list.get(0));
    }

    private void showShopDetail(ShopListBean shop) {
        // bean and selectShop both point to this shop from here on; the call, navigate and
        // go-to-shop buttons read them.
        bean = shop;

        // changeLatLng pans to the shop and keeps the current zoom.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(shop.getLatitude(),
                shop.getLongitude())));
        selectShop = shop;
        detailLayout.setVisibility(View.VISIBLE);
        //修改定位按钮位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview_location.getLayoutParams();
        // Passing 0 removes the bottom rule set in initView, so the ABOVE rule can lift the
        // location button over the now visible detail panel.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_shop_detail);

        // An empty name leaves the previous shop's name in place, unlike the address, which falls
        // back to the unknown text.
        if (!TextUtils.isEmpty(shop.getName())) {
            shopNameTv.setText(shop.getName());
        }
        if (!TextUtils.isEmpty(shop.getAddress())) {
            shopAddressTv.setText(shop.getAddress());
        } else {
            shopAddressTv.setText("未知");
        }
        // Start and end times are joined with a dash, e.g. 09:00 and 21:00 give 09:00-21:00.
        shopTimeTv.setText(shop.getService_start_time() + "-" + shop.getService_end_time());
        // The call icon is hidden when the shop has no number; the click handler checks again
        // anyway.
        if (!TextUtils.isEmpty(shop.getService_tel())) {
            telImg.setVisibility(View.VISIBLE);
        } else {
            telImg.setVisibility(View.GONE);
        }
        //设置图片
        if (!TextUtils.isEmpty(shop.getLogo())) {
            // DiskCacheStrategy.SOURCE caches the downloaded original image; with no logo the view
            // is cleared so the last shop's logo does not linger.
            Glide.with(this).load(shop.getLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(logoImg);
        } else {
            logoImg.setImageDrawable(null);
        }
        // The pick-up discount line shows only when the flag is exactly "1", with the amount put
        // into the text as the getter returns it.
        if (!TextUtils.isEmpty(shop.getOpen_pick_up_discount())
                && shop.getOpen_pick_up_discount().equals("1")) {
            pick_up_discount_money_tv.setVisibility(View.VISIBLE);
            pick_up_discount_money_tv.setText("自提可减免" + shop.getPick_up_discount_money() + "元");
        } else {
            pick_up_discount_money_tv.setVisibility(View.GONE);
        }
        // Distance is shown as the getter returns it, after a fixed prefix.
        distance_tv.setText("距您 " + shop.getDistance());
    }

    private void showDialog() {

        // Three map choices; the tapped index picks the matching Utils helper, each given the
        // selected shop's coordinates and name.
        final String[] data = new String[]{"百度地图", "高德地图", "腾讯地图"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择地图");
        builder.setItems(data, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Utils.selectBaidu(selectShop.getLatitude(), selectShop.getLongitude(), selectShop.getName());
                        break;
                    case 1:
                        Utils.selectGaode(selectShop.getLatitude(), selectShop.getLongitude(), selectShop.getName());
                        break;
                    case 2:
                        Utils.selectTengxun(selectShop.getLatitude(), selectShop.getLongitude(), selectShop.getName());
                        break;
                }
            }
        });
        builder.show();
    }


    /**
     * 获取权限请求码所对应的权限字符串
     *
     * @param requestCode ，ActivityCompat.requestPermissions（）方法用到的参数，在onRequestPermissionsResult（）中
     *                    有相回调
     * @return 对应的权限字符串，未知请求码时为空字符串
     */
    private String getPermissionString(int requestCode) {
        String permission = "";
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE://定位权限
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case STORAGE_PERMISSION_CODE://读写存储权限
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
        }

        return permission;
    }

}
