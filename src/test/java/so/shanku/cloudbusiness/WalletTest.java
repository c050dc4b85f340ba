/*
 * Drives the wallet screens under Robolectric against one StubServer shared by the whole class.
 * Each test first registers canned JSON answers per path with server.answer, then opens screens
 * through open() and acts through click(). It then checks what the server recorded (last(path)
 * with its param, body and method), along with toasts, dialogs, visible texts and the next started
 * activity. An answer must be registered before the open or click that sends its request. reset()
 * runs before every test and leaves the user logged in, and close() tears down every screen the
 * test opened.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.activity.*;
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
 * Wallet jobs: the new-user gift, red packets and coupons from ads and the goods page, my
 * coupons and red packets, the cash account, recharge, the payment code, income and withdraw.
 * Logged in means what a successful login stores (LoginPresenterImpl): flag, token, uid, mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Static, so the server starts once for the class and every test talks to the same instance.
     */
    private static StubServer server;
    /**
     * Holds each controller created by open(), in opening order; JUnit makes a fresh test instance
     * per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // Tests that set no answer for a path still expect content, as myRedPackets does for its
        // packet list, so they depend on what the server gives by default.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void reset() {
        // Clears answers set by the previous test as well as recorded requests; later tests call
        // reset mid-test so that assertNull(server.last(...)) proves nothing was sent afterwards.
        server.reset();
        // This static field outlives each test; nulling it starts every test without a toast held
        // over from the previous one.
        ToastUtils.mStaticToast = null;
        // Every test starts logged in, and the ones that need a logged-out user call
        // loggedIn(false) themselves.
        loggedIn(true);
        // Zero means no payment password, which withdrawToAlipay shows leads to the set-password
        // prompt, while one leads to the password dialog.
        Utils.setHave_payment_password(0);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            try {
                // Each controller has its own try, so one screen that throws while being torn down
                // does not stop the rest from being destroyed.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the screen itself
            }
        }
    }

    /**
     * Writes the values a login stores plus the password; passing false blanks each string to ""
     * rather than null.
     */
    static void loggedIn(boolean in) {
        Utils.setIsLogin(in);
        Utils.setToken(in ? "token-t7" : "");
        Utils.setUid(in ? "7" : "");
        Utils.setMobile(in ? "13800000000" : "");
        Utils.setPsw(in ? "123456" : "");
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        // setup() moves the activity through create, start and resume and makes it visible, so the
        // views exist before the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The controller is recorded before settling, so close() still destroys the screen even if
        // settle throws.
        opened.add(controller);
        // Tests read server.last(...) and screen texts right after open, so requests the screen
        // sends while opening have to be settled here first.
        StartApp.settle(server);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type), type);
    }

    /** The screen the activity (or a dialog on it) started last; it must be of the given type. */
    private static Intent next(Activity from, Class<?> type) {
        // Robolectric removes the intent from the shadow's queue, so each call to next sees the
        // start that follows the one already checked.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Compares class names, because the intent carries only a component name and not a Class
        // object.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void click(View view) throws Exception {
        // Dialog buttons that send no request are clicked with performClick directly; this helper
        // is used where a request or start may follow and needs settling.
        view.performClick();
        StartApp.settle(server);
    }

    private static String text(View root, int id) {
        // The id must name a TextView or a subclass such as EditText; any other view type throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is taken from the whole test, so this also proves it has not been
        // dismissed since it opened.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static List<String> texts(Activity activity) {
        // Collects texts from the entire window, so a value counts as shown wherever it sits on
        // the screen.
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    // logged out, the start shows the gift; its picture asks for login, whose result checks the gift.
    @Test
    public void giftPackageAtStartLeadsToLoginAndCheck() throws Exception {
        // Logged out before MainActivity opens, so the first new-member request differs from the
        // logged-in cases.
        loggedIn(false);
        server.answer("user/login", "{\"error\":\"LOGIN_FAIL\",\"message\":\"请先登录\"}");
        MainActivity main = open(MainActivity.class);
        // Logged out, the request carries no action; after login it is "check", and when opened
        // logged in with the extra it is "receive".
        assertNull(server.last("coupon/new-member").param("action"));
        dialog().findViewById(R.id.dialog_rel_libao).performClick();
        // Clicking the picture dismisses the gift dialog before the login screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Main starts login for a result, so the intent comes from the for-result queue and
        // carries the isLibao flag.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("isLibao", false));

        server.answer("user/login", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = open(toLogin, LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.check_xieyi).performClick();
        click(login.findViewById(R.id.em_activity_login_submit));
        // Result code 10 is what main is fed next; Robolectric does not pass results between
        // activities, so receiveResult hands login's own result intent back by hand.
        assertEquals(10, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(toLogin, 10, shadowOf(login).getResultIntent());
        // receiveResult is not routed through click(), so settling here lets main's check request
        // finish before it is asserted.
        StartApp.settle(server);
        assertEquals("check", server.last("coupon/new-member").param("action"));
        assertEquals("您已领取礼包,不要贪心哦~", ShadowToast.getTextOfLatestToast());
    }

    // logged in: the gift picture leads to my coupons.
    @Test
    public void giftPictureOpensMyCouponsWhenLoggedIn() throws Exception {
        server.answer("coupon/new-member", "{\"is_received\": -1, \"pic\": \"\", \"pic_width\": 600, \"pic_height\": 720}");
        // Logged in and opened with the isLiBao extra, main sends action "receive"; the answer's
        // is_received of -1 still shows the gift dialog.
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLiBao", true), MainActivity.class);
        assertEquals("receive", server.last("coupon/new-member").param("action"));
        dialog().findViewById(R.id.dialog_rel_libao).performClick();
        next(main, UserCouponListActivity.class);
    }

    // the home red-packet ad receives the packet; the server's refusal reaches the user; logged
    // out, it asks for login and receives nothing.
    @Test
    public void homeAdReceivesRedPacket() throws Exception {
        server.answer("red-packet/receive", "{\"user_red\":{\"id\":9,\"money\":8,\"status\":1,\"red\":{\"name\":\"新人红包\"}}}");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.index_imgred));
        // The id 1 comes from the red_packet_id=1 link in the home page data, the same text
        // homeAdReceivesCoupon replaces.
        assertEquals("1", server.last("red-packet/receive").param("id"));
        Dialog success = dialog();
        // The 8 in the message is the money from the user_red answer.
        assertEquals("恭喜您获得8元红包", text(success.getWindow().getDecorView(), R.id.tv_red_name));
        success.findViewById(R.id.my_red_Packet_tv).performClick();
        next(main, RedPacketListActivity.class);

        // The screen shows its own text for RED_USER_LIMIT in a dialog rather than the server's
        // message "limit".
        server.answer("red-packet/receive", "{\"error\":\"RED_USER_LIMIT\",\"message\":\"limit\"}");
        click(main.findViewById(R.id.index_imgred));
        assertEquals("领取已达上限", text(dialog().getWindow().getDecorView(), R.id.dialog_texttishi));

        loggedIn(false);
        // Reset after logging out, so a null last() proves the logged-out click sent no receive
        // request.
        server.reset();
        click(main.findViewById(R.id.index_imgred));
        next(main, LoginActivity.class);
        assertNull(server.last("red-packet/receive"));
    }

    // a coupon ad receives the coupon; 去使用 opens the coupon's goods; a refusal is told.
    @Test
    public void homeAdReceivesCoupon() throws Exception {
        // Reads the home page data file relative to the working directory and swaps the ad link
        // from red packet 1 to coupon 7, so the same ad image now receives a coupon.
        String page = new String(Files.readAllBytes(new File("stubs/server/data/index/page.json").toPath()), StandardCharsets.UTF_8);
        server.answer("index/page", page.replace("red_packet_id=1", "coupon_id=7"));
        server.answer("coupon/receive", "{\"user_coupon\":{\"id\":3,\"money\":10,\"status\":1,"
                + "\"coupon\":{\"id\":7,\"name\":\"满100减10\",\"validGidList\":[101,102]}}}");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.index_imgred));
        assertEquals("7", server.last("coupon/receive").param("id"));
        Dialog success = dialog();
        assertEquals("恭喜您获得10元优惠券一张", text(success.getWindow().getDecorView(), R.id.tv_red_name));
        success.findViewById(R.id.text_go).performClick();
        // cid is the coupon's id 7, not the user_coupon id 3.
        assertEquals(7, next(main, GoodsListForCouponActivity.class).getIntExtra("cid", 0));

        // As with red packets, the COUPON_PROVIDE_TIME code is shown as the screen's own text, not
        // the server message.
        server.answer("coupon/receive", "{\"error\":\"COUPON_PROVIDE_TIME\",\"message\":\"expired\"}");
        click(main.findViewById(R.id.index_imgred));
        assertEquals("优惠券已经过期", text(dialog().getWindow().getDecorView(), R.id.dialog_texttishi));
    }

    // the goods page lists its coupons; 领取 receives one; a refusal is told; logged out asks to log in.
    @Test
    public void goodsPageCouponIsReceived() throws Exception {
        server.answer("goods/detail", "{\"goods\":{\"id\":101,\"title\":\"赣南脐橙 5斤装\",\"price\":49.9,\"d_price\":39.9,"
                + "\"stock\":100,\"is_fav\":\"0\",\"sid\":1,\"main_pic\":\"\",\"desc\":\"当季鲜果\",\"sale_amount\":\"1268\"}}");
        server.answer("goods/coupon-list", "{\"coupon_list\":[{\"id\":7,\"name\":\"满100减10\",\"discount_money\":10,\"valid_day\":7}]}");
        server.answer("coupon/receive", "{\"user_coupon\":{\"id\":3}}");
        GoodsDetailsActivity goods = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("id", "101"), GoodsDetailsActivity.class);
        // The goods id from the "id" extra is sent as the string "101" inside the JSON body.
        assertTrue(server.last("goods/coupon-list").body.contains("\"gid\":\"101\""));
        click(goods.findViewById(R.id.layout_coupon));
        Dialog coupons = dialog();
        // valid_day 7 from the coupon list becomes the validity line.
        assertEquals("领取后7天内有效", text(coupons.getWindow().getDecorView(), R.id.date_tv));
        click(coupons.findViewById(R.id.tv_receive));
        assertEquals("7", server.last("coupon/receive").param("id"));
        // The toast uses a custom view, so its text is read from textview_text instead of through
        // getTextOfLatestToast.
        assertEquals("恭喜，抢到了", text(ShadowToast.getLatestToast().getView(), R.id.textview_text));
        assertFalse(coupons.isShowing());

        server.answer("coupon/receive", "{\"error\":\"COUPON_USER_LIMIT\",\"message\":\"您已领过该优惠券\"}");
        // Reopening the coupon layout shows the same dialog object again, which is why the old
        // coupons reference is clicked once more.
        click(goods.findViewById(R.id.layout_coupon));
        click(coupons.findViewById(R.id.tv_receive));
        // For COUPON_USER_LIMIT here, unlike the home ad codes, the server's message reaches the
        // user unchanged.
        assertEquals("您已领过该优惠券", text(ShadowToast.getLatestToast().getView(), R.id.textview_text));
        loggedIn(false);
        server.reset();
        click(coupons.findViewById(R.id.tv_receive));
        next(goods, LoginActivity.class);
        assertNull(server.last("coupon/receive"));
    }

    // my coupons list; a coupon for one goods opens it; the rules page; empty and error answers.
    @Test
    public void myCouponsListAndUse() throws Exception {
        // The single id in validGidList makes 去使用 open that goods' detail page with id "101".
        server.answer("coupon/user-list", "{\"user_coupon_list\":[{\"id\":1,\"money\":10,\"status\":1,\"receive_time\":1735689600,"
                + "\"coupon\":{\"id\":7,\"name\":\"满100减10\",\"begin_money\":100,\"valid_start_time\":1735689600,"
                + "\"valid_end_time\":4102444800,\"validGidList\":[101]}}]}");
        UserCouponListActivity coupons = open(UserCouponListActivity.class);
        assertEquals("POST", server.last("coupon/user-list").method);
        List<String> texts = texts(coupons);
        // Each row joins the coupon name and the money: "满100减10" and 10 give "满100减10-10元".
        assertTrue(texts.toString(), texts.contains("满100减10-10元"));
        click(coupons.findViewById(R.id.use_tv));
        assertEquals("101", next(coupons, GoodsDetailsActivity.class).getStringExtra("id"));
        click(coupons.findViewById(R.id.img_right));
        // The intent main started is opened as a real screen, so the rules title and the web
        // view's URL can be checked.
        CommonWebContentShowActivity rules = open(next(coupons, CommonWebContentShowActivity.class), CommonWebContentShowActivity.class);
        assertTrue(texts(rules).contains("优惠券使用规则"));
        assertTrue(shadowOf((android.webkit.WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("coupon/rule"));

        // Each answer gets a fresh screen; an empty list shows the screen's own toast, while an
        // error shows the server's message.
        server.answer("coupon/user-list", "{\"user_coupon_list\":[]}");
        open(UserCouponListActivity.class);
        assertEquals("还没有优惠券", ShadowToast.getTextOfLatestToast());
        server.answer("coupon/user-list", "{\"error\":\"SERVER_ERROR\",\"message\":\"服务器繁忙\"}");
        open(UserCouponListActivity.class);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    // my red packets from the server; the rules page; an empty list says so.
    @Test
    public void myRedPackets() throws Exception {
        RedPacketListActivity packets = open(RedPacketListActivity.class);
        // Unlike the cash details, which send page as a parameter, the red-packet list sends page
        // 1 inside the JSON body.
        assertTrue(server.last("red-packet/user-list").body.contains("\"page\":1"));
        assertTrue(texts(packets).toString(), texts(packets).contains("新人红包"));
        click(packets.findViewById(R.id.img_right));
        // The red-packet rules open in CommonUrlShowActivity with a URL extra, not the web content
        // screen used for coupon rules.
        assertTrue(next(packets, CommonUrlShowActivity.class).getStringExtra("url").endsWith("page/red-packet-rule"));

        server.answer("red-packet/user-list", "{\"user_red_list\":[]}");
        packets = open(RedPacketListActivity.class);
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(packets.findViewById(R.id.ll_no_content).isShown());
        assertEquals("您还没有红包，快去领取吧~", ShadowToast.getTextOfLatestToast());
    }

    // the cash account shows the balance and the details; 付款码 opens the payment code.
    @Test
    public void cashAccount() throws Exception {
        server.answer("account/cash", "{\"account\":{\"money\":\"128.50\"}}");
        String details = "{\"list\":[{\"title\":\"订单退款\",\"money\":\"+20.00\",\"create_time\":1735689600}],"
                + "\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1}}";
        server.answer("account/cash-detail-list", details);
        CashAccountActivity account = open(CashAccountActivity.class);
        // The detail list starts at page 1, sent as a request parameter.
        assertEquals("1", server.last("account/cash-detail-list").param("page"));
        List<String> texts = texts(account);
        assertTrue(texts.toString(), texts.contains("128.50"));
        assertTrue(texts.contains("订单退款"));
        assertTrue(texts.contains("+20.00"));
        click(account.findViewById(R.id.layout_payment_code));
        next(account, PaymentCodeActivity.class);

        // A failed first page leaves no page count: pulling up only closes the footer.
        server.answer("account/cash-detail-list", "{\"error\":\"SYSTEM_ERROR\",\"message\":\"系统繁忙\"}");
        CashAccountActivity failed = open(CashAccountActivity.class);
        Screens.drag(failed.findViewById(R.id.refreshLayout), -1);
        StartApp.settle(server);
        assertFalse(((SmartRefreshLayout) failed.findViewById(R.id.refreshLayout)).isLoading());
        // The details answer is restored, so the next open fails only on the account/cash request.
        server.answer("account/cash-detail-list", details);

        server.answer("account/cash", "{\"error\":\"TOKEN_EXPIRED\",\"message\":\"请重新登录\"}");
        open(CashAccountActivity.class);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    // recharge takes an amount and one channel; a missing or zero amount is refused.
    @Test
    public void rechargeValidatesAmountAndChannel() throws Exception {
        UserRechargeWayActivity recharge = open(UserRechargeWayActivity.class);
        // Counts recorded requests now, so the final check proves neither the validation nor the
        // channel choice reached the server.
        int sent = server.requests().size();
        click(recharge.findViewById(R.id.btn_submit));
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.ed_money)).setText("0");
        click(recharge.findViewById(R.id.btn_submit));
        assertEquals("输入金额无效,请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.ed_money)).setText("12.345");
        // The field keeps at most two decimals and truncates the extra digit: "12.345" becomes
        // "12.34", not a rounded value.
        assertEquals("12.34", ((EditText) recharge.findViewById(R.id.ed_money)).getText().toString());
        click(recharge.findViewById(R.id.layout_wx));
        assertTrue(((android.widget.CheckBox) recharge.findViewById(R.id.cb_wx)).isChecked());
        // Choosing WeChat leaves Alipay unchecked, so only one channel is ever selected.
        assertFalse(((android.widget.CheckBox) recharge.findViewById(R.id.cb_alipay)).isChecked());
        assertEquals(sent, server.requests().size());
    }

    // the payment code shows the server's code as text, QR and barcode; refresh asks again.
    @Test
    public void paymentCode() throws Exception {
        server.answer("pay/account-code", "{\"code\":\"62001234567890\",\"duration\":60}");
        PaymentCodeActivity code = open(PaymentCodeActivity.class);
        assertEquals("62001234567890", text(code.getWindow().getDecorView(), R.id.tv_code));
        assertNotNull(((ImageView) code.findViewById(R.id.img_qr_code)).getDrawable());
        // Clears the requests recorded on opening, so last() after the refresh can only be the
        // refresh's own request.
        server.reset();
        server.answer("pay/account-code", "{\"error\":\"ACCOUNT_FROZEN\",\"message\":\"账户已冻结\"}");
        click(code.findViewById(R.id.layout_refresh));
        // The code is fetched with GET, while the coupon list uses POST.
        assertEquals("GET", server.last("pay/account-code").method);
        assertEquals("账户已冻结", ShadowToast.getTextOfLatestToast());
    }

    // income totals and list; 分享收益 opens the commission list; withdraw checks first.
    @Test
    public void incomeAndCommissions() throws Exception {
        // sup_commission is an empty string, and the screen is still expected to show a "0.00"
        // value.
        server.answer("commission/list", "{\"current_commission\":\"88.00\",\"total_commission\":\"120.00\",\"sup_commission\":\"\","
                + "\"share_commission\":\"32.00\",\"commission_list\":[{\"title\":\"分享订单收益\",\"commission\":\"12.00\",\"create_time\":1735689600}],"
                + "\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1}}");
        UserIncomeActivity income = open(UserIncomeActivity.class);
        List<String> texts = texts(income);
        assertTrue(texts.toString(), texts.contains("88.00"));
        assertTrue(texts.contains("0.00"));
        // List amounts get a plus sign: "12.00" is shown as "+12.00".
        assertTrue(texts.contains("+12.00"));

        server.answer("withdraw/check", "{\"can_withdraw\":true,\"withdraw_min\":10}");
        click(income.findViewById(R.id.img_with_draw));
        Intent withdraw = next(income, WithdrawDepositActivity.class);
        // yue carries current_commission as a string, and withdraw_min is passed on as a double.
        assertEquals("88.00", withdraw.getStringExtra("yue"));
        assertEquals(10, withdraw.getDoubleExtra("withdraw_min", 0), 0);
        server.answer("withdraw/check", "{\"can_withdraw\":false,\"withdraw_min\":10}");
        click(income.findViewById(R.id.img_with_draw));
        // A can_withdraw of false and an error answer each give a different toast, and neither
        // opens the withdraw screen.
        assertEquals("当前不允许提现", ShadowToast.getTextOfLatestToast());
        server.answer("withdraw/check", "{\"error\":\"SERVER_ERROR\",\"message\":\"x\"}");
        click(income.findViewById(R.id.img_with_draw));
        assertEquals("当前不能提现", ShadowToast.getTextOfLatestToast());

        server.answer("commission/share-list", "{\"list\":[{\"create_time\":1735689600,\"is_valid\":1,\"to_user\":{\"nickname\":\"小云\"}}],"
                + "\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1}}");
        click(income.findViewById(R.id.layout_share));
        UserCommissionActivity commission = open(next(income, UserCommissionActivity.class), UserCommissionActivity.class);
        assertTrue(texts(commission).toString(), texts(commission).contains("小云"));
        // is_valid 1 is shown as 生效中, next to the invited user's nickname.
        assertTrue(texts(commission).contains("生效中"));
    }

    // amounts outside balance and minimum are refused; without a payment password the user is
    // sent to set one; the chosen Alipay account and the six-digit password go with the request;
    // success opens the result page.
    @Test
    public void withdrawToAlipay() throws Exception {
        server.answer("withdraw/list", "{\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1},"
                + "\"withdraw_list\":[{\"money\":\"30.00\",\"status\":1,\"create_time\":\"1735689600\"}]}");
        server.answer("withdraw/apply", "{\"service_tel\":\"400-800-1234\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawDepositActivity.class)
                .putExtra("yue", "100.00").putExtra("withdraw_min", 10.0);
        WithdrawDepositActivity withdraw = open(intent, WithdrawDepositActivity.class);
        // The withdraw record's money is shown with a "¥ " prefix.
        assertTrue(texts(withdraw).toString(), texts(withdraw).contains("¥ 30.00"));
        EditText money = (EditText) withdraw.findViewById(R.id.ed_money);
        money.setText("5");
        // 5 is below the minimum and 200 is above the balance, so each is refused with its own
        // toast.
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("提现最低金额为：10.0", ShadowToast.getTextOfLatestToast());
        money.setText("200");
        click(withdraw.findViewById(R.id.btn_withdraw));
        assertEquals("提现的金额大于当前余额，请重新输入", ShadowToast.getTextOfLatestToast());

        click(withdraw.findViewById(R.id.layout_account));
        Dialog account = dialog();
        account.findViewById(R.id.cb_alipay).performClick();
        // This first submit comes before the name and account are filled in; only the second
        // submit, after filling them, is checked through the withdraw screen's labels.
        account.findViewById(R.id.btn_submit).performClick();
        ((EditText) account.findViewById(R.id.ed_alipay_name)).setText("张三");
        ((EditText) account.findViewById(R.id.ed_alipay_account)).setText("zhangsan@example.com");
        account.findViewById(R.id.btn_submit).performClick();
        assertEquals("支付宝", text(withdraw.getWindow().getDecorView(), R.id.tv_with_draw_title));
        assertEquals("zhangsan", text(withdraw.getWindow().getDecorView(), R.id.tv_with_draw_account)); // the part before "@"

        money.setText("50");
        // Set to 0 again, so the prompt appears whatever an earlier step left in the flag.
        Utils.setHave_payment_password(0);
        click(withdraw.findViewById(R.id.btn_withdraw));
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) dialog();
        assertEquals("您还没有设置支付密码,现在去设置么?", text(ask.getWindow().getDecorView(), android.R.id.message));
        // The positive button of the support AlertDialog leads to the screen for setting the
        // payment password.
        click(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        next(withdraw, UserEditPayPswActivity.class);

        Utils.setHave_payment_password(1);
        click(withdraw.findViewById(R.id.btn_withdraw));
        // With a password set, the click only opens the password dialog; nothing is sent until six
        // digits are typed.
        assertNull(server.last("withdraw/apply"));
        ((EditText) dialog().findViewById(R.id.passwordInputView)).setText("654321");
        // Typing the sixth digit triggers the apply request, so the test settles right after
        // setText without clicking anything.
        StartApp.settle(server);
        String body = server.last("withdraw/apply").body;
        // bank_type 3 goes with the Alipay choice, and the account is sent in full while the label
        // shows only part of it; the money is sent as the string "50".
        assertTrue(body, body.contains("\"bank_type\":3") && body.contains("\"account_no\":\"zhangsan@example.com\"")
                && body.contains("\"payment_password\":\"654321\"") && body.contains("\"money\":\"50\""));
        // The service_tel from the answer reaches the result page as the phoneNumber extra.
        assertEquals("400-800-1234", next(withdraw, WithdrawResultActivity.class).getStringExtra("phoneNumber"));
    }
}
