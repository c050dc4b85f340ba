/*
 * Opens each viewer screen with the intent its caller builds, then checks what that screen shows
 * or does. Every activity goes through open, which passes the shared server and this test's opened
 * list to BrowsingTest.open; close() later pauses, stops and destroys each controller in that
 * list. The server is started once for the class and reset before each test, along with the static
 * toast and BrowsingTest.login(false). The checks read intent extras, titles, the URL each WebView
 * last loaded, the clipboard, and whether a tap finished the screen.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.activity.CommonUrlShowActivity;
import so.shanku.cloudbusiness.activity.CommonWebContentShowActivity;
import so.shanku.cloudbusiness.activity.CustomerCenterActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.SeeImgActivity;
import so.shanku.cloudbusiness.activity.ShowWebActivity;
import so.shanku.cloudbusiness.activity.WebActivity;
import so.shanku.cloudbusiness.activity.WebViewActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.fragment.GoodsFragment;
import so.shanku.cloudbusiness.pictureviewer.ImagePagerActivity;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.widget.ShareDialog;
import so.shanku.cloudbusiness.widget.video.PlayVideoActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static so.shanku.cloudbusiness.BrowsingTest.app;
import static so.shanku.cloudbusiness.BrowsingTest.next;
import static so.shanku.cloudbusiness.BrowsingTest.text;

/**
 * Viewers: the customer service centre, the share sheet, pictures full screen, web
 * and rule pages, and the video player, each opened as its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    private static StubServer server;
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        server.reset();
        ToastUtils.mStaticToast = null; // made from the Application of the test before
        BrowsingTest.login(false);
    }

    @After
    public void close() {
        // If an activity has already finished, tearing it down throws; the exception is caught so
        // the remaining controllers are still torn down.
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    // ----- customer service centre -----

    @Test
    public void customerCentreOpensTheSignedPageFromMine() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class)); // as SplashActivity starts it
        StartApp.closeGiftDialog();
        // Index 3 of StartApp.TABS is layout_mine, the mine tab that holds the customer centre
        // entry.
        StartApp.tab(main, 3);
        main.findViewById(R.id.layout_customer_center).performClick(); // no login needed
        Intent intent = next(main, CustomerCenterActivity.class);
        String url = intent.getStringExtra("url");
        // The URL is the assertion message, so a failure shows it; it must be URL_CUSTOMER_CENTER
        // followed by a query that includes sign=.
        assertTrue(url, url.startsWith(BaseApi.URL_CUSTOMER_CENTER + "?") && url.contains("sign="));

        CustomerCenterActivity centre = open(CustomerCenterActivity.class, intent);
        assertEquals("客服中心", text(centre, R.id.tv_title));
        // The centre loads the extra's URL exactly as MainActivity signed it.
        assertEquals(url, shadowOf(web(centre)).getLastLoadedUrl());
    }

    // ----- share -----

    @Test
    public void goodsShareSheetCopiesTheGoodsLink() throws Exception {
        GoodsDetailsActivity goods = openGoods();
        goods.findViewById(R.id.img_more).performClick();
        // The more menu is a PopupWindow rather than a dialog, so it is read from the application
        // shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.layout_share).performClick();
        // Choosing share closes the menu before the share dialog shows.
        assertFalse(menu.isShowing());
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.layout_share_title).isShown()); // shared from goods details

        share.findViewById(R.id.layout_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Worked value: BASE_URL + "page/share?goods_id=" + 101, the id that openGoods passes in.
        assertEquals(BaseApi.BASE_URL + "page/share?goods_id=101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板中", ShadowToast.getTextOfLatestToast());

        // Switching to the picture share shows scroll_view; tapping layout_share_wx then closes
        // the whole sheet.
        share.findViewById(R.id.btn_share_pic).performClick();
        assertTrue(share.findViewById(R.id.scroll_view).isShown());
        share.findViewById(R.id.layout_share_wx).performClick();
        assertFalse(share.isShowing());
    }

    // ----- pictures full screen -----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded as on a device
    public void commentPictureOpensFullScreenAtItAndTapCloses() throws Exception {
        GoodsDetailsActivity goods = openGoods();
        // gds_comm_lineadd inside the comment list holds the comment's pictures as children; the
        // test taps the second one.
        View comments = BrowsingTest.fragment(goods, GoodsFragment.class).getView().findViewById(R.id.gds_commlist);
        ViewGroup pictures = (ViewGroup) comments.findViewById(R.id.gds_comm_lineadd);
        pictures.getChildAt(1).performClick();
        Intent intent = next(goods, SeeImgActivity.class);
        // The default is 0, so a missing extra would also fail against 1.
        assertEquals(1, intent.getIntExtra("index", 0));

        SeeImgActivity see = open(SeeImgActivity.class, intent);
        ViewPager pager = (ViewPager) see.findViewById(R.id.viewpager);
        // Two pages, opened on page 1, the picture that was tapped.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = BrowsingTest.shownPage(pager);
        Canvas screen = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        StartApp.await(() -> { // drawn as the screen draws it: the loading mark goes once the picture is decoded
            page.draw(screen);
            return !page.findViewById(R.id.see_loading).isShown();
        });
        // When the loading mark is gone, the full-size view must really hold a decoded picture.
        assertTrue(((SubsamplingScaleImageView) page.findViewById(R.id.sea_orgimg)).isImageLoaded());
        page.findViewById(R.id.sea_orgimg).performClick();
        // Runs what the tap left queued on the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(see.isFinishing());

        // a picture of the same name in another folder shows as itself, not as the one seen before
        byte[] tall = Files.readAllBytes(new File("stubs/server/data/img/splash.png").toPath());
        // PUTs the bytes of splash.png to BASE_URL + other/goods1.png, so goods1.png now exists in
        // two folders with different content.
        new OkHttpClient().newCall(new okhttp3.Request.Builder().url(BaseApi.BASE_URL + "other/goods1.png")
                .put(RequestBody.create(null, tall)).build()).execute().close();
        // Each folder gets a fresh SeeImgActivity with a single picture.
        for (String folder : new String[]{"img", "other"}) {
            SeeImgActivity one = open(SeeImgActivity.class, new Intent(app(), SeeImgActivity.class)
                    .putExtra("imgurl", new String[]{BaseApi.BASE_URL + folder + "/goods1.png"}));
            View shown = BrowsingTest.shownPage((ViewPager) one.findViewById(R.id.viewpager));
            Canvas canvas = new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888));
            StartApp.await(() -> {
                shown.draw(canvas);
                return !shown.findViewById(R.id.see_loading).isShown();
            });
            // The file under img is 200 high and the one from splash.png is 640 high; two equal
            // heights would mean the second screen reused the first picture because the names
            // match.
            assertEquals(folder.equals("img") ? 200 : 640, ((SubsamplingScaleImageView) shown.findViewById(R.id.sea_orgimg)).getSHeight());
        }
    }

    @Test
    public void picturePreviewCountsPagesAndTapCloses() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(BaseApi.BASE_URL + "img/goods1.png");
        pictures.add(BaseApi.BASE_URL + "img/goods2.png");
        // Position 1 of two pictures, so the counter below reads 2/2.
        Utils.previewPicture(1, pictures); // as the supplier and commission screens show pictures
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());

        ImagePagerActivity pager = open(ImagePagerActivity.class, intent);
        assertEquals("2/2", text(pager, R.id.pictureviewer_tv_number));
        ((ViewPager) pager.findViewById(R.id.pictureviewer_pager)).setCurrentItem(0);
        // The counter is 1-based and follows the page change: item 0 reads 1/2.
        assertEquals("1/2", text(pager, R.id.pictureviewer_tv_number));
        // A tap on the page shown closes the viewer.
        BrowsingTest.shownPage((ViewPager) pager.findViewById(R.id.pictureviewer_pager)).performClick();
        assertTrue(pager.isFinishing());
    }

    // ----- web and rule pages -----

    @Test
    public void rulePagesShowTheirTitleAndAddress() throws Exception {
        // No URL is given: with type 1 the screen loads COUPON_RULE itself and takes its title
        // from the extra.
        CommonWebContentShowActivity couponRule = open(CommonWebContentShowActivity.class, // UserCouponListActivity
                new Intent(app(), CommonWebContentShowActivity.class).putExtra("type", 1).putExtra("title", "优惠券使用规则"));
        assertEquals("优惠券使用规则", text(couponRule, R.id.tv_title));
        assertEquals(BaseApi.COUPON_RULE, shadowOf(web(couponRule)).getLastLoadedUrl());

        // This screen loads whatever URL the extra names.
        CommonUrlShowActivity redRule = open(CommonUrlShowActivity.class, // RedPacketListActivity
                new Intent(app(), CommonUrlShowActivity.class).putExtra("url", BaseApi.COUPON_USE_RULE).putExtra("title", "红包使用规则"));
        assertEquals("红包使用规则", text(redRule, R.id.tv_title));
        assertEquals(BaseApi.COUPON_USE_RULE, shadowOf(web(redRule)).getLastLoadedUrl());

        // WebActivity reads the address from the tupian extra, here with flag 3.
        WebActivity agreement = open(WebActivity.class, new Intent(app(), WebActivity.class) // AboutAppActivity
                .putExtra("tupian", BaseApi.BASE_URL + "page/user-agreement").putExtra("flag", 3).putExtra("title", "用户协议"));
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertEquals(BaseApi.BASE_URL + "page/user-agreement", shadowOf(web(agreement)).getLastLoadedUrl());

        // Started with no extras, so both the title and REFUND_STATEMENT come from the activity
        // itself.
        ShowWebActivity refund = open(ShowWebActivity.class, new Intent(app(), ShowWebActivity.class)); // CancelOrderActivity
        assertEquals("退款声明", text(refund, R.id.tv_title));
        assertEquals(ShowWebActivity.REFUND_STATEMENT, shadowOf(web(refund)).getLastLoadedUrl());
        // The back image finishes the screen.
        refund.findViewById(R.id.img_back).performClick();
        assertTrue(refund.isFinishing());
    }

    @Test
    public void adPageTakesThePageTitle() throws Exception {
        String url = BaseApi.BASE_URL + "page/spring-festival";
        WebViewActivity page = open(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("url", url));
        WebView web = web(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calls the chrome client just as the WebView would when the page reports its title; the
        // title bar must switch to that title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "春季鲜果节");
        assertEquals("春季鲜果节", text(page, R.id.tv_title));
    }

    // ----- video -----

    @Test
    public void videoPlaysItsAddressAndReportsFailure() throws Exception {
        String url = BaseApi.BASE_URL + "video/trace.mp4";
        PlayVideoActivity player = open(PlayVideoActivity.class, new Intent(app(), PlayVideoActivity.class).putExtra("url", url));
        // The VideoView is the first child of the play_video container.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.play_video)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
        List<String> texts = StartApp.texts(player.getWindow().getDecorView());
        // While playing, the player shows its 暂停 control.
        assertTrue(texts.contains("暂停"));

        // Simulates a playback error (what 1, extra 0); the player must show 视频无法播放 and stay open
        // until back is tapped.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertTrue(StartApp.texts(player.getWindow().getDecorView()).contains("视频无法播放"));
        player.findViewById(R.id.back_img).performClick();
        assertTrue(player.isFinishing());
    }

    // ----- helpers -----

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // Adds the controller to opened so close() can tear it down.
        return BrowsingTest.open(server, opened, type, intent);
    }

    private GoodsDetailsActivity openGoods() throws InterruptedException {
        // The goods/detail answer is set before the screen opens, so its first request already
        // receives it.
        server.answer("goods/detail", BrowsingTest.detail("", ""));
        return open(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class).putExtra("id", "101"));
    }

    private static WebView web(Activity activity) {
        // Every web screen in these tests puts its WebView under R.id.webview.
        return (WebView) activity.findViewById(R.id.webview);
    }
}
