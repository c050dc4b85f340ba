/*
 * Each test launches the app through StartApp.launch against one StubServer shared by the whole
 * class, then inspects the IndexFragment that MainActivity holds. The server is started once in
 * startServer and reset before each test, which also drops the toast left over from the test
 * before. closeApp tears down the MainActivity controller after each test. One test checks that
 * the home tab shows server data and that index/page was sent as a signed GET; the other makes
 * index/page fail and checks the home tab's error layout and toast.
 */
package so.shanku.cloudbusiness;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.fragment.IndexFragment;
import so.shanku.cloudbusiness.utils.ToastUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start-up job: the launcher's SplashActivity leads to MainActivity, whose home tab shows what
 * the stand-in server answers for index/page, or the app's own error state when that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static StubServer server;
    private ActivityController<MainActivity> main;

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
    }

    @After
    public void closeApp() {
        // JUnit makes a new instance for each test, so main is still null when launch threw before
        // it returned.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void launcherReachesHomeFilledFromServer() throws Exception {
        main = StartApp.launch(server);

        // texts only collects shown TextViews, so this fails if the goods name is bound but
        // hidden.
        assertTrue(StartApp.texts(home().getView()).contains("西湖龙井 明前特级 250克"));
        StubServer.Request page = server.last("index/page");
        // The home request must be a GET that carries appid omo_client and a sign parameter.
        assertEquals("GET", page.method);
        assertEquals("omo_client", page.param("appid"));
        assertNotNull(page.param("sign"));
    }

    @Test
    public void homeFailingShowsErrorState() throws Exception {
        // Only index/page fails here; the other start-up requests get the server's usual answers.
        server.answer("index/page", "{\"error\":\"SERVER_ERROR\",\"message\":\"服务器繁忙\"}");
        main = StartApp.launch(server);

        View home = home().getView();
        assertTrue(home.findViewById(R.id.layout_error).isShown());
        assertFalse(home.findViewById(R.id.layout_content).isShown());
        assertTrue(StartApp.texts(home).contains("网络异常，点击重试"));
        assertTrue(ShadowToast.showedToast("服务器繁忙"));
        // A failed home request must leave MainActivity open.
        assertFalse(main.get().isFinishing());
    }

    /**
     * Searches the support fragment manager's list, because the home tab is a fragment and has no
     * view id to find it by.
     */
    private IndexFragment home() {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexFragment) {
                return (IndexFragment) fragment;
            }
        }
        throw new AssertionError("MainActivity holds no IndexFragment");
    }
}
