/*
 * Exercises the app's browsing screens under Robolectric, one screen path per test. Each test
 * scripts answers on a StubServer shared by the whole class, opens activities with the Intents the
 * app would send, and clicks views. It then checks the requests the server recorded, the Intents
 * each click started, the latest toast and the texts shown. Before each test the server, the
 * cached toast and the login state are reset, and after each test every controller that was opened
 * is torn down. An answer must be set before the open or click that sends its request, and
 * `StartApp.settle(server)` follows any action whose outcome is checked.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.activity.ConfirmOrderActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListActivity;
import so.shanku.cloudbusiness.activity.GoodsListForActiveActivity;
import so.shanku.cloudbusiness.activity.GoodsListForCouponActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.MapActivity;
import so.shanku.cloudbusiness.activity.RecommendNewGoodsListActivity;
import so.shanku.cloudbusiness.activity.ScanCommonActivity;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.activity.UserSearchActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.fragment.GoodsDetailFragment;
import so.shanku.cloudbusiness.fragment.GoodsFragment;
import so.shanku.cloudbusiness.fragment.GoodsTraceVideoFragment;
import so.shanku.cloudbusiness.fragment.IndexFragment;
import so.shanku.cloudbusiness.fragment.SortFragment;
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
 * Browsing: the home page, categories, search, promotion and recommendation lists,
 * the goods of a coupon or promotion, goods details and the trace video, each started as the app
 * starts it, against the stand-in server. A logged-in user is set the way LoginPresenterImpl
 * stores a successful login (isLogin and token), since none of these jobs is about login.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * Prefix for every picture URL in the scripted answers, so images resolve against the same
     * base URL the app calls.
     */
    static final String IMG = BaseApi.BASE_URL + "img/";
    /**
     * Two goods with ids 201 and 202 and a single page, already converted to double quotes. Only
     * the first has a main_pic. Tests that tap a plain list's row 0 expect id 201.
     */
    static final String GOODS_LIST = json("{'goods_list':[{'id':'201','title':'赣南脐橙 5斤装','main_pic':'" + IMG + "goods1.png','price':49.9,'d_price':39.9},"
            + "{'id':'202','title':'西湖龙井 250克','price':268,'d_price':238}],'page':{'pageCount':1}}");
    /**
     * An unfinished JSON object that stops right after `'end_time':`. Callers append an end time
     * in seconds and a closing brace, then pass the result through json(). For example, appending
     * `1000}` gives an offer that ended long ago.
     */
    static final String FULL_CUT = "{'id':5,'name':'满100减10','preference_list':[{'type':1,'begin_type':1,'begin_money':100,'money':10}],'end_time':";

    /**
     * One server for the whole class: started in startServer, reset before every test, and shut
     * down once at the end.
     */
    private static StubServer server;
    /**
     * Each controller built through the instance open(), in opening order. JUnit makes a new test
     * object per test, so this list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** JSON written with single quotes. */
    static String json(String text) {
        // Swaps every single quote for a double quote. For example, `{'a':'b'}` becomes
        // `{"a":"b"}`. Text containing an apostrophe therefore can't be written this way, and none
        // of the values here contain one.
        return text.replace('\'', '"');
    }

    /** goods/detail of goods 101 (a shop's goods with a two-picture comment), with extra keys of the goods and of the answer. */
    static String detail(String goodsExtra, String extra) {
        // goodsExtra is spliced inside the goods object and extra at the top level, each just
        // before a closing brace, so both must start with a comma or be empty. The whole string
        // goes through json(), so extras may use single quotes. Tests change the stock by
        // replacing the exact text `"stock":20` in the result.
        return json("{'goods':{'id':101,'title':'赣南脐橙 5斤装','desc':'果园直发','price':49.9,'d_price':39.9,'stock':20,'sale_amount':'1268',"
                + "'place':'江西赣州','is_fav':'0','type':3,'sid':7,'main_pic':'" + IMG + "goods1.png','detail_pic_list':['" + IMG + "goods1.png'],"
                + "'share_url':'" + BaseApi.BASE_URL + "page/share?goods_id=101'" + goodsExtra + "},'detail_url':'" + BaseApi.BASE_URL + "page/goods-detail?id=101',"
                + "'comment_list':[{'comment':{'content':'很甜','img_list':['" + IMG + "goods1.png','" + IMG + "goods2.png'],'user':{'nickname':'小王'}}}]" + extra + "}");
    }

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once for the class, so every test and every open() talks to the same server
        // instance.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        // Runs after all tests, once the last close() has torn down the activities.
        server.shutdown();
    }

    @Before
    public void reset() {
        // Keeps one test's recorded requests from leaking into the next.
        // homeOfflineShowsTheCachedPage relies on reset() to make `last("index/page")` null.
        server.reset();
        ToastUtils.mStaticToast = null; // made from the Application of the test before
        // Every test starts logged out. Tests that need a user call login(true) before opening the
        // screen that reads it.
        login(false);
    }

    @After
    public void close() {
        // Controllers are closed in the order they were opened.
        for (ActivityController<?> controller : opened) {
            try {
                // Drives each activity through the rest of its lifecycle. An activity that already
                // finished can throw here, and that exception is caught per controller so the
                // remaining controllers are still closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException finishedAlready) {
                // nothing to close
            }
        }
    }

    // ----- home -----

    @Test
    public void homeTapsOpenListsSearchAdsAndGoods() throws Exception {
        // No index answer is set here, so the home page shows whatever the server returns when no
        // answer is set.
        MainActivity main = launch();
        View home = fragment(main, IndexFragment.class).getView();
        assertTrue(StartApp.texts(home).contains("折扣专区"));
        assertTrue(StartApp.texts(home).contains("西湖龙井 明前特级 250克"));

        // Each itemClick or performClick is followed by next(), which consumes the started Intent.
        // Each assertion therefore checks only the launch caused by that tap.
        itemClick(home, R.id.index_navgridview, 0);
        // The discount zone is opened with an int type of 2. The recommendation list at the next
        // tap takes its type as a String.
        assertEquals(2, next(main, GoodsListForActiveActivity.class).getIntExtra("type", 0));
        itemClick(home, R.id.index_navgridview, 1);
        assertEquals("2", next(main, RecommendNewGoodsListActivity.class).getStringExtra("type"));
        itemClick(home, R.id.index_interestgridview, 1);
        assertEquals("102", next(main, GoodsDetailsActivity.class).getStringExtra("id"));
        home.findViewById(R.id.index_linetopsearch).performClick();
        next(main, UserSearchActivity.class);
        home.findViewById(R.id.index_imgsaoyisao).performClick();
        next(main, ScanCommonActivity.class);
        home.findViewById(R.id.index_titleright).performClick();
        assertTrue(next(main, MapActivity.class).getBooleanExtra("bGetShopList", false));
        home.findViewById(R.id.ad2_img1).performClick(); // 满100减20: ?category_id=2
        assertEquals(2, next(main, GoodsListActivity.class).getIntExtra("category", 0));
        // The banner's first child is taken as its ViewPager. shownPage picks the page currently
        // on screen, not simply the first child.
        shownPage((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).performClick(); // ?goods_id=101
        assertEquals("101", next(main, GoodsDetailsActivity.class).getStringExtra("id"));
        // The tile at position 0 of the grid's current content opens goods 102.
        itemClick(home, R.id.grid, 0); // 特色馆 西湖龙井
        assertEquals("102", next(main, GoodsDetailsActivity.class).getStringExtra("id"));
        // Switches the grid to the recommendation tiles before the last tile is tapped.
        home.findViewById(R.id.index_linetuijian).performClick();
        // The position is computed from the adapter count, so this stays the last tile however
        // many recommendations the server sends.
        itemClick(home, R.id.grid, ((AdapterView<?>) home.findViewById(R.id.grid)).getCount() - 1); // 推荐: "more"
        assertEquals("1", next(main, RecommendNewGoodsListActivity.class).getStringExtra("type"));
    }

    @Test
    public void homeOfflineShowsTheCachedPage() throws Exception {
        // The first launch loads the page online. Its Intent is kept so the second launch is the
        // same start.
        Intent intent = launch().getIntent();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device reports itself offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // Clears the requests recorded by the first launch, so the null check below proves the
        // second launch sent no page request.
        server.reset();

        // The second launch must show the page from its cache, since the device is offline.
        MainActivity main = open(MainActivity.class, intent);
        assertTrue(StartApp.texts(fragment(main, IndexFragment.class).getView()).contains("西湖龙井 明前特级 250克"));
        assertNull(server.last("index/page"));
    }

    // ----- categories -----

    @Test
    public void categoryTapListsItsGoods() throws Exception {
        MainActivity main = launch();
        // Tab 1 holds the category screen.
        StartApp.tab(main, 1);
        View sort = fragment(main, SortFragment.class).getView();
        assertTrue(StartApp.texts(sort).contains("新鲜水果"));
        assertTrue(StartApp.texts(sort).contains("柑橘橙柚"));
        ListView seconds = (ListView) sort.findViewById(R.id.list_sort_2);
        // gv_product sits inside a row of list_sort_2, so row 0 is built from the adapter to reach
        // that grid.
        itemClick(seconds.getAdapter().getView(0, null, seconds), R.id.gv_product, 0); // 脐橙
        Intent intent = next(main, GoodsListActivity.class);
        assertEquals(111, intent.getIntExtra("category", 0));

        // Set before opening, because the list sends its first goods/list request during setup.
        server.answer("goods/list", GOODS_LIST);
        GoodsListActivity list = open(GoodsListActivity.class, intent);
        StubServer.Request request = server.last("goods/list");
        assertEquals("111", request.param("category"));
        // Without any pick by the user, the list asks for sales order, descending, page 1.
        assertEquals("sale", request.param("sort_name"));
        assertEquals("DESC", request.param("sort_order"));
        assertEquals("1", request.param("page"));
        assertTrue(StartApp.texts(list.getWindow().getDecorView()).contains("西湖龙井 250克"));
    }

    @Test
    public void failedCategoriesRetryThenAllGoodsOfPickedOne() throws Exception {
        // A server error answer, so the category screen shows its error layout.
        server.answer("category/list", json("{'error':'SERVER_ERROR','message':'服务器繁忙'}"));
        MainActivity main = launch();
        StartApp.tab(main, 1);
        View sort = fragment(main, SortFragment.class).getView();
        assertTrue(sort.findViewById(R.id.layout_error).isShown());
        // The retry gets three top categories with ids '1', '2' and an empty id. Only id 2 has
        // sub-menus.
        server.answer("category/list", json("{'sub_tree_cate':[{'id':'1','name':'新鲜水果'},{'id':'2','name':'茶叶冲饮',"
                + "'menu':[{'id':'21','name':'绿茶','menu':[{'id':211,'name':'龙井'}]}]},{'id':'','name':'当季新品'}]}"));
        // Tapping the error layout retries. settle then lets the new answer arrive before the
        // layout is checked.
        sort.findViewById(R.id.layout_error).performClick();
        StartApp.settle(server);
        assertFalse(sort.findViewById(R.id.layout_error).isShown());

        itemClick(sort, R.id.list_sort_1, 2); // 茶叶冲饮
        assertTrue(StartApp.texts(sort).contains("绿茶"));
        // Picking a category with an empty id must not replace the earlier pick, as the cid of 2
        // below proves.
        itemClick(sort, R.id.list_sort_1, 3); // a category without an id keeps the one picked before
        sort.findViewById(R.id.tv_all_goods).performClick();
        open(GoodsListActivity.class, next(main, GoodsListActivity.class));
        StubServer.Request request = server.last("goods/list");
        // "All goods" filters by cid with subcategories included, and sends no category parameter.
        assertEquals("2", request.param("cid"));
        assertEquals("1", request.param("with_sub_cid"));
        assertNull(request.param("category"));
    }

    // ----- search -----

    @Test
    public void searchByKeywordThenResortResults() throws Exception {
        // Logged in so the search screen loads the history answer set on the next line.
        login(true);
        server.answer("user/search-history", json("{'history_list':['龙井','脐橙']}"));
        UserSearchActivity search = open(UserSearchActivity.class, new Intent(app(), UserSearchActivity.class));
        View screen = search.getWindow().getDecorView();
        assertTrue(StartApp.texts(screen).contains("脐橙"));
        assertTrue(StartApp.texts(screen).contains("春季鲜果节")); // hot word from the ad list
        // The search screen asks for ad list 1, which supplies its hot words.
        assertEquals("1", server.last("index/ad-list").param("lid"));

        ((EditText) search.findViewById(R.id.ed_content)).setText("茶叶");
        search.findViewById(R.id.btn_next).performClick();
        // Kept for later, because each next() call consumes one started Intent.
        Intent intent = next(search, GoodsListActivity.class);
        assertEquals("茶叶", intent.getStringExtra("keywords"));
        // Position 1 is the second history entry.
        itemClick(screen, R.id.gv_history, 1);
        assertEquals("脐橙", next(search, GoodsListActivity.class).getStringExtra("keywords"));
        itemClick(screen, R.id.gv_hot, 0); // its link names goods 101
        assertEquals("101", next(search, GoodsDetailsActivity.class).getStringExtra("id"));

        server.answer("goods/list", GOODS_LIST);
        // Opens the list with the Intent from the typed search, not the one from the history tap.
        GoodsListActivity list = open(GoodsListActivity.class, intent);
        assertEquals("茶叶", server.last("goods/list").param("keywords"));
        ((ViewGroup) list.findViewById(R.id.sortview)).getChildAt(1).performClick(); // 价格
        // Re-sorting sends a new goods/list request, so the check waits for it.
        StartApp.settle(server);
        assertEquals("price", server.last("goods/list").param("sort_name"));
        // A new sort keeps the keyword from the first search.
        assertEquals("茶叶", server.last("goods/list").param("keywords"));
        assertTrue(StartApp.texts(list.getWindow().getDecorView()).contains("赣南脐橙 5斤装"));
    }

    @Test
    public void emptySearchIsRefusedAndSendsNothing() throws Exception {
        UserSearchActivity search = open(UserSearchActivity.class, new Intent(app(), UserSearchActivity.class));
        search.findViewById(R.id.btn_next).performClick();
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        // A refused search starts no activity.
        assertNull(shadowOf(search).getNextStartedActivity());

        // The list screen is opened as a search result (`from` 2) with a keyword. Its own search
        // box is still expected to be empty when the key below is pressed.
        GoodsListActivity list = open(GoodsListActivity.class,
                new Intent(app(), GoodsListActivity.class).putExtra("keywords", "茶叶").putExtra("from", 2));
        // The number of requests so far. An equal count afterwards proves the empty search sent
        // nothing.
        int sent = server.requests().size();
        ((EditText) list.findViewById(R.id.ed_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartApp.settle(server);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void clearingHistoryNeedsLoginAndEmptiesIt() throws Exception {
        UserSearchActivity search = open(UserSearchActivity.class, new Intent(app(), UserSearchActivity.class));
        // Logged out, the history area stays hidden.
        assertFalse(search.findViewById(R.id.layout_history).isShown());
        search.findViewById(R.id.btn_clear).performClick();
        assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
        // Logged out, clearing never reaches the server and history is never fetched.
        assertNull(server.last("user/search-history"));

        login(true);
        server.answer("user/search-history", json("{'history_list':['龙井']}"));
        server.answer("user/delete-search-history", "{}");
        // Reopened after logging in, because history is loaded when the screen opens.
        search = open(UserSearchActivity.class, new Intent(app(), UserSearchActivity.class));
        search.findViewById(R.id.btn_clear).performClick();
        StartApp.settle(server);
        assertNotNull(server.last("user/delete-search-history"));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After a successful clear, the empty-history text is shown.
        assertTrue(search.findViewById(R.id.tv_empty_history).isShown());
    }

    @Test
    public void rowFavouriteNeedsLoginAndReportsTheServer() throws Exception {
        server.answer("goods/list", GOODS_LIST);
        GoodsListActivity list = open(GoodsListActivity.class,
                new Intent(app(), GoodsListActivity.class).putExtra("keywords", "脐橙").putExtra("from", 2));
        // Binds a fresh row 0, which holds goods 201.
        View row = row(list.findViewById(R.id.list_goods), 0);
        row.findViewById(R.id.img_collection).performClick();
        // The favourite button sends a logged-out user to login.
        next(list, LoginActivity.class);
        assertNull(server.last("collection/add-goods"));

        login(true);
        // An error answer. Its message is shown as the toast.
        server.answer("collection/add-goods", json("{'error':'EXISTS','message':'已经收藏过了'}"));
        // The same row is clicked again, so login is checked at click time, not when the row was
        // bound.
        row.findViewById(R.id.img_collection).performClick();
        StartApp.settle(server);
        assertEquals("201", server.last("collection/add-goods").param("id"));
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        // Tapping the row body opens that row's goods.
        row.findViewById(R.id.layout_root).performClick();
        assertEquals("201", next(list, GoodsDetailsActivity.class).getStringExtra("id"));
    }

    // ----- promotion lists -----

    @Test
    public void discountZoneListsDiscountGoods() throws Exception {
        server.answer("goods/list", GOODS_LIST);
        GoodsListForActiveActivity zone = open(GoodsListForActiveActivity.class,
                new Intent(app(), GoodsListForActiveActivity.class).putExtra("type", 2));
        assertEquals("折扣专区", text(zone, R.id.tv_title));
        StubServer.Request request = server.last("goods/list");
        // The discount zone asks only for discount goods and not for full-cut goods.
        assertEquals("1", request.param("is_discount"));
        assertEquals("0", request.param("is_full_cut"));
        // Position 1 holds goods 201 because row 0 is the header.
        View row = row(zone.findViewById(R.id.list_goods), 1); // row 0 is the header
        row.findViewById(R.id.layout_root).performClick();
        assertEquals("201", next(zone, GoodsDetailsActivity.class).getStringExtra("id"));

        login(true);
        // Adding from a row first fetches goods/detail. An empty sku_list with stock 20 means no
        // spec dialog is expected, so the request goes straight out.
        server.answer("goods/detail", detail("", ",'sku_list':[]")); // no specs and in stock: added at once
        server.answer("cart/add", "{}");
        // In this list, the view with id img_collection adds the goods to the cart.
        row.findViewById(R.id.img_collection).performClick(); // the row's cart button
        StartApp.settle(server);
        // The cart request names goods 201, the row's goods, even though the detail answer is for
        // goods 101.
        assertEquals("201", server.last("cart/add").param("gid"));
        assertEquals("添加成功!在购物车等亲~", ShadowToast.getTextOfLatestToast());
    }

    // ----- recommendations -----

    @Test
    public void newRecommendationsListWithTheirAd() throws Exception {
        server.answer("index/new-recommend-list", json("{'list':[{'id':301,'title':'临安山核桃仁 500克','price':88,'d_price':79}],'page':{'pageCount':1}}"));
        // The single ad's text is checked below as the list header.
        server.answer("index/ad-list", json("{'da_list':[{'id':9,'img':'" + IMG + "ad_red.png','txt':'新品尝鲜'}]}"));
        RecommendNewGoodsListActivity recommend = open(RecommendNewGoodsListActivity.class,
                new Intent(app(), RecommendNewGoodsListActivity.class).putExtra("type", "1"));
        assertEquals("新品推荐", text(recommend, R.id.tv_title));
        assertEquals("1", server.last("index/new-recommend-list").param("page"));
        // Each list has its own ad list: 10 for new goods, 11 for hot goods.
        assertEquals("10", server.last("index/ad-list").param("lid"));
        assertTrue(StartApp.texts(recommend.getWindow().getDecorView()).contains("新品尝鲜"));
        assertTrue(StartApp.texts(recommend.getWindow().getDecorView()).contains("临安山核桃仁 500克"));
        // The new-goods answer carries no ad_list, so the banner stays hidden.
        assertFalse(recommend.findViewById(R.id.banner).isShown()); // the new list brings no banner ads
        itemClick(recommend.getWindow().getDecorView(), R.id.list_goods, 1); // position 0 is the header
        assertEquals("301", next(recommend, GoodsDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void hotRecommendationsShowTheirBannerAds() throws Exception {
        // Two banner ads in ad_list, next to one goods entry.
        server.answer("index/hot-recommend-list", json("{'list':[{'id':302,'title':'金华火腿 礼盒装','price':199,'d_price':169}],'page':{'pageCount':1},"
                + "'ad_list':[{'img':'" + IMG + "banner1.png'},{'img':'" + IMG + "banner2.png'}]}"));
        RecommendNewGoodsListActivity recommend = open(RecommendNewGoodsListActivity.class,
                new Intent(app(), RecommendNewGoodsListActivity.class).putExtra("type", "2"));
        assertEquals("热门推荐", text(recommend, R.id.tv_title));
        assertEquals("11", server.last("index/ad-list").param("lid"));
        ViewGroup banner = (ViewGroup) recommend.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        // The pager's adapter count is 4 for 2 ads, as the assertion's comment states.
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount()); // 2 ads and the wrap-around pages
    }

    // ----- goods of a promotion or coupon -----

    @Test
    public void promotionGoodsFromTheGoodsPageShowTheOfferAndCountdown() throws Exception {
        // The end time is now plus three days less one hour, in seconds. 3 × 86400 − 3600 = 255600
        // seconds, which is 2 days and 23 hours, so the days field below reads "2天".
        String fullCut = json(FULL_CUT + (System.currentTimeMillis() / 1000 + 3 * 24 * 3600 - 3600) + "}"); // 2 days 23 hours
        // fullCut is already in double quotes, so it is placed into a double-quoted literal
        // directly.
        server.answer("goods/activity-list", "{\"full_cut_list\":[" + fullCut + "]}");
        GoodsDetailsActivity goods = openGoods(detail("", ""));
        // Opens the goods' promotion dialog, where the full-cut row leads to the list of that
        // offer's goods.
        fragment(goods, GoodsFragment.class).getView().findViewById(R.id.layout_goods_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_reduce).performClick();
        Intent intent = next(goods, GoodsListForCouponActivity.class);

        server.answer("goods/list", GOODS_LIST);
        // Both answers are needed: the list fetches the goods and the offer details separately,
        // each by full_cut_id 5.
        server.answer("goods/full-cut-detail", "{\"full_cut\":" + fullCut + "}");
        GoodsListForCouponActivity list = open(GoodsListForCouponActivity.class, intent);
        assertEquals("5", server.last("goods/list").param("full_cut_id"));
        assertEquals("5", server.last("goods/full-cut-detail").param("full_cut_id"));
        String offer = text(list, R.id.tv_full_reduction_des);
        // Passing the text as the message shows the actual offer text if the check fails.
        assertTrue(offer, offer.startsWith("限时促销：") && offer.contains("减"));
        assertTrue(list.findViewById(R.id.layout_timer).isShown());
        assertEquals("2天", text(list, R.id.days_tv));
        assertTrue(StartApp.texts(list.getWindow().getDecorView()).contains("赣南脐橙 5斤装"));
    }

    @Test
    public void couponGoodsFilterByCouponAndEndedOfferShowsFinished() throws Exception {
        server.answer("goods/list", GOODS_LIST);
        // A coupon id (`cid`) filters goods by coupon_id and fetches no offer details.
        open(GoodsListForCouponActivity.class, new Intent(app(), GoodsListForCouponActivity.class).putExtra("cid", 8));
        assertEquals("8", server.last("goods/list").param("coupon_id"));
        assertNull(server.last("goods/full-cut-detail"));

        // An end time of 1000 seconds after the epoch is long past, so the offer reads as
        // finished.
        server.answer("goods/full-cut-detail", "{\"full_cut\":" + json(FULL_CUT + "1000}") + "}");
        GoodsListForCouponActivity ended = open(GoodsListForCouponActivity.class,
                new Intent(app(), GoodsListForCouponActivity.class).putExtra("aid", 5));
        assertTrue(ended.findViewById(R.id.tv_activity_finish).isShown());
        assertFalse(ended.findViewById(R.id.layout_timer).isShown());
    }

    // ----- goods details -----

    @Test
    public void goodsDetailsShowTheGoodsAndAddToCart() throws Exception {
        login(true);
        GoodsDetailsActivity goods = openGoods(detail("", ""));
        // The id extra "101" is sent as the detail request's id.
        assertEquals("101", server.last("goods/detail").param("id"));
        List<String> texts = StartApp.texts(fragment(goods, GoodsFragment.class).getView());
        assertTrue(texts.contains("赣南脐橙 5斤装"));
        assertTrue(texts.contains("库存：20"));
        assertTrue(texts.contains("产地：江西赣州"));
        assertTrue(texts.contains("很甜"));
        assertEquals("加入购物车", text(goods, R.id.gds_textaddtoshopcart));
        WebView page = (WebView) fragment(goods, GoodsDetailFragment.class).getView().findViewById(R.id.webview);
        // The detail tab loads the answer's detail_url into its WebView.
        assertEquals(BaseApi.BASE_URL + "page/goods-detail?id=101", shadowOf(page).getLastLoadedUrl());

        server.answer("cart/add", "{}");
        goods.findViewById(R.id.gds_textaddtoshopcart).performClick();
        StartApp.settle(server);
        assertEquals("101", server.last("cart/add").param("gid"));
        // A direct add sends one item.
        assertEquals("1", server.last("cart/add").param("amount"));
        assertEquals("添加成功!在购物车等亲~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingTheGoodsPageReloadsIt() throws Exception {
        GoodsDetailsActivity goods = openGoods(detail("", ""));
        // The reload answer differs only in stock, so the page shows the stock value from the new
        // answer.
        server.answer("goods/detail", detail("", "").replace("\"stock\":20", "\"stock\":5"));
        ((RefreshLayout) goods.findViewById(R.id.refreshLayout)).autoRefresh();
        StartApp.settle(server);
        List<String> texts = StartApp.texts(goods.getWindow().getDecorView());
        assertTrue(texts.contains("库存：5"));
        assertFalse(texts.contains("库存：20"));
    }

    @Test
    public void buyNowPicksTheSpecAndGoesToCheckout() throws Exception {
        login(true);
        // One spec group with one value (id 11) and one matching SKU in stock, so the spec dialog
        // has a choice to confirm.
        GoodsDetailsActivity goods = openGoods(detail("", json(",'sku_gav_list':[{'id':1,'name':'规格','v_list':[{'id':11,'value':'5斤装'}]}],"
                + "'sku_list':[{'id':1,'key':'11','key_name':'规格:5斤装','stock':20,'price':39.9}]")));
        goods.findViewById(R.id.gds_textbuynow).performClick();
        // Confirms the spec dialog, which starts checkout.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_right_tv).performClick();
        Intent order = next(goods, ConfirmOrderActivity.class);
        assertEquals("goods", order.getStringExtra("type"));
        assertEquals(101, order.getIntExtra("gid", 0));
        assertEquals(1, order.getIntExtra("amount", 0));
        // The cart extra is the URL-encoded text of goods id, amount and SKU key_name joined by
        // dots: "101.1.规格:5斤装".
        assertEquals(URLEncoder.encode("101.1.规格:5斤装", "UTF-8"), order.getStringExtra("cart"));
    }

    @Test
    public void pickUpShopRowShowsTheShopAndItsDeliveryRange() throws Exception {
        // One pick-up shop with nearby delivery turned on and its range text.
        GoodsDetailsActivity goods = openGoods(detail("", json(",'pick_up_shop_list':[{'id':3,'name':'西湖店','address':'杭州市西湖区',"
                + "'pos_lat':'30.25','pos_lng':'120.15','open_nearby_deliver':'1','nearby_deliver_range_desc':'门店3公里内配送'}]")));
        View page = fragment(goods, GoodsFragment.class).getView();
        // Only the start of the text is checked: the shop's name followed by "(".
        assertTrue(((TextView) page.findViewById(R.id.gds_textaddress)).getText().toString().startsWith("西湖店("));
        assertEquals("杭州市西湖区", ((TextView) page.findViewById(R.id.gds_textdesaddress)).getText().toString());
        page.findViewById(R.id.distribution_around_layout).performClick();
        // Tapping the delivery row opens a dialog with the shop's range text.
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("门店3公里内配送"));

        page.findViewById(R.id.gds_relselectaddress).performClick();
        // Choosing a shop while logged out leads to login first.
        next(goods, LoginActivity.class);
        login(true);
        page.findViewById(R.id.gds_relselectaddress).performClick();
        // Once logged in, the map receives the one pick-up shop from the answer.
        assertEquals(1, ((List<?>) next(goods, MapActivity.class).getSerializableExtra("shoplist")).size());
    }

    @Test
    public void goodsOutOfStockOffersArrivalReminder() throws Exception {
        login(true);
        // A stock of 0 turns the two bottom buttons into "暂无库存" and "到货提醒".
        GoodsDetailsActivity goods = openGoods(detail("", "").replace("\"stock\":20", "\"stock\":0"));
        assertEquals("暂无库存", text(goods, R.id.gds_textaddtoshopcart));
        assertEquals("到货提醒", text(goods, R.id.gds_textbuynow));

        server.answer("score/remind-have-goods", "{}");
        goods.findViewById(R.id.gds_textbuynow).performClick();
        // Confirms the reminder dialog by the button's shown text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StartApp.settle(server);
        // The reminder is sent as a JSON body holding only the goods id.
        assertEquals("{\"gid\":101}", server.last("score/remind-have-goods").body);
        assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsDetailsErrorAndLoggedOutButtons() throws Exception {
        server.answer("goods/detail", json("{'error':'NOT_FOUND','message':'商品已下架'}"));
        // Null keeps the error answer set above.
        GoodsDetailsActivity gone = openGoods(null);
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        // After an error answer the goods tab is never added.
        assertNull(fragmentOrNull(gone, GoodsFragment.class));

        GoodsDetailsActivity goods = openGoods(detail("", ""));
        // While logged out, both the cart and favourite buttons lead to login and send nothing.
        goods.findViewById(R.id.gds_textaddtoshopcart).performClick();
        next(goods, LoginActivity.class);
        goods.findViewById(R.id.gds_rel_collection).performClick();
        next(goods, LoginActivity.class);
        assertNull(server.last("cart/add"));
        assertNull(server.last("collection/add-goods"));
        goods.findViewById(R.id.gds_rel_goshop).performClick(); // 进店 needs no login
        // The shop id 7 comes from the detail answer's sid.
        assertEquals(7, next(goods, ShopActivity2.class).getIntExtra("sid", 0));
    }

    // ----- trace video -----

    @Test
    public void traceTabPlaysTheVideoAndListsItsGoods() throws Exception {
        // Left in single quotes because it is spliced into strings that json() converts
        // afterwards.
        String video = "{'name':'果园溯源','video':'" + BaseApi.BASE_URL + "video/trace.mp4','cover_image':'" + IMG + "goods1.png','gid':101}";
        server.answer("goods/trace-video", json("{'trace_video':" + video + ",'recommend_video_list':[{'name':'茶园溯源','gid':102}],"
                + "'linked_goods_list':[{'id':103,'title':'临安山核桃仁 500克','price':'79.00'}]}"));
        // The goods carry a tvid. The detail answer's trace_video is what lets the page show a
        // third tab.
        GoodsDetailsActivity goods = openGoods(detail(json(",'tvid':'TV9'"), json(",'trace_video':{'trace_video':" + video + "}")));
        ViewGroup tabs = (ViewGroup) goods.findViewById(R.id.tab_layout);
        assertEquals("溯源", ((TextView) tabs.getChildAt(2).findViewById(R.id.textview)).getText().toString());
        // Tapping the third tab loads the trace page, which posts the tvid.
        tabs.getChildAt(2).performClick();
        StartApp.settle(server);

        assertEquals("{\"tvid\":\"TV9\"}", server.last("goods/trace-video").body);
        View page = fragment(goods, GoodsTraceVideoFragment.class).getView();
        assertTrue(StartApp.texts(page).contains("茶园溯源"));
        // recycler_view2 holds the linked goods. Its buy button opens that goods' details.
        View linked = row(page.findViewById(R.id.recycler_view2), 0);
        assertEquals("临安山核桃仁 500克", ((TextView) linked.findViewById(R.id.title_tv)).getText().toString());
        linked.findViewById(R.id.buy_tv).performClick();
        assertEquals("103", next(goods, GoodsDetailsActivity.class).getStringExtra("id"));
        // The first recommended video's play button opens its goods, 102.
        row(page.findViewById(R.id.recycler_view), 0).findViewById(R.id.play_iv).performClick();
        Intent play = next(goods, GoodsDetailsActivity.class);
        assertEquals("102", play.getStringExtra("id"));
        // The Intent from the play button is opened for real to check which tab it lands on.
        GoodsDetailsActivity traced = open(GoodsDetailsActivity.class, play);
        // Index 2 is the trace tab.
        assertEquals(2, ((ViewPager) traced.findViewById(R.id.viewpager)).getCurrentItem()); // opens on its trace tab
    }

    // ----- helpers (ViewersTest uses them too) -----

    static Context app() {
        // The Robolectric application that all test Intents and services are built from.
        return RuntimeEnvironment.getApplication();
    }

    /** A logged-in user as LoginPresenterImpl stores one, or none. */
    static void login(boolean in) {
        Utils.setIsLogin(in);
        // Logged out, the token is set to an empty string.
        Utils.setToken(in ? "token-13800000000" : "");
    }

    /** MainActivity as the launcher's SplashActivity starts it, with the new-user gift closed. */
    private MainActivity launch() throws Exception {
        // Opened with a plain Intent. Any answers must be set before launch() is called.
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        StartApp.closeGiftDialog();
        return main;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // Uses this test's server and controller list, so close() tears down what it opens.
        return open(server, opened, type, intent);
    }

    static <T extends Activity> T open(StubServer server, List<ActivityController<?>> opened, Class<T> type, Intent intent)
            throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded before settling, so the activity is still closed after the test if settling
        // throws.
        opened.add(controller);
        // Runs before the activity is returned, so callers assert on its requests and texts right
        // away.
        StartApp.settle(server);
        return controller.get();
    }

    /** Goods details as every goods tile opens them, with this answer for goods/detail (null: the one set). */
    private GoodsDetailsActivity openGoods(String detail) throws InterruptedException {
        // Null keeps whatever goods/detail answer was set earlier.
        if (detail != null) {
            server.answer("goods/detail", detail);
        }
        // The id goes as the String "101", which the detail request sends on as its id.
        return open(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class).putExtra("id", "101"));
    }

    static <F extends Fragment> F fragmentOrNull(FragmentActivity activity, Class<F> type) {
        // Searches only the activity's own fragment list, in order, and returns the first instance
        // of the type. Child fragments nested inside fragments are not searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F fragment = fragmentOrNull(activity, type);
        // Fails the test with the missing type's name, instead of returning null.
        assertNotNull("no " + type.getSimpleName(), fragment);
        return fragment;
    }

    static void itemClick(View root, int id, int position) {
        ((AdapterView<?>) root.findViewById(id)).performItemClick(null, position, position);
        // Runs the work the click posted to the main thread, so the started activity or new
        // content exists before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position of a RecyclerView, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(View list, int position) {
        // Builds and binds a new holder for that position. The row is not attached to the list,
        // but its click listeners come from the adapter as in a real row.
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The page a ViewPager shows. */
    static View shownPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. For
            // example, with pages 1080 wide and scrollX 1080, it is the page whose left is 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child lines up with the scroll offset.
        throw new AssertionError("no page shown");
    }

    /** Clicks the first shown view under root with this text. */
    static boolean clickText(View root, String text) {
        // Only a shown TextView whose text is an exact match counts. performClick returns false
        // when the view has no click listener, and the search then goes on.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        // Depth-first in child order, stopping at the first click that returns true.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView, otherwise the cast fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity, Class<? extends Activity> expected) {
        // Takes the oldest started Intent not yet taken. A second call sees the next one, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Compares the full class name of the started component, so a launch of a different screen
        // fails here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
