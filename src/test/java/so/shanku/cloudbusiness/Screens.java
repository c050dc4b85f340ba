package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the score and business tests share: the stand-in server (one per class, reset before each
 * test), a user logged in the way a successful login leaves it (LoginPresenterImpl: isLogin, token,
 * uid, mobile), screens opened from their callers' intents, and a user's taps, pulls and picks.
 */
abstract class Screens {

    static final long NOW = System.currentTimeMillis() / 1000;
    static StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void loggedIn() {
        server.reset();
        ToastUtils.mStaticToast = null; // made from the Application of the test before
        Utils.setIsLogin(true);
        Utils.setToken("stand-in-token-13800000000");
        Utils.setUid("10001");
        Utils.setMobile("13800000000");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.get().finish(); // the user leaves each screen
            controller.pause().stop().destroy();
        }
    }

    /** Starts the screen with the intent its caller built and lets the server's answers land. */
    <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Idles the main looper until the server has been quiet a while (shorter than StartApp's). */
    static void settle() throws InterruptedException {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int now = server.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(10);
        }
    }

    static JSONObject sent(String path) throws Exception {
        StubServer.Request request = server.last(path);
        assertTrue("nothing sent to " + path, request != null);
        return new JSONObject(request.body);
    }

    /** Every request sent to the path, oldest first. */
    static List<StubServer.Request> all(String path) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : server.requests()) {
            if (request.path.equals(path)) found.add(request);
        }
        return found;
    }

    static Intent next(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the first shown view under root whose text is exactly the given one. */
    static void clickText(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + StartApp.texts(root));
        click(view);
    }

    static void clickText(Activity activity, String text) throws InterruptedException {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the newest toast, the app's plain one or its icon toast. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null && toast.getView().findViewById(R.id.textview_text) != null) {
            return ((TextView) toast.getView().findViewById(R.id.textview_text)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags a refresh layout as a finger would: down (1) to refresh, up (-1) to load more. */
    static void pull(View layout, int direction) throws InterruptedException {
        drag(layout, direction);
        settle();
    }

    static void drag(View layout, int direction) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x, y + direction * step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
    }

    /**
     * A photo picked the way the app's screens ask for one: a tap on the picture opens the
     * chooser popup, 相册 opens the image grid, and the grid answers 1004 with the picked file.
     */
    static void pickPhoto(Activity activity, View picture) throws Exception {
        picture.performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.dialog_modif_2).performClick();
        answerGrid(activity);
    }

    /** The image grid the screen opened answers 1004 with one picked (or photographed) file. */
    static void answerGrid(Activity activity) throws Exception {
        Intent grid = next(activity, ImageGridActivity.class);
        ImageItemT item = new ImageItemT();
        item.path = photo().getPath();
        ArrayList<ImageItemT> items = new ArrayList<>();
        items.add(item);
        shadowOf(activity).receiveResult(grid, 1004, new Intent().putExtra("extra_result_items", items));
        settle();
    }

    /** A small picture file on the device, as the camera or gallery would leave it. */
    static File photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Draws a stroke across a view as a finger would (a signature). */
    static void draw(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 30, 0));
    }
}
