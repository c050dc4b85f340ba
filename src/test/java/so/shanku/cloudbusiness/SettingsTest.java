/*
 * Robolectric tests that drive the update check and download, the settings screen's cache
 * clearing, the about screen, feedback threads and new feedback against one StubServer shared by
 * the whole class. Before each test, reset clears the server's canned answers and the static toast
 * and stores a logged-in user. Each test then registers answers with server.answer and opens a
 * screen through open, which waits with StartApp.settle until the screen's requests are answered.
 * Assertions read the recorded requests through server.last and check toasts, dialogs and started
 * activities through Robolectric shadows. ShopsTest lends the intent, text-collecting, clicking
 * and picked-image helpers.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import so.shanku.cloudbusiness.activity.AboutAppActivity;
import so.shanku.cloudbusiness.activity.HelpAndFeedBackActivity;
import so.shanku.cloudbusiness.activity.HelpAndFeedBackDetailsActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.SettingActivity;
import so.shanku.cloudbusiness.activity.UserFeedbackActivity;
import so.shanku.cloudbusiness.activity.WebActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.ToastUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static so.shanku.cloudbusiness.ShopsTest.click;
import static so.shanku.cloudbusiness.ShopsTest.intent;
import static so.shanku.cloudbusiness.ShopsTest.picked;
import static so.shanku.cloudbusiness.ShopsTest.texts;

/**
 * Settings and misc jobs: the update, settings, about, the feedback threads and a new
 * feedback. Screens start from the Intent their caller builds (Settings from the mine tab's
 * layout_setting); the user is logged in as LoginPresenterImpl stores it (ShopsTest.signIn).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The path is served by the StubServer and is also appended to BASE_URL in version(), so the
     * download URL the app receives points at this answer; its file name is the one reset deletes
     * and the update test checks.
     */
    private static final String APK = "download/shanku/cloudbusiness-1.0.1.apk";
    /**
     * Static and shared by every test, so reset must clear the answers and requests of the test
     * before.
     */
    private static StubServer server;
    /**
     * Only the update test assigns this field; JUnit makes a new instance per test, so it is null
     * elsewhere and closeApp skips the teardown.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once per class; the tests send every request the screens make to this server.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void reset() {
        // Order matters: answers and recorded requests are cleared before the login state is
        // stored, so no answer from an earlier test reaches this one.
        server.reset();
        ToastUtils.mStaticToast = null; // made from the Application of the test before
        ShopsTest.signIn(true);
        // Deleting the file first means the isFile check in the update test can only pass through
        // this test's download; if the file is absent, delete just returns false.
        new File(Constant.ALBUM_PATH, "cloudbusiness-1.0.1.apk").delete(); // not downloaded yet
    }

    @After
    public void closeApp() {
        if (main != null) {
            // Drives the launched MainActivity through the rest of its lifecycle so it does not
            // stay alive into the next test.
            main.pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ update

    @Test
    public void newerVersionDownloadsOnWifiThenAsksForTheInstallPermission() throws Exception {
        // Offers 1.0.1, which is newer than the 1.0.0 the about screen shows as current, so the
        // launch takes the update path.
        server.answer("app/check-version", version("\"android_version\":\"1.0.1\",\"android_download_source\":2"));
        // The plain text body is what the download writes into the apk file.
        server.answer(APK, "apk bytes");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one, the case in which the test expects the
        // download to start without a prompt.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Launching the app triggers the version check, which with the answers above leads to the
        // download.
        main = StartApp.launch(server);

        // A GET recorded for the apk path proves the download was requested; server.last returns
        // null if it never was, and reading method would then throw.
        assertEquals("GET", server.last(APK).method);
        assertTrue(new File(Constant.ALBUM_PATH, "cloudbusiness-1.0.1.apk").isFile());
        // After the download the newest alert dialog is the hint asking the user to enable
        // installs from unknown sources.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限", shadowOf(hint).getMessage().toString());
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper, so the settings Intent is
        // started before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity(); // after the location permission request
        // Skips every earlier started activity until one carries the unknown-sources settings
        // action; if none does, next ends as null and the assertion below fails.
        while (next != null && !Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction())) {
            next = shadowOf(main.get()).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void forcedUpdateShowsItsNotesAndDownloadsOnRequest() throws Exception {
        // The FORCE_UPDATE error still arrives with the update_info and download URL that
        // version() appends.
        server.answer("app/check-version", version("\"error\":\"FORCE_UPDATE\",\"message\":\"请更新\""));
        server.answer(APK, "apk bytes");
        // Opening the about screen sends the version check, and the forced answer brings up the
        // update dialog.
        Activity about = open(AboutAppActivity.class, intent(AboutAppActivity.class));
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog shows the update notes from version() and the upgrade button; no download is
        // requested until that button is clicked.
        assertTrue(StartApp.texts(update.getWindow().getDecorView()).containsAll(Arrays.asList("修复已知问题", "立即升级")));
        assertNull(server.last(APK));

        // Clicking upgrade starts the download; settle waits for the apk request to be answered
        // before checking.
        update.findViewById(R.id.btn_update).performClick();
        StartApp.settle(server);
        assertEquals("GET", server.last(APK).method);
        // After the download the same button relabels to an install label, and the unknown-sources
        // hint appears.
        assertEquals("立即安装", ((TextView) update.findViewById(R.id.btn_update)).getText().toString());
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Closing dismisses the dialog but leaves the about screen running, even for a forced
        // update.
        update.findViewById(R.id.btn_close).performClick();
        assertFalse(update.isShowing());
        assertFalse(about.isFinishing());
    }

    // ------------------------------------------------------------------ settings, about

    @Test
    public void settingsClearTheCacheAndLeadToHelpAndAbout() throws Exception {
        // 2048 zero bytes in the cache directory give the screen a known size to report.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // The host starts ChatServices for the bind and hands its binder over.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ChatServices.class),
                Robolectric.setupService(ChatServices.class).onBind(null));
        Activity settings = open(SettingActivity.class, intent(SettingActivity.class));
        TextView size = (TextView) settings.findViewById(R.id.tv_cach_size);
        // 2048 bytes are shown as 2048 / 1024 = 2.00 with a K suffix, two decimals kept.
        assertEquals("2.00K", size.getText().toString());

        // Clearing removes the cached file, shows a toast and sets the label to 0M, so an empty
        // cache is not written in the 2.00K format.
        settings.findViewById(R.id.layout_clear_cach).performClick();
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("0M", size.getText().toString());
        assertFalse(cached.exists());

        // Each row starts its screen; getNextStartedActivity pops the Intents in order, so each
        // check reads the Intent its own click started.
        settings.findViewById(R.id.layout_help_feed_back).performClick();
        assertEquals(HelpAndFeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionItsServerRatingAndAgreements() throws Exception {
        // 0.9.9 is older than the current version, so the check is sent but no dialog opens.
        server.answer("app/check-version", version("\"android_version\":\"0.9.9\",\"android_download_source\":2"));
        Activity about = open(AboutAppActivity.class, intent(AboutAppActivity.class));
        assertTrue(texts(about).containsAll(Arrays.asList("关于云商姐姐", "当前版本  1.0.0")));
        assertNotNull(server.last("app/check-version"));
        assertNull(ShadowDialog.getLatestDialog()); // the server has no newer version

        // Three taps on the version give no toast; the fourth one below does, so the screen counts
        // taps up to four.
        for (int i = 0; i < 3; i++) {
            about.findViewById(R.id.tv_version_code).performClick();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.tv_version_code).performClick();
        assertEquals("当前是正式版本", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.layout_grade).performClick();
        // The rating row opens a market URI built from the app's package name.
        assertEquals("market://details?id=so.shanku.cloudbusiness", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.txt_privacy_agreement).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy link opens WebActivity with its title passed as the title extra.
        assertEquals("隐私政策", web.getStringExtra("title"));

        // Re-answering with a newer version makes the update button's fresh check open the update
        // dialog.
        server.answer("app/check-version", version("\"android_version\":\"1.0.1\",\"android_download_source\":2"));
        about.findViewById(R.id.btn_update).performClick(); // 检查更新 asks again, from fresh digits
        StartApp.settle(server);
        // The dialog's message view shows the update_info text that version() adds.
        assertEquals("修复已知问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_msg)).getText().toString());
    }

    // ------------------------------------------------------------------ feedback threads

    @Test
    public void feedbackThreadOpensWithRepliesAndTakesAReply() throws Exception {
        // One thread with id 31, and a page count of 1 so the list holds no more pages.
        server.answer("feedback/list", "{\"feedback_list\":[{\"id\":31,\"content\":\"希望增加夜间模式\",\"create_time\":1700000000,"
                + "\"hasNewReply\":true}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("feedback/detail", "{\"feedback\":{\"id\":31,\"content\":\"希望增加夜间模式\",\"create_time\":1700000000,"
                + "\"image_list\":[\"" + BaseApi.BASE_URL + "img/goods1.png\"]}}");
        server.answer("feedback/comment-list", "{\"reply_list\":[{\"id\":40,\"content\":\"已记录，谢谢\",\"user_type\":1,"
                + "\"create_time\":1700003600,\"image_list\":[]}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("feedback/reply", "{}");
        Activity threads = open(HelpAndFeedBackActivity.class, intent(HelpAndFeedBackActivity.class));
        // The first load posts only the page number, starting at 1.
        assertEquals("{\"page\":1}", server.last("feedback/list").body);
        assertTrue(texts(threads).containsAll(Arrays.asList("意见与反馈", "希望增加夜间模式")));

        ListView list = (ListView) threads.findViewById(R.id.list_data);
        // Tapping the first row starts the details screen for thread 31, which then loads the
        // thread and its replies.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity thread = open(HelpAndFeedBackDetailsActivity.class, shadowOf(threads).getNextStartedActivity());
        assertEquals("{\"fid\":31}", server.last("feedback/detail").body);
        // The reply list is asked for by the thread's fid and page 1 in one body.
        assertEquals("{\"fid\":31,\"page\":1}", server.last("feedback/comment-list").body);
        assertTrue(texts(thread).containsAll(Arrays.asList("反馈详情", "希望增加夜间模式", "平台回复：已记录，谢谢")));
        ListView replies = (ListView) thread.findViewById(R.id.list_comment);
        assertEquals(1, ((GridView) replies.getChildAt(0).findViewById(R.id.gv_pic)).getAdapter().getCount()); // its picture

        // An empty reply is refused on the device with a toast, and no reply request is sent.
        thread.findViewById(R.id.btn_apply).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("feedback/reply"));
        EditText reply = (EditText) thread.findViewById(R.id.et_apply_content);
        // The trailing space is trimmed before sending, as the body checked below shows.
        reply.setText("好的 ");
        thread.findViewById(R.id.btn_apply).performClick();
        StartApp.settle(server);
        assertEquals("{\"fid\":31,\"content\":\"好的\"}", server.last("feedback/reply").body);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // A successful reply clears the input.
        assertEquals("", reply.getText().toString());
        // The indexes in the ordered request list prove that a reply-list request was sent after
        // the reply was posted.
        assertTrue(server.requests().indexOf(server.last("feedback/comment-list")) // the replies reload
                > server.requests().indexOf(server.last("feedback/reply")));
    }

    @Test
    public void feedbackListFailureReachesTheUser() throws Exception {
        // An error answer's message is shown as a toast by the list screen.
        server.answer("feedback/list", "{\"error\":\"SERVER_ERROR\",\"message\":\"服务器繁忙\"}");
        open(HelpAndFeedBackActivity.class, intent(HelpAndFeedBackActivity.class));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ submit feedback

    @Test
    public void feedbackNeedsContentThenIsSavedWithPhone() throws Exception {
        // An empty object is the success answer for saving feedback.
        server.answer("feedback/save", "{}");
        Activity threads = open(HelpAndFeedBackActivity.class, intent(HelpAndFeedBackActivity.class));
        threads.findViewById(R.id.layout_feed_back).performClick();
        // The form is opened from the Intent the feedback row started, so the row is checked to
        // lead to UserFeedbackActivity.
        Activity form = open(UserFeedbackActivity.class, shadowOf(threads).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.et_content)).setText("   ");
        // Content of only spaces counts as empty: a toast is shown and no save is sent.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("feedback/save"));

        ((EditText) form.findViewById(R.id.et_content)).setText("物流太慢");
        ((EditText) form.findViewById(R.id.et_tel)).setText("13800000000");
        form.findViewById(R.id.btn_submit).performClick();
        StartApp.settle(server);
        // The body carries the phone as mobile and the content, in that order.
        assertEquals("{\"mobile\":\"13800000000\",\"content\":\"物流太慢\"}", server.last("feedback/save").body);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(StartApp.texts(done.getWindow().getDecorView()).contains("提交成功"));
        // Confirming the success dialog finishes the form.
        click(done.getWindow().getDecorView(), "好的");
        assertTrue(form.isFinishing());
    }

    @Test
    public void feedbackPhotoIsUploadedBeforeSavingAndSaveErrorsReachTheUser() throws Exception {
        // The upload answers with a relative uri and a full url; the save below uses the url.
        server.answer("upload/file", "{\"uri\":\"omo_feedback/a.png\",\"url\":\"" + BaseApi.BASE_URL + "img/a.png\"}");
        // The save is refused, so the form must show the message and stay open.
        server.answer("feedback/save", "{\"error\":\"TOO_OFTEN\",\"message\":\"提交太频繁\"}");
        Activity form = open(UserFeedbackActivity.class, intent(UserFeedbackActivity.class));
        GridView grid = (GridView) form.findViewById(R.id.gridview);
        // The first grid cell opens the picture choice popup; its second option opens the album
        // picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        popupView(R.id.dialog_modif_2).performClick(); // 相册
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".png");
        // Returns the temporary file as the picker's result with request code 1004, the way the
        // picker hands back chosen pictures.
        shadowOf(form).receiveResult(pick, 1004, picked(photo));

        ((EditText) form.findViewById(R.id.et_content)).setText("包装破损");
        form.findViewById(R.id.btn_submit).performClick();
        StartApp.settle(server);
        // The photo is uploaded with the dir parameter set before the save is sent.
        assertEquals("omo_feedback", server.last("upload/file").param("dir"));
        // The JSON body escapes each slash as \/, so the expected URL is built by escaping
        // BASE_URL the same way; a blank phone is sent as an empty string.
        assertEquals("{\"mobile\":\"\",\"content\":\"包装破损\",\"image_list\":[\"" + BaseApi.BASE_URL.replace("/", "\\/")
                + "img\\/a.png\"]}", server.last("feedback/save").body);
        assertEquals("提交太频繁", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static String version(String fields) {
        // Wraps the given fields into a check-version answer, adding update notes and a download
        // URL of BASE_URL plus APK; for example the fields "android_version":"1.0.1" give
        // {"android_version":"1.0.1",...,"update_info":...,"android_download_url":BASE_URL + APK}.
        return "{" + fields + ",\"update_info\":\"修复已知问题\",\"android_download_url\":\"" + BaseApi.BASE_URL + APK + "\"}";
    }

    /** The view with the id in the newest window that holds one (the picture choice popup). */
    private static View popupView(int id) {
        // The names are walked from the end of the list so the most recently added window that
        // holds the id wins, which is the popup over the form.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = windows.length - 1; i >= 0; i--) {
            View view = WindowManagerGlobal.getInstance().getRootView(windows[i]).findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no window shows " + id);
    }

    /**
     * Builds, creates, starts and resumes the screen from the Intent, then settles the server so
     * its first requests are answered before the test checks anything.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        // Fails early if the Intent names another screen than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StartApp.settle(server);
        return activity;
    }
}
