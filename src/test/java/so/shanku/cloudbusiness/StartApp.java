package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.SplashActivity;
import so.shanku.cloudbusiness.utils.Utils;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): {@code mvn -B test -Dtest=StartApp}. Runs the app in Robolectric from its
 * launcher against the stand-in server of stubs/server, as a user would: agrees to the start
 * agreement, waits out the splash, closes the new-user gift, looks at the home and category tabs,
 * logs in from the mine tab (LoginActivity), then looks at the cart and mine tabs. Prints the texts
 * on screen for each tab and writes a screenshot of each to {build.dir}/start/ (target/start/).
 * Not part of the normal test run (its name ends in no "Test"); StartUpTest uses its steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    static final int[] TABS = {R.id.layout_index, R.id.layout_sort, R.id.layout_shop_cart, R.id.layout_mine};
    /** Kept so its level holds: the server's own log of each request; this start prints them at the end. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    @Test
    public void start() throws Exception {
        SERVER_LOG.setLevel(Level.WARNING);
        StubServer server = StubServer.start();
        PrintStream err = System.err;
        System.setErr(new PrintStream(err, true) {
            @Override
            public PrintStream printf(String format, Object... args) {
                // Robolectric notes each inline colour drawn as a drawable ("Invalid ID 0x00000000.").
                return format.startsWith("Invalid ID") ? this : super.printf(format, args);
            }
        });
        try {
            // A fresh install has no saved account: the server refuses the app's automatic login,
            // which MainActivity sends with the empty saved mobile and password.
            server.answer("user/login", "{\"error\":\"LOGIN_FAIL\",\"message\":\"请先登录\"}");
            ActivityController<MainActivity> main = launch(server);
            closeGiftDialog();
            show(main.get(), 0, "首页");
            show(main.get(), 1, "分类");

            tab(main.get(), 3); // 未登录: the user taps the profile header to log in
            server.answer("user/login", null);
            login(main, server, "13800000000", "123456");
            show(main.get(), 2, "购物车");
            show(main.get(), 3, "我的");
            System.out.println("[start] requests the app sent:");
            for (StubServer.Request request : server.requests()) {
                System.out.println("[start]   " + request.method + " /" + request.path);
            }
        } finally {
            System.setErr(err);
            server.shutdown();
        }
    }

    /** Starts the app as the launcher does and follows the splash screen to MainActivity. */
    static ActivityController<MainActivity> launch(StubServer server) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.ok_tv3).performClick();
        }
        settle(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            throw new AssertionError("SplashActivity did not start MainActivity: " + next);
        }
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle(server);
        return main;
    }

    /** Lets the stand-in answer and the main looper run what the answers post, until quiet. */
    static void settle(StubServer server) throws InterruptedException {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int now = server.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 600) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until the condition holds (work done on other threads), at most 15 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Whether Glide has put the picture it was asked for into the view (not its placeholder). */
    static boolean shown(View view) {
        return view.getTag() instanceof Request && ((Request) view.getTag()).isComplete();
    }

    static void tab(Activity main, int index) {
        // Inside the tab bar: ShopCartFragment's layout holds another view with the id layout_shop_cart.
        ((View) main.findViewById(R.id.layout_index).getParent()).findViewById(TABS[index]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Closes the new-user gift picture that MainActivity shows at start, as a user would. */
    static void closeGiftDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_imgclose) != null) {
            System.out.println("[start] 新人礼包对话框 shown; closing it");
            dialog.findViewById(R.id.dialog_imgclose).performClick();
        }
    }

    /** Logs in from the mine tab through LoginActivity and comes back to MainActivity. */
    static void login(ActivityController<MainActivity> main, StubServer server, String mobile, String password)
            throws Exception {
        main.get().findViewById(R.id.layout_personal).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            throw new AssertionError("the mine tab did not open LoginActivity: " + intent);
        }
        main.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        ((EditText) login.get().findViewById(R.id.username)).setText(mobile);
        ((EditText) login.get().findViewById(R.id.password)).setText(password);
        login.get().findViewById(R.id.check_xieyi).performClick();
        login.get().findViewById(R.id.em_activity_login_submit).performClick();
        settle(server);
        System.out.println("[start] LoginActivity " + mobile + ": logged in " + Utils.isLogin()
                + ", screen closed " + login.get().isFinishing());
        login.pause().stop().destroy();
        main.restart().resume();
        settle(server);
    }

    /** Shows a tab, prints its visible texts and writes its screenshot. */
    static void show(Activity main, int index, String name) throws Exception {
        tab(main, index);
        View decor = main.getWindow().getDecorView();
        System.out.println("[start] ===== tab " + (index + 1) + " " + name + " =====");
        for (String text : texts(decor)) {
            System.out.println("[start]   " + text);
        }
        File dir = new File(System.getProperty("build.dir", "target"), "start");
        dir.mkdirs();
        File png = new File(dir, (index + 1) + "-" + main.getResources().getResourceEntryName(TABS[index]).substring(7) + ".png");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas); // the first frame starts Glide's cross-fades from the placeholders
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        decor.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]   screenshot " + png.getAbsolutePath());
    }

    /** The texts of the visible TextViews under the view, in tree order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
