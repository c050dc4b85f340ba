/*
 * Drives the app's account screens under Robolectric against a local StubServer started once for
 * the class. Each test checks the requests the server received, the toasts, the session fields
 * stored in Utils and the activities a screen started. Before every test the server and the stored
 * session are reset, so each test begins logged out with a login stamp of -1; signIn() fills the
 * logged-in fields for tests that are not about logging in. Screens are launched with start().
 * After each tap that may send a request, settle() runs the main looper until the server has been
 * quiet for 300 ms. started() and click(..., Class) return the intent a screen launched, and the
 * test starts that screen itself, because Robolectric does not start the next activity on its own.
 */
package so.shanku.cloudbusiness;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import so.shanku.cloudbusiness.activity.GetPwdActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.RegisterActivity;
import so.shanku.cloudbusiness.activity.SettingActivity;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.activity.UserAddNewAddressActivity;
import so.shanku.cloudbusiness.activity.UserAddressListActivity;
import so.shanku.cloudbusiness.activity.UserBindNewMobileActivity;
import so.shanku.cloudbusiness.activity.UserCenterActivity;
import so.shanku.cloudbusiness.activity.UserCollectionActivity;
import so.shanku.cloudbusiness.activity.UserEditInformationActivity;
import so.shanku.cloudbusiness.activity.UserEditLoginPswActivity;
import so.shanku.cloudbusiness.activity.UserEditPayPswActivity;
import so.shanku.cloudbusiness.activity.UserEditSexActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.score.activity.SelectAddressActivity;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.UserAddress;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs (log in, register, reset the password, stay signed in, the mine tab, the
 * profile and its edits, addresses, favourites, log out), each driven through its screens against
 * the stand-in server. Jobs that are not about logging in start from what a successful login
 * stores ({@link #signIn()}: the Utils fields LoginPresenterImpl and LoginActivity set).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Two addresses: position 0 is id 11 and the default, position 1 is id 12. The tests refer to
     * rows and ids by these positions.
     */
    private static final String ADDRESSES = "{\"address_list\":["
            + "{\"id\":11,\"name\":\"王小云\",\"mobile\":\"13800000000\",\"city\":[\"浙江省\",\"杭州市\",\"西湖区\"],\"area\":\"330106\",\"address\":\"文三路1号\",\"is_default\":1},"
            + "{\"id\":12,\"name\":\"李大云\",\"mobile\":\"13900000000\",\"city\":[\"上海市\",\"上海市\",\"徐汇区\"],\"area\":\"310104\",\"address\":\"漕溪路2号\",\"is_default\":0}]}";
    /**
     * Shop favourites on a single page. The favourite entries have ids 71 and 72 while the nested
     * shops have 501 and 502, and the tests check which of the two each request carries.
     */
    private static final String SHOPS = "{\"fav_list\":[{\"id\":71,\"shop\":{\"id\":501,\"name\":\"西湖茶庄\",\"score\":4.5}},"
            + "{\"id\":72,\"shop\":{\"id\":502,\"name\":\"龙井人家\",\"score\":4}}],\"page\":{\"page\":1,\"pageCount\":1}}";
    /**
     * Goods favourites on a single page, with the same split: entry ids 81 and 82, goods ids 301
     * and 302.
     */
    private static final String GOODS = "{\"fav_list\":[{\"id\":81,\"goods\":{\"id\":301,\"title\":\"西湖龙井\",\"price\":99,\"d_price\":79}},"
            + "{\"id\":82,\"goods\":{\"id\":302,\"title\":\"安吉白茶\",\"price\":59,\"d_price\":59}}],\"page\":{\"page\":1,\"pageCount\":1}}";

    /**
     * One server serves every test of the class and is reset before each test.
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

    /**
     * Runs before every test: resets the server, drops the cached toast, writes logged-out values
     * into the stored session and grants storage read again.
     */
    @Before
    public void reset() {
        server.reset();
        ToastUtils.mStaticToast = null; // made from the Application of the test before
        // The stored session outlives a test (PreferenceUtil keeps its instance): clear it as logout does.
        Utils.setIsLogin(false);
        Utils.setToken("");
        Utils.setMobile("");
        Utils.setPsw("");
        Utils.setNickName("");
        Utils.setGender("0");
        Utils.setHave_password(0);
        Utils.setHave_payment_password(0);
        // A stamp of -1 makes MainActivity log in again with the stored account. Tests that must
        // avoid this set a stamp one hour ahead.
        Utils.setAfterLogInTime(-1L);
        // Granted for every test; loginWorksWithStorageReadDenied denies it for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * No login stamp is written here, so the -1 from reset() stays until a test sets one.
     */
    private static void signIn() {
        Utils.setIsLogin(true);
        Utils.setToken("stand-in-token-13800000000");
        Utils.setMobile("13800000000");
        // The stored password already carries the encryption prefix, and the relogin test expects
        // it to be sent unchanged.
        Utils.setPsw("$base64aes$stored");
        Utils.setNickName("小云");
        Utils.setGender("2");
        Utils.setHave_password(1);
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume. settle() then lets any
        // requests made on opening be answered before the test looks at the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type)); // as the callers build it
    }

    /** The Intent the screen started last, which must open the given screen. */
    private static Intent started(Activity from, Class<?> next) {
        // Fails with "nothing started" when the screen launched no activity, then compares class
        // names. The returned intent can be passed to start() to open the next screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps without settling, since the check needs only the launched intent, not a server reply.
     */
    private static Intent click(Activity from, int id, Class<?> next) {
        from.findViewById(id).performClick();
        return started(from, next);
    }

    /**
     * Taps and then settles, for taps whose effect depends on a server reply.
     */
    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the touchable views under root for the first TextView with exactly this text, so
     * dialog and menu buttons can be tapped by their label. Fails with an AssertionError when
     * nothing matches.
     */
    private static void clickText(View root, String text) {
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" to click");
    }

    /** Lets the stand-in answer and the main looper run the replies, until no request came for 300 ms. */
    private static void settle() throws InterruptedException {
        // -1 differs from any real count, so the first pass records the count and starts the quiet
        // clock.
        int seen = -1;
        // Real time bounds the loop: it gives up after 15 s even if requests keep arriving, and
        // sleeps 20 ms per pass so the server thread can answer.
        for (long quiet = System.currentTimeMillis(), end = quiet + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Advances the main looper's clock by 20 ms each pass, so replies posted to it and
            // short delays get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A new request restarts the quiet period. For example, with requests at 0 ms and 150
            // ms, the method returns after roughly 450 ms.
            if (server.requests().size() != seen) {
                seen = server.requests().size();
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet > 300) {
                return;
            }
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The JSON body the app posted last to the path. */
    private static JSONObject posted(String path) throws Exception {
        // Fails when the path was never requested or was sent with a method other than POST;
        // otherwise the body is parsed as JSON.
        StubServer.Request request = server.last(path);
        assertNotNull(path + " not sent", request);
        assertEquals("POST", request.method);
        return new JSONObject(request.body);
    }

    /**
     * Fills the login form with the fixed test mobile and taps submit, then settles. The agreement
     * box must be ticked beforehand for a request to go out.
     */
    private static void submitLogin(LoginActivity login, String password) throws InterruptedException {
        type(login, R.id.username, "13800000000");
        type(login, R.id.password, password);
        click(login, R.id.em_activity_login_submit);
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void loginWorksWithStorageReadDenied() throws Exception {
        // Denies storage read and then reports the denial to the screen as the permission dialog
        // would; login must still complete.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = start(LoginActivity.class);
        login.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Ticks the agreement; without it, submit only shows a toast.
        login.findViewById(R.id.check_xieyi).performClick();
        submitLogin(login, "123456");
        assertTrue(Utils.isLogin());
    }

    @Test
    public void loginSendsEncryptedPasswordStoresProfileAndCloses() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.check_xieyi).performClick();
        submitLogin(login, "123456");

        JSONObject sent = posted("user/login");
        assertEquals("13800000000", sent.getString("mobile"));
        // The password is sent encrypted; only its prefix is checked.
        assertTrue(sent.getString("password").startsWith("$base64aes$"));
        // The profile request that follows the login carries the token from the login reply.
        assertEquals("stand-in-token-13800000000", server.last("user/detail").headers.get("token"));
        assertEquals("登陆成功!", toast());
        assertTrue(login.isFinishing());
        assertTrue(Utils.isLogin());
        assertEquals("小云", Utils.getNickName());
        // A successful login also starts the chat service.
        assertEquals(ChatServices.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginRefusalsThenGiftLoginAnswersTheGiftCheck() throws Exception {
        // MainActivity's gift picture opens the login for result with "isLibao".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isLibao", true);
        LoginActivity login = start(LoginActivity.class, intent);
        submitLogin(login, "wrong");
        // Without the agreement ticked, the screen refuses locally and sends nothing.
        assertEquals("请阅读并同意《云商姐姐用户协议》", toast());
        assertNull(server.last("user/login"));

        // The message from the server's error reply is what the toast shows.
        server.answer("user/login", "{\"error\":\"LOGIN_FAIL\",\"message\":\"密码错误\"}");
        login.findViewById(R.id.check_xieyi).performClick();
        submitLogin(login, "wrong");
        assertEquals("密码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(Utils.isLogin());

        // With the refusal answer set to null, the next login succeeds.
        server.answer("user/login", null);
        submitLogin(login, "123456");
        // A login opened for the gift returns result code 10 with "yes" in the reply intent.
        assertEquals(10, shadowOf(login).getResultCode());
        assertEquals("yes", shadowOf(login).getResultIntent().getStringExtra("isLiBao"));
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerFromLoginSendsCodeThenAccountAndOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The register button's intent is used to open the register screen.
        RegisterActivity register = start(RegisterActivity.class, click(login, R.id.em_activity_login_register, RegisterActivity.class));
        server.answer("user/register-sms-code", "{}");
        server.answer("user/register", "{\"token\":\"new-user-token\"}");
        type(register, R.id.username, "13700000000");
        type(register, R.id.em_activity_register_edt_code, "2468");
        type(register, R.id.password, "abc123");
        type(register, R.id.et_nickname, "新云");
        click(register, R.id.btn_submit);
        // Submitting before asking for a code is refused locally, and no request at all reaches
        // the server.
        assertEquals("请先获取验证码", toast());
        assertTrue(server.requests().isEmpty());

        click(register, R.id.em_activity_register_code);
        // The code request posts the typed mobile as JSON.
        assertEquals("13700000000", posted("user/register-sms-code").getString("mobile"));
        assertEquals("验证码已发送", toast());
        click(register, R.id.btn_submit);
        JSONObject sent = posted("user/register");
        assertEquals("2468", sent.getString("code"));
        assertEquals("新云", sent.getString("nickname"));
        assertTrue(sent.getString("password").startsWith("$base64aes$"));
        assertEquals("注册成功", toast());
        // A successful registration opens home and stores the token from the reply.
        started(register, MainActivity.class);
        assertEquals("new-user-token", Utils.getToken());
    }

    // ------------------------------------------------------------------ reset the password

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        GetPwdActivity reset = start(GetPwdActivity.class, click(login, R.id.em_activity_login_get_pwd, GetPwdActivity.class));
        server.answer("user/forget-sms-code", "{}");
        server.answer("user/reset-password", "{}");
        type(reset, R.id.username, "13800000000");
        click(reset, R.id.em_activity_register_code);
        // Unlike registration, this code request carries the mobile as a parameter instead of a
        // JSON body.
        assertEquals("13800000000", server.last("user/forget-sms-code").param("mobile"));
        assertEquals("验证码已发送", toast());

        type(reset, R.id.em_activity_register_edt_code, "1357");
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.password2, "newpass2");
        click(reset, R.id.btn_submit);
        // Passwords that differ are refused locally, before any reset request.
        assertEquals("两次输入的密码不一致!", toast());
        assertNull(server.last("user/reset-password"));

        type(reset, R.id.password2, "newpass1");
        click(reset, R.id.btn_submit);
        JSONObject sent = posted("user/reset-password");
        assertEquals("1357", sent.getString("code"));
        // Both password fields are sent, and they are equal once the entries match.
        assertEquals(sent.getString("password"), sent.getString("re_password"));
        assertEquals("修改成功!", toast());
        assertTrue(reset.isFinishing());
    }

    // ------------------------------------------------------------------ stay signed in

    @Test
    public void startWithStoredAccountLogsInAgainWhenStampExpired() throws Exception {
        // No stamp is set, so the -1 from reset() makes this start count as expired.
        signIn();
        Utils.setToken("old-token");
        start(MainActivity.class);
        JSONObject sent = posted("user/login");
        assertEquals("13800000000", sent.getString("mobile"));
        // The stored, already encrypted password is sent as it is.
        assertEquals("$base64aes$stored", sent.getString("password"));
        assertEquals("stand-in-token-13800000000", Utils.getToken());
        // The new stamp lies more than 23 hours ahead, that is, beyond now plus 82,800,000 ms.
        assertTrue(Utils.getAfterLogInTime() > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void tokenErrorThrowsUserToLoginAfterFiveSeconds() throws Exception {
        signIn();
        // A stamp one hour ahead stops MainActivity from logging in again, so the old token goes
        // to the page request.
        Utils.setAfterLogInTime(System.currentTimeMillis() + 3600 * 1000L);
        server.answer("index/page", "{\"error\":\"TOKEN\",\"message\":\"登录已失效\"}");
        long asked = System.currentTimeMillis();
        MainActivity main = start(MainActivity.class);
        // Right after the error the session is still on; the logout comes later.
        assertTrue(Utils.isLogin());

        StartApp.await(() -> !Utils.isLogin());
        // At least 5000 ms pass between opening home and the session being cleared.
        assertTrue(System.currentTimeMillis() - asked >= 5000);
        assertEquals("", Utils.getToken());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is opened with "isNew", which makes the next successful login open home again.
        assertTrue(next.getBooleanExtra("isNew", false));
    }

    // ------------------------------------------------------------------ the mine tab

    @Test
    public void mineTabShowsProfileCountsAndBadges() throws Exception {
        signIn();
        Utils.setAfterLogInTime(System.currentTimeMillis() + 3600 * 1000L);
        // 150 unread messages must show as "99+".
        server.answer("message/check-new", "{\"new _msg_count\":150}");
        MainActivity main = start(MainActivity.class);
        StartApp.tab(main, 3);
        assertEquals("小云", text(main, R.id.tv_nickname));
        assertEquals("1", text(main, R.id.tv_wait_to_pay_num));
        assertEquals("1", text(main, R.id.tv_wait_to_delivery_num)); // types 2, 3 and 4
        assertEquals("2", text(main, R.id.tv_wait_to_receive_num));
        // The after-sale badge is hidden when it has nothing to count.
        assertFalse(main.findViewById(R.id.tv_refund_sale_service_num).isShown());
        assertEquals("520", text(main, R.id.tv_my_score));
        // The upgrade line shows the points still needed, 480 here.
        assertEquals("升级还需：480", text(main, R.id.tv_upgrade_score));
        assertEquals("99+", text(main, R.id.tv_unread_num));
        assertEquals("stand-in-token-13800000000", server.last("user/detail").headers.get("token"));
        // The profile row of the tab opens the profile screen.
        click(main, R.id.layout_personal, UserCenterActivity.class);
    }

    @Test
    public void mineTabLoggedOutAsksNothingAndLeadsToLogin() throws Exception {
        // If home tries to log in with the empty stored account, the server refuses.
        server.answer("user/login", "{\"error\":\"LOGIN_FAIL\",\"message\":\"请先登录\"}");
        MainActivity main = start(MainActivity.class);
        StartApp.closeGiftDialog();
        StartApp.tab(main, 3);
        assertEquals("未登录", text(main, R.id.tv_nickname));
        // While logged out, the tab asks for no profile.
        assertNull(server.last("user/detail"));
        // A logged-out tap on favourites leads to login instead.
        click(main, R.id.layout_my_collect, LoginActivity.class);
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void profileNicknameAndGenderEditsAreSavedAndShown() throws Exception {
        signIn();
        UserCenterActivity center = start(UserCenterActivity.class);
        assertEquals("小云", text(center, R.id.tv_user_nick_name));
        assertEquals("13800000000", text(center, R.id.tv_user_mobile));
        Intent intent = click(center, R.id.layout_user_nick_name, UserEditInformationActivity.class);
        UserEditInformationActivity nick = start(UserEditInformationActivity.class, intent);
        assertEquals("小云", text(nick, R.id.ed_user_nick_name));
        type(nick, R.id.ed_user_nick_name, "云朵@home");
        click(nick, R.id.btn_next);
        // "@" counts as an illegal character and is refused without any request; letters, digits
        // and the underscore pass.
        assertEquals("非法字符!", toast());
        assertTrue(server.requests().isEmpty());

        server.answer("user/edit-nickname", "{}");
        type(nick, R.id.ed_user_nick_name, "云朵_2024");
        click(nick, R.id.btn_next);
        assertEquals("云朵_2024", posted("user/edit-nickname").getString("nickname"));
        assertEquals("修改成功", toast());
        // The edit screen returns RESULT_OK. The test passes that result to the profile screen,
        // which then shows the new name.
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        shadowOf(center).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("云朵_2024", text(center, R.id.tv_user_nick_name));

        // Gender "2" from signIn() shows as 女 and marks the second choice.
        assertEquals("女", text(center, R.id.tv_user_sex));
        intent = click(center, R.id.layout_user_sex, UserEditSexActivity.class);
        UserEditSexActivity sex = start(UserEditSexActivity.class, intent);
        assertTrue(sex.findViewById(R.id.img_select2).isShown());
        server.answer("user/edit-gender", "{}");
        click(sex, R.id.layout_man);
        // Tapping the male row posts gender 1 and closes the screen at once.
        assertEquals(1, posted("user/edit-gender").getInt("gender"));
        assertTrue(sex.isFinishing());
        shadowOf(center).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("男", text(center, R.id.tv_user_sex));
    }

    @Test
    public void pickedAvatarIsUploadedToOssAndSaved() throws Exception {
        signIn();
        UserCenterActivity center = start(UserCenterActivity.class);
        center.findViewById(R.id.layout_user_avatar).performClick();
        // The avatar row opens a popup whose second entry launches the image picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_modif_2).performClick();
        Intent picker = started(center, ImageGridActivity.class);

        ImageItemT photo = new ImageItemT();
        photo.path = new File(center.getCacheDir(), "photo.png").getPath();
        // Copies a real PNG to the picked path, so the upload has a file to read.
        Files.copy(new File("stubs/server/data/img/avatar.png").toPath(), new File(photo.path).toPath());
        ArrayList<ImageItemT> picked = new ArrayList<>();
        picked.add(photo);
        // Delivers the pick as the picker would, under result code 1004 with the list of picked
        // items.
        shadowOf(center).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        StartApp.await(() -> server.last("user/save-avatar") != null); // the upload runs off the main thread
        settle();

        StubServer.Request put = null;
        for (StubServer.Request request : server.requests()) {
            if ("PUT".equals(request.method)) put = request; // the screen's own GETs may come first
        }
        assertNotNull("no object PUT", put);
        assertTrue(put.path, put.path.matches("/temp/[-0-9]+\\.jpg")); // the bucket goes in the Host header
        assertEquals("yunyue-img.oss-cn-shanghai.aliyuncs.com", put.headers.get("Host"));
        String avatar = posted("user/save-avatar").getString("avatar");
        assertEquals(BaseApi.OSS_ENDPOINT + put.path.substring(1), avatar); // the key under the endpoint
        assertEquals("上传成功！", toast());
        // The saved address is also stored locally as the avatar.
        assertEquals(avatar, Utils.getAvatar());

        // A stamp one hour ahead stops home from logging in again.
        Utils.setAfterLogInTime(System.currentTimeMillis() + 3600 * 1000L);
        MainActivity main = start(MainActivity.class);
        StartApp.tab(main, 3);
        StartApp.await(() -> StartApp.shown(main.findViewById(R.id.img_avatar)));
        assertNotNull(server.last(put.path.substring(1))); // the Mine tab fetched the stored picture
        UserCenterActivity again = start(UserCenterActivity.class);
        StartApp.await(() -> StartApp.shown(again.findViewById(R.id.img_user_avatar)));

        // a second pick on the same screen uploads the new picture and saves its address
        shadowOf(center).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        // Polls until a save carries an address different from the first one, since each upload
        // gets its own key.
        StartApp.await(() -> !avatar.equals(posted("user/save-avatar").getString("avatar")));
        String second = posted("user/save-avatar").getString("avatar");
        // The new key was itself uploaded with PUT.
        assertEquals("PUT", server.last("/" + second.substring(BaseApi.OSS_ENDPOINT.length())).method);
    }

    // ------------------------------------------------------------------ change the mobile

    @Test
    public void newMobileNeedsLoginPasswordAndIsBoundWithCode() throws Exception {
        signIn();
        // Without a login password, the mobile row refuses with a toast and opens nothing.
        Utils.setHave_password(0);
        UserCenterActivity center = start(UserCenterActivity.class);
        center.findViewById(R.id.layout_user_mobile).performClick();
        assertEquals("请先设置云商姐姐登录密码", toast());
        assertNull(shadowOf(center).getNextStartedActivity());

        Utils.setHave_password(1);
        Intent intent = click(center, R.id.layout_user_mobile, UserBindNewMobileActivity.class);
        UserBindNewMobileActivity bind = start(UserBindNewMobileActivity.class, intent);
        server.answer("user/bind-sms-code", "{}");
        server.answer("user/bind-mobile", "{}");
        type(bind, R.id.ed_login_psw, "123456");
        type(bind, R.id.ed_new_mobile, "13911112222");
        click(bind, R.id.btn_get_code);
        // The bind code request carries the new mobile as a parameter.
        assertEquals("13911112222", server.last("user/bind-sms-code").param("mobile"));
        assertEquals("验证码已发送", toast());

        type(bind, R.id.ed_code, "8642");
        click(bind, R.id.btn_submit);
        JSONObject sent = posted("user/bind-mobile");
        assertEquals("8642", sent.getString("code"));
        // The login password is sent encrypted along with the code.
        assertTrue(sent.getString("password").startsWith("$base64aes$"));
        assertEquals("修改成功!", toast());
        shadowOf(center).receiveResult(intent, Activity.RESULT_OK, null);
        // After the OK result, the profile screen shows the new mobile.
        assertEquals("13911112222", text(center, R.id.tv_user_mobile));
    }

    // ------------------------------------------------------------------ login password

    @Test
    public void changedLoginPasswordEndsSession() throws Exception {
        signIn();
        UserCenterActivity center = start(UserCenterActivity.class);
        Intent intent = click(center, R.id.layout_user_login_psw, UserEditLoginPswActivity.class);
        UserEditLoginPswActivity edit = start(UserEditLoginPswActivity.class, intent);
        assertEquals("修改登录密码", text(edit, R.id.tv_title));
        type(edit, R.id.ed_new_psw, "654321");
        type(edit, R.id.ed_new_psw2, "654321");
        click(edit, R.id.btn_submit);
        // An empty old password is refused locally.
        assertEquals("旧密码不能为空!", toast());
        assertTrue(server.requests().isEmpty());

        server.answer("user/edit-password", "{\"error\":\"PASSWORD_ERROR\",\"message\":\"旧密码错误\"}");
        type(edit, R.id.ed_old_psw, "000000");
        click(edit, R.id.btn_submit);
        assertEquals("旧密码错误", toast());
        server.answer("user/edit-password", "{}");
        click(edit, R.id.btn_submit); // the refusal gave the button back
        JSONObject sent = posted("user/edit-password");
        // The old password goes encrypted, and the new password is sent twice.
        assertTrue(sent.getString("old_password").startsWith("$base64aes$"));
        assertEquals(sent.getString("password"), sent.getString("re_password"));
        assertEquals("密码修改成功!", toast());
        // A changed password ends the session: the user is logged out, login is opened and both
        // screens close.
        assertFalse(Utils.isLogin());
        started(edit, LoginActivity.class);
        assertTrue(center.isFinishing());
        assertTrue(edit.isFinishing());
    }

    // ------------------------------------------------------------------ payment password

    @Test
    public void paymentPasswordIsSetWithSmsCode() throws Exception {
        signIn();
        UserCenterActivity center = start(UserCenterActivity.class);
        UserEditPayPswActivity pay = start(UserEditPayPswActivity.class, click(center, R.id.layout_user_pay_psw, UserEditPayPswActivity.class));
        assertEquals("设置支付密码", text(pay, R.id.tv_title));
        // The mobile is shown on this screen, not typed.
        assertEquals("13800000000", text(pay, R.id.tv_mobile));
        server.answer("user/pay-password-sms-code", "{}");
        server.answer("user/edit-pay-password", "{}");
        click(pay, R.id.btn_get_code);
        // The payment code is fetched with a GET, while the other code requests in this class
        // check a mobile parameter or a JSON field.
        assertEquals("GET", server.last("user/pay-password-sms-code").method);
        assertEquals("验证码发送成功!", toast());

        type(pay, R.id.ed_new_psw, "112233");
        type(pay, R.id.ed_new_psw2, "112233");
        click(pay, R.id.btn_submit);
        // A missing code is refused before any request.
        assertEquals("验证码不能为空!", toast());
        assertNull(server.last("user/edit-pay-password"));
        type(pay, R.id.ed_code, "9753");
        click(pay, R.id.btn_submit);
        JSONObject sent = posted("user/edit-pay-password");
        assertEquals("9753", sent.getString("code"));
        assertEquals("密码修改成功!", toast());
        // The stored flag becomes 1 after success, up from the 0 written by reset().
        assertEquals(1, Utils.getHave_payment_password());
    }

    // ------------------------------------------------------------------ addresses

    private static UserAddressListActivity addressList(Intent intent) throws Exception {
        // Every opening of the list screen gets the two-address answer.
        server.answer("address/list", ADDRESSES);
        return start(UserAddressListActivity.class, intent);
    }

    /**
     * getChildAt counts only visible rows, so the child index matches the address position only
     * while the list is scrolled to the top.
     */
    private static View row(Activity activity, int position) {
        return ((ListView) activity.findViewById(R.id.list_address)).getChildAt(position);
    }

    @Test
    public void addressesAreListedMadeDefaultEditedAndDeleted() throws Exception {
        signIn();
        UserCenterActivity center = start(UserCenterActivity.class);
        UserAddressListActivity list = addressList(click(center, R.id.layout_user_address, UserAddressListActivity.class));
        assertEquals("李大云", ((TextView) row(list, 1).findViewById(R.id.tv_user_name)).getText().toString());

        server.answer("address/set-default", "{}");
        server.answer("address/delete", "{}");
        row(list, 1).findViewById(R.id.rb_default).performClick();
        settle();
        // Row 1 is address 12.
        assertEquals(12, posted("address/set-default").getInt("id"));
        assertEquals("设置成功", toast());
        // After a default is set, the screen asks for the list again.
        assertEquals("address/list", server.requests().get(server.requests().size() - 1).path); // the list again

        row(list, 1).findViewById(R.id.layout_edit).performClick();
        UserAddNewAddressActivity edit = start(UserAddNewAddressActivity.class, started(list, UserAddNewAddressActivity.class));
        assertEquals("上海市上海市徐汇区", text(edit, R.id.btn_select_address));
        server.answer("address/edit", "{}");
        click(edit, R.id.btn_next);
        assertEquals(12, posted("address/edit").getInt("id"));
        assertEquals("310104", posted("address/edit").getString("area")); // kept without the picker

        row(list, 0).findViewById(R.id.layout_delete).performClick();
        // Deleting needs a tap on the confirmation dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle();
        assertEquals(11, posted("address/delete").getInt("id"));
        assertEquals("删除成功", toast());
        // The deleted row is removed, leaving one.
        assertEquals(1, ((ListView) list.findViewById(R.id.list_address)).getCount());
    }

    @Test
    public void newAddressTakesAreaFromPicker() throws Exception {
        signIn();
        UserAddressListActivity list = addressList(new Intent(RuntimeEnvironment.getApplication(), UserAddressListActivity.class));
        UserAddNewAddressActivity add = start(UserAddNewAddressActivity.class, click(list, R.id.btn_add_new_address, UserAddNewAddressActivity.class));
        assertEquals("添加地址", text(add, R.id.tv_title));
        type(add, R.id.ed_receiver_name, "赵云");
        type(add, R.id.ed_receiver_mobile, "13600000000");
        type(add, R.id.ed_receiver_details_address, "长安街1号");
        click(add, R.id.btn_next);
        // Without a chosen area, the save is refused locally.
        assertEquals("所在地区不能为空!", toast());
        assertNull(server.last("address/edit"));

        add.findViewById(R.id.btn_select_address).performClick();
        // Polls up to 50 times at 50 ms, about 2.5 s, for the picker dialog, and idles the main
        // looper each time so the worker's result can arrive.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50); // city.xml is parsed on a worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The picker's first choice is confirmed as it stands, and its area code 110101 is what
        // gets sent.
        assertEquals("北京市 北京市 东城区", text(add, R.id.btn_select_address));
        server.answer("address/edit", "{}");
        click(add, R.id.btn_next);
        JSONObject sent = posted("address/edit");
        // A new address is posted without an id, which is what separates it from an edit.
        assertFalse(sent.has("id"));
        assertEquals("110101", sent.getString("area"));
        assertEquals("赵云", sent.getString("name"));
        assertEquals("保存成功", toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addressTappedForGoodsDetailIsReturned() throws Exception {
        signIn();
        // With the tag "goodsdetail", a tap returns the address instead of editing it.
        UserAddressListActivity list = addressList(new Intent(RuntimeEnvironment.getApplication(), UserAddressListActivity.class).putExtra("tag", "goodsdetail"));
        ((ListView) list.findViewById(R.id.list_address)).performItemClick(row(list, 1), 1, 1);
        // Tapping row 1 returns address 12 with RESULT_OK and closes the list.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(12, ((UserAddress) shadowOf(list).getResultIntent().getSerializableExtra("userAddress")).getId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void onlyAddressIsMadeDefaultByItselfAndScoreChoiceTakesDefault() throws Exception {
        signIn();
        // A single address that is not the default.
        server.answer("address/list", "{\"address_list\":[{\"id\":21,\"name\":\"孙云\",\"city\":[\"北京市\"],\"address\":\"1号\",\"is_default\":0}]}");
        server.answer("address/set-default", "{\"error\":\"SERVER_ERROR\",\"message\":\"设置失败\"}");
        // Opening the list makes the lone address the default without any tap; the server's
        // refusal message is then shown.
        start(UserAddressListActivity.class);
        assertEquals(21, posted("address/set-default").getInt("id"));
        assertEquals("设置失败", toast());

        server.answer("address/list", ADDRESSES); // the score mall's address choice
        SelectAddressActivity select = start(SelectAddressActivity.class);
        // The choice screen shows the default address, id 11, and returns it on OK.
        assertEquals("浙江省杭州市西湖区文三路1号", text(select, R.id.tv_address));
        select.findViewById(R.id.tv_ok).performClick();
        assertEquals(11, ((UserAddress) shadowOf(select).getResultIntent().getSerializableExtra("userAddress")).getId());
    }

    // ------------------------------------------------------------------ favourites

    /** Swipes the row (adapter index) open and taps its "删除" button, as a user does. */
    private static void swipeDelete(ListView list, int index) throws InterruptedException {
        View row = list.getChildAt(index + 1); // the refresh header is position 0
        // The row's vertical middle; the gesture starts 10 px inside the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at the right, a 40 px move left, then a move to x = 10 and up there: a leftward
        // swipe across nearly the whole width.
        float[] xs = {right, right - 40, 10, 10};
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart and share one down time, as in a real gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0));
        }
        // Gives the row 300 ms of looper time to open before its button is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        clickText(row, "删除");
        settle();
    }

    @Test
    public void favouritesListOpenAndDeleteBySwipe() throws Exception {
        signIn();
        server.answer("collection/shop-list", SHOPS);
        server.answer("collection/goods-list", GOODS);
        UserCollectionActivity fav = start(UserCollectionActivity.class);
        View root = fav.getWindow().getDecorView();
        // The shop tab shows first, so the goods are not yet on screen.
        assertTrue(StartApp.texts(root).contains("西湖茶庄"));
        assertFalse(StartApp.texts(root).contains("安吉白茶"));
        // The first goods page is already requested while the shop tab is showing.
        assertEquals("1", server.last("collection/goods-list").param("page"));
        ListView shops = (ListView) fav.findViewById(R.id.swipe_menu_listView);
        // Position 2 is the second shop, 502.
        shops.performItemClick(shops.getChildAt(2), 2, 2); // the refresh header is position 0
        assertEquals(502, started(fav, ShopActivity2.class).getIntExtra("sid", 0));

        server.answer("collection/delete-shop", "{}");
        swipeDelete(shops, 0);
        // Deleting a shop sends the shop id 501, not the favourite entry id 71.
        assertEquals("501", server.last("collection/delete-shop").param("sid"));
        assertEquals("删除成功", toast());
        assertFalse(StartApp.texts(root).contains("西湖茶庄"));

        ((ViewGroup) fav.findViewById(R.id.seg_view_collection)).getChildAt(1).performClick(); // 商品
        // Runs the tab switch, after which the goods list is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartApp.texts(root).contains("安吉白茶"));
        ListView goods = (ListView) fav.findViewById(R.id.swipe_menu_goods_listView);
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals("301", started(fav, GoodsDetailsActivity.class).getStringExtra("id"));
        server.answer("collection/delete-goods", "{}");
        swipeDelete(goods, 1);
        // Deleting goods sends the favourite entry id 82, not the goods id 302.
        assertEquals("82", server.last("collection/delete-goods").param("id"));
        assertFalse(StartApp.texts(root).contains("安吉白茶"));
    }

    @Test
    public void favouritesFailingShowRetryState() throws Exception {
        signIn();
        server.answer("collection/shop-list", "{\"error\":\"SERVER_ERROR\",\"message\":\"服务器繁忙\"}");
        server.answer("collection/goods-list", GOODS);
        UserCollectionActivity fav = start(UserCollectionActivity.class);
        View shops = fav.getSupportFragmentManager().getFragments().get(0).getView(); // CollectShopFragment
        // A failed first load shows the error layout along with the server's message.
        assertTrue(shops.findViewById(R.id.layout_error).isShown());
        assertEquals("服务器繁忙", toast());

        server.answer("collection/shop-list", SHOPS);
        shops.findViewById(R.id.layout_error).performClick(); // tap to retry
        settle();
        // The retry loads the answer that is now set.
        assertTrue(StartApp.texts(shops).contains("西湖茶庄"));
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void logoutFromSettingsClearsSessionAndLoginReopensHome() throws Exception {
        signIn();
        // The host binds SettingActivity to the chat service (ChatServices.onBind), as Android does.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ChatServices.class),
                Robolectric.buildService(ChatServices.class).create().get().onBind(null));
        SettingActivity setting = start(SettingActivity.class);
        Intent intent = click(setting, R.id.btn_logout, LoginActivity.class);
        assertFalse(Utils.isLogin());
        assertEquals("", Utils.getToken());
        // The login intent starts a new task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(setting.isFinishing());

        LoginActivity login = start(LoginActivity.class, intent);
        login.findViewById(R.id.check_xieyi).performClick();
        submitLogin(login, "123456");
        started(login, MainActivity.class); // "isNew": home again
    }

    @Test
    public void logoutFromProfileClosesItAndOpensLogin() throws Exception {
        signIn();
        UserCenterActivity center = start(UserCenterActivity.class);
        Intent intent = click(center, R.id.btn_logout, LoginActivity.class);
        assertTrue(intent.getBooleanExtra("isNew", false)); // a new login opens home again
        assertFalse(Utils.isLogin());
        // Logging out also clears the stored nickname.
        assertEquals("", Utils.getNickName());
        assertTrue(center.isFinishing());
    }
}
