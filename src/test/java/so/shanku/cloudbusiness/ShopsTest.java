/*
 * Robolectric tests for browsing screens: all comments of a goods, favouriting a goods, the
 * arrival notice, shop and house pages, the store map and search, and QR scanning from the camera
 * or an album picture. They follow the same pattern as SettingsTest: one StubServer for the class,
 * reset before each test, canned answers registered first, then a screen opened from the Intent
 * its caller would build and settled until its requests are answered. The package-private static
 * helpers at the end (signIn, intent, texts, click, picked) are shared with SettingsTest, while
 * the private ones build canned answers, tap map markers and draw QR pictures.
 */
package so.shanku.cloudbusiness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import so.shanku.cloudbusiness.activity.AllCommentActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MapActivity;
import so.shanku.cloudbusiness.activity.MapSearchActivity;
import so.shanku.cloudbusiness.activity.MuseumActivity;
import so.shanku.cloudbusiness.activity.ScanCommonActivity;
import so.shanku.cloudbusiness.activity.SeeImgActivity;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.activity.ShopCategory;
import so.shanku.cloudbusiness.activity.StoreListActivity;
import so.shanku.cloudbusiness.activity.WebViewActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing jobs: all comments of a goods, favourites, the arrival notice, a shop, a 特色馆,
 * the store map and the QR scan. Each screen starts from the Intent its caller builds; the user is
 * logged in the way LoginPresenterImpl stores a successful login (token, uid, isLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    /**
     * One server for the class; reset clears its answers and requests between tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void reset() {
        // Answers and requests are cleared and the static toast dropped before the login is
        // stored, so nothing from the test before leaks in.
        server.reset();
        ToastUtils.mStaticToast = null; // made from the Application of the test before
        signIn(true);
    }

    // ------------------------------------------------------------------ comments

    @Test
    public void allCommentsLoadEachTabWithItsFilterAndShowCounts() throws Exception {
        // One answer serves every tab, so each tab's request gets the same comment, reply and
        // counts.
        server.answer("goods/comment-list", "{\"comment_list\":[{\"comment\":{\"content\":\"茶香浓郁\",\"score\":5,"
                + "\"create_time\":1700000000,\"img_list\":[\"" + IMG + "\"],\"user\":{\"nickname\":\"小李\"}},"
                + "\"reply\":{\"id\":3,\"content\":\"谢谢惠顾\"}}],\"page\":{\"page\":1,\"pageCount\":1},"
                + "\"comment_info\":{\"all_score\":5,\"goods_score\":\"4.9\",\"amount_all\":12,\"amount_img\":3,\"amount_append\":0}}");
        // The goods id is passed as the string extra gid, which every comment request must carry.
        Activity comments = open(AllCommentActivity.class, intent(AllCommentActivity.class).putExtra("gid", "15"));

        assertTrue(texts(comments).containsAll(Arrays.asList("全部评论", "4.9", "全部(12)", "晒图(3)", "追评", "最新",
                "小李", "茶香浓郁", "谢谢惠顾")));
        // Collects the filter combination of every comment request as img/append/new; a missing
        // parameter reads as null, so the all tab gives null/null/null, and repeated loads of a
        // tab collapse in the set.
        HashSet<String> filters = new HashSet<>();
        for (StubServer.Request request : server.requests()) {
            if (!request.path.equals("goods/comment-list")) continue;
            assertEquals("15", request.param("gid"));
            assertEquals("1", request.param("page"));
            filters.add(request.param("img") + "/" + request.param("append") + "/" + request.param("new"));
        }
        // Four combinations: no filter, img=1, append=1 and new=1, one per tab, each with page 1.
        assertEquals(new HashSet<>(Arrays.asList("null/null/null", "1/null/null", "null/1/null", "null/null/1")), filters);

        ((ViewGroup) comments.findViewById(R.id.gds_comm_lineadd)).getChildAt(0).performClick();
        // Tapping the first picture of a comment opens SeeImgActivity with the comment's picture
        // URLs in the imgurl extra.
        Intent viewer = shadowOf(comments).getNextStartedActivity();
        assertEquals(SeeImgActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(IMG, viewer.getStringArrayExtra("imgurl")[0]);

        // The answer is changed to an error before the refresh, so the refresh gets the failure.
        server.answer("goods/comment-list", "{\"error\":\"SERVER_ERROR\",\"message\":\"服务器繁忙\"}");
        SmartRefreshLayout refresh = (SmartRefreshLayout) comments.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(); // a failed refresh is told and stops its spinner
        StartApp.settle(server);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        // A failed refresh shows the error message and stops the refresh spinner.
        assertFalse(refresh.isRefreshing());
    }

    // ------------------------------------------------------------------ goods page

    @Test
    public void goodsFavouriteAsksToLogInThenTogglesWithTheServer() throws Exception {
        // While logged out, the favourite button opens the login screen and sends nothing.
        signIn(false);
        Activity goods = openGoods("\"stock\":5,\"is_fav\":\"0\"");
        goods.findViewById(R.id.gds_rel_collection).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the same button adds, then removes the favourite; add sends the goods as
        // id, removal as gid.
        signIn(true);
        goods.findViewById(R.id.gds_rel_collection).performClick();
        StartApp.settle(server);
        assertEquals("15", server.last("collection/add-goods").param("id"));
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        goods.findViewById(R.id.gds_rel_collection).performClick();
        StartApp.settle(server);
        assertEquals("15", server.last("collection/delete-goods").param("gid"));
        assertEquals("已取消收藏!", ShadowToast.getTextOfLatestToast());
        // Only one add request was made in the whole test, so the logged-out click sent none.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("collection/add-goods")).count());
    }

    @Test
    public void outOfStockGoodsAsksForAnArrivalNotice() throws Exception {
        // A stock of 0 turns the buy button into an arrival-notice button and disables adding to
        // the cart.
        Activity goods = openGoods("\"stock\":0,\"is_fav\":\"1\"");
        TextView buy = (TextView) goods.findViewById(R.id.gds_textbuynow);
        assertEquals("到货提醒", buy.getText().toString());
        assertEquals("暂无库存", ((TextView) goods.findViewById(R.id.gds_textaddtoshopcart)).getText().toString());

        buy.performClick();
        // The notice button opens a dialog asking the user to confirm contact details before
        // anything is sent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("商品到货后，我们将第一时间给您发送到货通知，请确认您的联系方式"));
        click(dialog.getWindow().getDecorView(), "确定");
        StartApp.settle(server);

        StubServer.Request remind = server.last("score/remind-have-goods");
        assertEquals("POST", remind.method);
        // The notice is posted as JSON with the goods id as a number.
        assertEquals("{\"gid\":15}", remind.body);
        assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ shop, 特色馆

    @Test
    public void shopPageShowsHeaderGoodsAndFollows() throws Exception {
        // The shop answer has 12 followers (from answerShop) and is_fav 0, so it starts
        // unfollowed.
        answerShop("shop/info", "\"shop\":{\"id\":7,\"name\":\"龙井茶庄\",\"is_fav\":0}");
        // Goods of type 3 with a sid open ShopActivity2 from the go-to-shop row; the house test
        // uses type 1 with an hid for MuseumActivity.
        Activity goods = openGoods("\"stock\":5,\"is_fav\":\"0\",\"type\":3,\"sid\":7");
        goods.findViewById(R.id.gds_rel_goshop).performClick();
        Activity shop = open(ShopActivity2.class, shadowOf(goods).getNextStartedActivity());
        // The shop page loads its info by id and its goods by sid, starting at page 1.
        assertEquals("7", server.last("shop/info").param("id"));
        assertEquals("7", server.last("goods/list").param("sid"));
        assertEquals("1", server.last("goods/list").param("page"));
        assertTrue(texts(shop).containsAll(Arrays.asList("龙井茶庄", "12人", "明前龙井")));

        // Following adds the shop and raises the shown count from 12 to 13; unfollowing lowers it
        // back to 12. The empty-object answers come from openGoods.
        shop.findViewById(R.id.img_follow).performClick();
        StartApp.settle(server);
        assertEquals("7", server.last("collection/add-shop").param("id"));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(shop).contains("13人"));
        shop.findViewById(R.id.img_follow).performClick();
        StartApp.settle(server);
        assertEquals("7", server.last("collection/delete-shop").param("sid"));
        assertTrue(texts(shop).contains("12人"));
        shop.findViewById(R.id.img_collection).performClick(); // the heart of a goods row
        StartApp.settle(server);
        assertEquals("15", server.last("collection/add-goods").param("id"));
        // This goods toast lacks the full-width exclamation mark of the shop toast above, so the
        // two messages are told apart.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        EditText search = (EditText) shop.findViewById(R.id.shop_edittextsearch);
        // A search with empty text shows a toast; with text it starts GoodsListActivity with from
        // 3, the shop's sid and the keywords.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        search.setText("龙井");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent found = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(3, found.getIntExtra("from", 0));
        assertEquals(7, found.getIntExtra("sid", 0));
        assertEquals("龙井", found.getStringExtra("keywords"));
    }

    @Test
    public void shopCategoriesOpenTheCategoryGoods() throws Exception {
        answerShop("shop/info", "\"shop\":{\"id\":7,\"name\":\"龙井茶庄\",\"is_fav\":1}");
        // One category with id 31 in shop 7.
        server.answer("shop/category", "{\"category_list\":[{\"id\":31,\"name\":\"绿茶\",\"sid\":7}]}");
        // Opened directly, so only the shop and category answers are needed.
        Activity shop = open(ShopActivity2.class, intent(ShopActivity2.class).putExtra("sid", 7));
        shop.findViewById(R.id.shop_catgary).performClick();
        Activity categories = open(ShopCategory.class, shadowOf(shop).getNextStartedActivity());

        // The category request sends sid as the string "7", though the screen received it as the
        // int 7.
        assertEquals("{\"sid\":\"7\"}", server.last("shop/category").body);
        ListView list = (ListView) categories.findViewById(R.id.categorylist);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent goods = shadowOf(categories).getNextStartedActivity();
        // A category opens the goods list with from 4 plus the category id, sid and name.
        assertEquals(4, goods.getIntExtra("from", 0));
        assertEquals(31, goods.getIntExtra("category", 0));
        assertEquals(7, goods.getIntExtra("sid", 0));
        assertEquals("绿茶", goods.getStringExtra("categoryName"));
    }

    @Test
    public void pullToRefreshShowsShopAndHouseOnce() throws Exception {
        // One decoration item of type 3 holding one goods, shared by the shop and the house
        // answers.
        String decoration = ",\"decoration_item_list\":[{\"type\":3,\"data\":{\"goods_list\":[{\"id\":21,\"title\":\"店长推荐\"}]}}]";
        answerShop("shop/info", "\"shop\":{\"id\":7,\"name\":\"龙井茶庄\",\"is_fav\":0}" + decoration);
        answerShop("shop/house-info", "\"house\":{\"id\":4,\"name\":\"西湖特色馆\"}" + decoration);
        // The same checks run first for the shop page, then for the house page.
        for (Activity page : new Activity[]{open(ShopActivity2.class, intent(ShopActivity2.class).putExtra("sid", 7)),
                open(MuseumActivity.class, intent(MuseumActivity.class).putExtra("sid", 4))}) {
            ListView list = (ListView) page.findViewById(R.id.listview);
            assertEquals(4, list.getAdapter().getCount()); // header, 店长推荐, the goods title row, 明前龙井
            ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
            StartApp.settle(server);
            // The count is still 4 after a pull-to-refresh, so a refresh replaces the rows instead
            // of appending them.
            assertEquals(4, list.getAdapter().getCount());
        }
    }

    @Test
    public void shopThatFailsToLoadCloses() throws Exception {
        // An error answer for the shop info makes the shop screen finish itself.
        server.answer("shop/info", "{\"error\":\"NOT_EXIST\",\"message\":\"店铺不存在\"}");
        Activity shop = open(ShopActivity2.class, intent(ShopActivity2.class).putExtra("sid", 7));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void housePageShowsHeaderGoodsAndFollowsUnlessTheServerRefuses() throws Exception {
        answerShop("shop/house-info", "\"house\":{\"id\":4,\"name\":\"西湖特色馆\"}");
        Activity goods = openGoods("\"stock\":5,\"is_fav\":\"0\",\"type\":1,\"hid\":4");
        goods.findViewById(R.id.gds_rel_goshop).performClick();
        Activity house = open(MuseumActivity.class, shadowOf(goods).getNextStartedActivity());
        assertEquals("4", server.last("shop/house-info").param("id"));
        assertEquals("4", server.last("goods/list").param("hid"));
        assertTrue(texts(house).containsAll(Arrays.asList("西湖特色馆", "12人", "明前龙井")));

        // A refused follow shows the server's message and keeps the count at 12; the next,
        // successful follow raises it to 13.
        server.answer("collection/add-shop", "{\"error\":\"TOO_OFTEN\",\"message\":\"操作太频繁\"}");
        house.findViewById(R.id.img_follow).performClick();
        StartApp.settle(server);
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(house).contains("12人"));
        server.answer("collection/add-shop", "{}");
        house.findViewById(R.id.img_follow).performClick();
        StartApp.settle(server);
        assertEquals("4", server.last("collection/add-shop").param("id"));
        assertTrue(texts(house).contains("13人"));
    }

    // ------------------------------------------------------------------ map and stores

    @Test
    public void mapFindsStoresAroundTheUser() throws Exception {
        server.answer("shop/list", STORES);
        // Granting the location permission lets the screen ask for the device's position without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity map = open(MapActivity.class, intent(MapActivity.class).putExtra("bGetShopList", true));
        Location here = new Location(LocationManager.GPS_PROVIDER); // the device's position fix
        here.setLatitude(30.25);
        here.setLongitude(120.16);
        // Delivering the position fix makes the screen request stores around it; settle waits for
        // that list.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        StartApp.settle(server);

        StubServer.Request list = server.last("shop/list");
        // The position is sent as strings of the coordinates, 30.25 and 120.16.
        assertEquals("30.25", list.param("pos_lat"));
        assertEquals("120.16", list.param("pos_lng"));
        // The panel opens on the first store, with its address, hours as start-end and its pick-up
        // discount.
        assertTrue(map.findViewById(R.id.layout_shop_detail).isShown());
        assertTrue(texts(map).containsAll(Arrays.asList("湖滨店", "湖滨路 8 号", "09:00-21:00", "自提可减免5元")));
        tapMarker(((MapView) map.findViewById(R.id.mapview)).getMap(), 1); // 西溪店 has no pick-up discount
        assertEquals("西溪店", ((TextView) map.findViewById(R.id.textview_shop_name)).getText().toString());
        // With open_pick_up_discount "0" the discount view is hidden.
        assertFalse(map.findViewById(R.id.pick_up_discount_money_tv).isShown());
        // Tapping back to the first store makes the call, navigation and go-to-shop actions below
        // use its data.
        tapMarker(((MapView) map.findViewById(R.id.mapview)).getMap(), 0);

        map.findViewById(R.id.img_tel).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Intent uses the store's service_tel.
        assertEquals("tel:0571-88886666", dial.getDataString());
        map.findViewById(R.id.img_navi).performClick();
        // The second navigation choice needs a map app that the test environment lacks, so a toast
        // reports it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.layout_go_to_shop).performClick();
        // Going to the shop passes the store's id, 3, as sid.
        assertEquals(3, shadowOf(map).getNextStartedActivity().getIntExtra("sid", 0));

        map.findViewById(R.id.all_shop_tv).performClick();
        // The full store list loads again with the same position.
        Activity stores = open(StoreListActivity.class, shadowOf(map).getNextStartedActivity());
        assertEquals("30.25", server.last("shop/list").param("pos_lat"));
        assertTrue(texts(stores).containsAll(Arrays.asList("全部门店", "湖滨店", "营业时间 09:00-21:00", "自提可减免5元")));
    }

    @Test
    public void mapSearchReturnsTheChosenPlace() throws Exception {
        server.answer("shop/list", STORES);
        // An empty search shows a toast and sends no request.
        Activity search = open(MapSearchActivity.class, intent(MapSearchActivity.class));
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("shop/list"));

        ((EditText) search.findViewById(R.id.et_search)).setText("湖滨");
        search.findViewById(R.id.tv_search).performClick();
        StartApp.settle(server);
        assertEquals("湖滨", server.last("shop/list").param("keyword"));
        click(search.getWindow().getDecorView(), "湖滨店");
        // Picking a result returns result code 2 with the store's latitude, 30.26, and finishes
        // the search screen.
        assertEquals(2, shadowOf(search).getResultCode());
        assertEquals(30.26, shadowOf(search).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
        assertTrue(search.isFinishing());
    }

    // ------------------------------------------------------------------ scan

    @Test
    public void scannedRedPacketLinkReceivesTheRedPacket() throws Exception {
        // The red packet's money is "5.00"; the success dialog shows it without decimals.
        server.answer("red-packet/receive", "{\"user_red\":{\"id\":91,\"money\":\"5.00\"}}");
        Activity scan = open(ScanCommonActivity.class, intent(ScanCommonActivity.class));
        ((QRCodeView.Delegate) scan).onScanQRCodeSuccess("https://m.shop.example/red?red_packet_id=5"); // the camera's answer
        StartApp.settle(server);

        // The id sent comes from the red_packet_id query parameter of the scanned link.
        assertEquals("5", server.last("red-packet/receive").param("id"));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(success.getWindow().getDecorView()).contains("恭喜您获得5元红包"));
        success.dismiss();
        // Dismissing the dialog posts work that finishes the scan screen, so the looper is idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scannedLinksThatFailOrAreTextTellTheUser() throws Exception {
        // A failed coupon link shows the server's message in a dialog rather than a toast.
        server.answer("coupon/receive", "{\"error\":\"RECEIVED\",\"message\":\"优惠券已领完\"}");
        Activity scan = open(ScanCommonActivity.class, intent(ScanCommonActivity.class));
        ((QRCodeView.Delegate) scan).onScanQRCodeSuccess("https://m.shop.example/c?coupon_id=6");
        StartApp.settle(server);
        assertEquals("6", server.last("coupon/receive").param("id"));
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("优惠券已领完"));

        ((QRCodeView.Delegate) scan).onScanQRCodeSuccess("桌号 12");
        // Text that is not a recognised link is just shown as a toast.
        assertEquals("桌号 12", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPictureWithQrCodeOpensItsPage() throws Exception {
        Activity scan = open(ScanCommonActivity.class, intent(ScanCommonActivity.class));
        // The album button opens the picture picker, whose result carries the picture to decode.
        scan.findViewById(R.id.btn_next).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(scan).receiveResult(pick, 1004, picked(qrPicture("http://m.shop.example/page/7")));
        StartApp.settle(server);
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A decoded link opens WebViewActivity with the link as its url extra.
        assertEquals("http://m.shop.example/page/7", web.getStringExtra("url"));

        scan.findViewById(R.id.btn_next).performClick();
        // A blank picture holds no QR code, so a toast says none was found.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), 1004, picked(qrPicture(null)));
        StartApp.settle(server);
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers (SettingsTest uses some)

    private static final String IMG = BaseApi.BASE_URL + "img/goods1.png";
    /** The stand-in map draws no markers, so the tap goes to the listener the screen set, with the screen's marker. */
    @SuppressWarnings("unchecked")
    private static void tapMarker(AMap map, int index) throws Exception {
        // Reads the map's private marker list and click listener by reflection; a missing field
        // throws NoSuchFieldException, and index follows the order the markers were added.
        Field markers = AMap.class.getDeclaredField("mMarkers");
        Field listener = AMap.class.getDeclaredField("mMarkerClickListener");
        markers.setAccessible(true);
        listener.setAccessible(true);
        ((AMap.OnMarkerClickListener) listener.get(map)).onMarkerClick(((List<Marker>) markers.get(map)).get(index));
    }

    /**
     * Two stores: the first has an address, phone, hours and a pick-up discount of 5; the second
     * has no address, phone or hours and no discount.
     */
    private static final String STORES = "{\"shop_list\":[{\"id\":3,\"name\":\"湖滨店\",\"address\":\"湖滨路 8 号\","
            + "\"pos_lat\":\"30.26\",\"pos_lng\":\"120.17\",\"service_tel\":\"0571-88886666\",\"service_start_time\":\"09:00\","
            + "\"service_end_time\":\"21:00\",\"open_pick_up_discount\":\"1\",\"pick_up_discount_money\":\"5\"},"
            + "{\"id\":4,\"name\":\"西溪店\",\"pos_lat\":\"30.27\",\"pos_lng\":\"120.08\",\"open_pick_up_discount\":\"0\"}]}";

    /** Stores what LoginPresenterImpl stores on a successful login, or the logged-out state. */
    static void signIn(boolean in) {
        // Logging out stores false and empty strings for the token, uid and mobile rather than
        // leaving the old values.
        Utils.setIsLogin(in);
        Utils.setToken(in ? "t3-token" : "");
        Utils.setUid(in ? "8" : "");
        Utils.setMobile(in ? "13800000000" : "");
    }

    static Intent intent(Class<? extends Activity> screen) {
        // An explicit Intent for the screen class, whose component name open checks.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen from the Intent and lets the stand-in answer what it asks. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // A null Intent, as when a click started nothing, fails with a readable message instead of
        // a NullPointerException.
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before the server is settled.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StartApp.settle(server);
        return activity;
    }

    static List<String> texts(Activity activity) {
        // Collects the texts shown in the activity's whole window.
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    /** Clicks the visible view under root that shows the text. */
    static void click(View root, String text) {
        // Takes the first match of a depth-first search and fails if no shown view has the exact
        // text.
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // Only a shown TextView, buttons included, matches, and only with the exact whole text;
        // children are searched in order and the first match wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens goods 15 as a goods list does, with the given fields of its details. */
    private Activity openGoods(String fields) throws InterruptedException {
        // Goods 15 with the caller's fields merged in, plus empty answers for the other lists the
        // goods page asks for.
        server.answer("goods/detail", "{\"goods\":{\"id\":15,\"title\":\"明前龙井\",\"desc\":\"明前采摘\",\"price\":88," + fields + "}}");
        server.answer("score/try-out-list", "{\"score_tryout_list\":[]}");
        server.answer("score/goods-list", "{\"score_goods_list\":[]}");
        server.answer("group-buy/check-goods", "{}");
        // Each favourite and notice path gets an empty-object success answer, so toggling works
        // unless a test answers otherwise.
        for (String path : new String[]{"collection/add-goods", "collection/delete-goods", "collection/add-shop",
                "collection/delete-shop", "score/remind-have-goods"}) {
            server.answer(path, "{}");
        }
        return open(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("id", "15"));
    }

    /** A shop or house detail answer (12 followers) and one page of its goods. */
    private void answerShop(String path, String fields) {
        // Adds 12 followers and an empty header image to the detail answer, and a one-page goods
        // list holding goods 15.
        server.answer(path, "{" + fields + ",\"fav_count\":\"12\",\"decoration\":{\"header_background_image\":\"\"}}");
        server.answer("goods/list", "{\"goods_list\":[{\"id\":15,\"title\":\"明前龙井\",\"price\":88}],\"page\":{\"page\":1,\"pageCount\":1}}");
    }

    static Intent picked(File picture) {
        // Only the path is set; the list goes into the extra_result_items extra, which the callers
        // return with request code 1004.
        ImageItemT item = new ImageItemT();
        item.path = picture.getAbsolutePath();
        ArrayList<ImageItemT> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra("extra_result_items", items);
    }

    /** A PNG of the text's QR code, or a white one for null. */
    private static File qrPicture(String text) throws Exception {
        // A 240 by 240 matrix; for null an empty BitMatrix has no set bits, so the picture is all
        // white.
        BitMatrix matrix = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Index i maps to x = i % 240 and y = i / 240, so i = 241 is pixel (1, 1); set bits are
        // drawn black, the rest white.
        for (int i = 0; i < 240 * 240; i++) {
            image.setRGB(i % 240, i / 240, matrix.get(i % 240, i / 240) ? 0x000000 : 0xFFFFFF);
        }
        // Each call writes a new temporary PNG file.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
