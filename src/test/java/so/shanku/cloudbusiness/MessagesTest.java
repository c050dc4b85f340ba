/*
 * Drives the app's message screens under Robolectric against a local test server that answers HTTP
 * paths and socket frames by path and records both. Most tests first start the chat service the
 * way login does, wait for its socket to connect, and keep an uptime clock running. They then open
 * screens through controllers kept in `opened`, and check rendered texts, recorded requests and
 * socket frames. The server is static for the class and is reset before each test, together with
 * the toast, login, chat-open flag and socket-manager singleton. Helpers walk view trees, idle the
 * main looper until a condition holds, and let a second socket client post as the shop.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import so.shanku.cloudbusiness.activity.ChatActivity;
import so.shanku.cloudbusiness.activity.PaymentSuccessActivity;
import so.shanku.cloudbusiness.activity.SystemMessageActivity;
import so.shanku.cloudbusiness.activity.SystemMessageDetailsActivity;
import so.shanku.cloudbusiness.activity.UserMsgCenterActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.activity.UserMsgCenterActivity2;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.websocket.WsManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message jobs: the message centre (trade / notice lists from the server, the chat list from
 * the chat socket), chatting with a shop over the stand-in's socket, and push messages. Logged in
 * as LoginActivity leaves it: the stored login (WalletTest.loggedIn), Constant.SocketUrl, and the
 * ChatServices it starts with that URL, which the host runs and hands to every bindService.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Store JSON that is parsed into StoreInfo and also spliced into the chat list; its id 12 is
     * the cid later checked in extras and frames.
     */
    private static final String SHOP = "{\"id\":12,\"name\":\"云约旗舰店\",\"logo\":\"\"}";
    /**
     * One message from shop_1 in chat 12; its content is what both the chat list and the chat
     * history are expected to show.
     */
    private static final String SHOP_MSG = "{\"id\":\"55\",\"cid\":12,\"from\":\"shop_1\",\"type\":1,"
            + "\"content\":\"您好，有什么可以帮您\",\"create_time\":\"1735689600\"}";

    /**
     * A one-item list on page 1 of 1; id 31 must come back as the id sent to message/set-read, and
     * its title and content must appear on the list and details screens.
     */
    private static final String MESSAGES = "{\"message_list\":[{\"id\":31,\"title\":\"订单已发货\",\"content\":\"您的订单已由顺丰发出\","
            + "\"status\":1,\"create_time\":1735689600}],\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1}}";

    /**
     * Started once for the class and reset before each test, so canned answers and recorded
     * requests never carry over between tests.
     */
    private static StubServer server;
    /**
     * Every controller that open creates, so close can tear each one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ServiceController<ChatServices> chat;
    private WebSocket shop;
    /**
     * Volatile because the clock thread reads it while the test thread clears it in close; false
     * ends that thread's loop.
     */
    private volatile boolean clockRuns;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void reset() throws Exception {
        // Runs first so answers set by an earlier test are gone before anything below can trigger
        // a request.
        server.reset();
        ToastUtils.mStaticToast = null;
        WalletTest.loggedIn(true);
        // No chat counts as open, which chatMessageOutsideChatIsNotified relies on to get a
        // notification instead of an in-chat message.
        ChatActivity.isChating = false;
        Field instance = WsManager.class.getDeclaredField("mInstance"); // one chat socket per app run
        instance.setAccessible(true);
        // Clearing the static instance keeps this test's service from picking up the manager an
        // earlier test disconnected.
        instance.set(null, null);
    }

    @After
    public void close() {
        // Each controller is closed in opening order; one whose screen already finished may throw,
        // and that is ignored so the rest still get closed.
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished by the screen itself
            }
        }
        // Ends the clock thread started by chatServiceRunning.
        clockRuns = false;
        if (shop != null) shop.close(1000, null);
        if (chat != null) {
            WsManager manager = chat.get().getWsManager();
            // The status is set to LOGOUT before disconnecting, so the connection is ended the way
            // a logout ends it.
            manager.setStatus(WsManager.WsStatus.LOGOUT);
            manager.disconnect();
        }
    }

    /** The chat service as login starts it (Constant.SocketUrl), connected, and bound by every screen. */
    private void chatServiceRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the URL as login leaves it, so screens that read Constant.SocketUrl agree with the
        // service.
        Constant.SocketUrl = MyApplication.getInstance().getSocketUrl();
        // The URL goes in as the "socketurl" extra; create then onStartCommand (flags 0, startId
        // 1) is where the service begins connecting.
        chat = Robolectric.buildService(ChatServices.class,
                new Intent(app, ChatServices.class).putExtra("socketurl", Constant.SocketUrl)).create().startCommand(0, 1);
        // Any bindService for ChatServices from a screen now receives this service's binder
        // instead of a fresh instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatServices.class), chat.get().onBind(null));
        await(() -> chat.get().getWsManager().getStatus() == WsManager.WsStatus.CONNECT_SUCCESS);
        // Time passes while the socket answers (the app tells its requests apart by uptime).
        clockRuns = true;
        // Each pass advances the Robolectric clock by 1 ms and sleeps 1 ms of real time, so uptime
        // keeps moving while replies arrive; as a daemon it cannot keep the JVM alive.
        Thread clock = new Thread(() -> {
            while (clockRuns) {
                SystemClock.sleep(1);
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
        // The socket handshake is recorded as a request under "socket/", and its query must carry
        // the stored login's token.
        assertTrue(server.last("socket/").query.contains("token=token-t7"));
    }

    /** Idles the main looper until the condition holds (socket replies arrive on their own thread). */
    private void await(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 8000 ms, so at 20 ms idle plus 20 ms sleep per pass a condition
        // gets roughly 200 checks.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            // On timeout the message lists every frame the server received, which shows what the
            // app actually sent.
            assertTrue("timed out; socket frames: " + server.socketFrames(), System.currentTimeMillis() < end);
            // Advancing looper time and then sleeping gives the socket thread real time to post
            // its callback onto the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A further 100 ms of looper time after the condition holds lets follow-up work posted by
        // the same reply run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Matches the literal text "path":"<path>" with no spaces, so a frame written with a space
     * after the colon would not count.
     */
    private static boolean framed(String path) {
        for (String frame : server.socketFrames()) {
            if (frame.contains("\"path\":\"" + path + "\"")) return true;
        }
        return false;
    }

    /**
     * setup runs create, start, postCreate, resume and visible; the controller is recorded before
     * settling, so close still destroys it if settling throws.
     */
    private <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        StartApp.settle(server);
        return controller.get();
    }

    /**
     * Each call takes one intent off the activity's started queue, and the assertions fail when
     * nothing was started or another class was.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order, returning the first match; with a text the view is cast to
     * TextView, so type must be a TextView class, while a null text matches any instance of type.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The view must sit inside a layout_root ancestor; otherwise the walk reaches a parent that is
     * not a View and the cast throws.
     */
    private static View row(View inside) {
        while (inside.getId() != R.id.layout_root) inside = (View) inside.getParent();
        return inside;
    }

    /** A second client on the stand-in's socket: the shop posting into the chat. */
    private void shopSays(String content) {
        // Replacing the leading "ws" turns ws into http and wss into https; token=shop makes this
        // a second client beside the user's.
        String url = BaseApi.WebSocketUrl.replaceFirst("^ws", "http") + "/?token=shop";
        // The listener is empty because the shop only sends.
        shop = new OkHttpClient().newWebSocket(new okhttp3.Request.Builder().url(url).build(), new WebSocketListener() {
        });
        // OkHttp's send enqueues the frame until the handshake finishes, so no wait is needed;
        // content goes into the JSON unescaped, so it must not contain quotes.
        shop.send("{\"msg_id\":\"9\",\"path\":\"chat/post-msg\",\"msg\":{\"cid\":\"12\",\"type\":\"text\",\"from\":\"shop_1\",\"content\":\"" + content + "\"}}");
    }

    // trade and notice lists with their counts; a message opens its details and is marked read;
    // the 互动 tab lists the chats from the socket and opens one.
    @Test
    public void messageCentre() throws Exception {
        chatServiceRunning();
        // Keys 1 and 2 carry 3 and 1, which the tab titles must show as 交易(3) and 通知(1).
        server.answer("message/check-new", "{\"have_new_msg\":true,\"count_statistics\":{\"1\":3,\"2\":1}}");
        server.answer("message/list", MESSAGES);
        // Splices last_msg in before SHOP's only closing brace, giving
        // {"id":12,"name":...,"logo":"","last_msg":{...}}.
        server.answer("socket/chat/get-chat-list", "{\"chat_list\":[" + SHOP.replace("}", ",\"last_msg\":" + SHOP_MSG + "}") + "]}");
        UserMsgCenterActivity2 centre = open(new Intent(RuntimeEnvironment.getApplication(), UserMsgCenterActivity2.class), UserMsgCenterActivity2.class);
        List<String> texts = texts(centre);
        assertTrue(texts.toString(), texts.contains("交易(3)") && texts.contains("通知(1)"));
        assertTrue(texts.contains("订单已发货"));
        List<String> types = new ArrayList<>();
        // Each list tab fetches message/list with its own type, and both trade and notice must
        // have been requested.
        for (StubServer.Request request : server.requests()) {
            if (request.path.equals("message/list")) types.add(request.param("type"));
        }
        assertTrue(types.toString(), types.contains("trade") && types.contains("notice"));

        // The click goes to the row root found from the title text, and it must mark message 31
        // read before the details screen opens.
        row(find(centre.findViewById(R.id.rv_data), TextView.class, "订单已发货")).performClick();
        StartApp.settle(server);
        assertEquals("31", server.last("message/set-read").param("id"));
        SystemMessageDetailsActivity details = open(next(centre, SystemMessageDetailsActivity.class), SystemMessageDetailsActivity.class);
        assertTrue(texts(details).contains("您的订单已由顺丰发出"));

        // The interact tab's list comes over the socket, so the test awaits it instead of settling
        // HTTP requests.
        centre.findViewById(R.id.layout_msg_interact).performClick();
        await(() -> texts(centre).contains("云约旗舰店"));
        assertTrue(texts(centre).contains("您好，有什么可以帮您"));
        row(find(centre.getWindow().getDecorView(), TextView.class, "云约旗舰店")).performClick();
        Intent toChat = next(centre, ChatActivity.class);
        assertEquals("12", toChat.getStringExtra("Cid"));
        assertEquals("云约旗舰店", ((StoreInfo) toChat.getSerializableExtra("info")).getName());

        // a count of another kind leaves the chosen tab marked; the screen survives a rotation
        centre.findViewById(R.id.layout_msg_notice).performClick();
        // The new counts only carry key 3, so no list tab gains a count; after pause and resume
        // re-check, the chosen notice tab must stay marked.
        server.answer("message/check-new", "{\"have_new_msg\":true,\"count_statistics\":{\"3\":2}}");
        opened.get(0).pause().resume();
        StartApp.settle(server);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_msg_notice_line).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_msg_interact_line).getVisibility());
        // After recreate the fragment manager holds exactly three fragments, so restoring did not
        // add a second set.
        opened.get(0).recreate();
        assertEquals(3, ((UserMsgCenterActivity2) opened.get(0).get()).getSupportFragmentManager().getFragments().size());
    }

    // the older 消息中心 (goods page menu): a failure is told; the newest message is marked read
    // and opens 系统消息.
    @Test
    public void olderMessageCentre() throws Exception {
        chatServiceRunning();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMsgCenterActivity.class);
        // The error answer's message text is what the screen must toast.
        server.answer("message/list", "{\"error\":\"SERVER_ERROR\",\"message\":\"服务器繁忙\"}");
        open(intent, UserMsgCenterActivity.class);
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());

        server.answer("message/list", MESSAGES);
        UserMsgCenterActivity centre = open(intent, UserMsgCenterActivity.class);
        assertTrue(texts(centre).contains("订单已发货"));
        // This screen marks message 31 read on loading, with no click needed.
        assertEquals("31", server.last("message/set-read").param("id"));
        ListView list = (ListView) centre.findViewById(R.id.list_msg);
        list.performItemClick(list.getChildAt(0), 0, 0);
        SystemMessageActivity system = open(next(centre, SystemMessageActivity.class), SystemMessageActivity.class);
        assertTrue(texts(system).toString(), texts(system).contains("您的订单已由顺丰发出"));
    }

    // the chat shows its history, sends what the user types, and shows what the shop answers.
    @Test
    public void chatWithShop() throws Exception {
        chatServiceRunning();
        // The user and the shop as the two chat members.
        server.answer("socket/chat/get-chat-member-list", "{\"member_list\":[{\"member\":\"user_7\",\"data\":{\"avatar\":\"\"}},"
                + "{\"member\":\"shop_1\",\"data\":{\"avatar\":\"\"}}]}");
        server.answer("socket/chat/get-chat-msg", "{\"msg_list\":[" + SHOP_MSG + "]}");
        // Gson gives a StoreInfo that goes into the intent as the serializable "info" extra.
        StoreInfo info = new com.google.gson.Gson().fromJson(SHOP, StoreInfo.class);
        ChatActivity chatScreen = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("info", info).putExtra("Cid", "12"), ChatActivity.class);
        // The history arrives over the socket, so the test waits for its text to appear.
        await(() -> texts(chatScreen).contains("您好，有什么可以帮您"));
        assertTrue(texts(chatScreen).contains("云约旗舰店"));
        assertTrue(framed("chat/get-chat-member-list"));

        View menu = chatScreen.findViewById(R.id.input_menu);
        ((EditText) find(menu, EditText.class, null)).setText("什么时候发货？");
        find(menu, TextView.class, "发送").performClick();
        await(() -> texts(chatScreen).contains("什么时候发货？"));
        // The frame received last must be the post-msg for the typed text, sent to chat 12 as type
        // text.
        String sent = server.socketFrames().get(server.socketFrames().size() - 1);
        JSONObject msg = new JSONObject(sent).getJSONObject("msg");
        assertEquals("chat/post-msg", new JSONObject(sent).getString("path"));
        assertEquals("12", msg.getString("cid"));
        assertEquals("text", msg.getString("type"));

        // The shop's post reaches the open chat through the server, on the user's socket.
        shopSays("明天上午发货");
        await(() -> texts(chatScreen).contains("明天上午发货"));
    }

    // a photo picked from the album is uploaded and sent as an image message; a failed upload is told.
    @Test
    public void chatSendsPickedPhoto() throws Exception {
        chatServiceRunning();
        server.answer("socket/chat/get-chat-member-list", "{\"member_list\":[]}");
        server.answer("socket/chat/get-chat-msg", "{\"msg_list\":[]}");
        ChatActivity chatScreen = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("Cid", "12"), ChatActivity.class);
        View menu = chatScreen.findViewById(R.id.input_menu);
        // "+" reveals a grid of extras; its item 0 must launch ImageGridActivity for a result.
        find(menu, TextView.class, "+").performClick();
        StartApp.settle(server);
        android.widget.GridView items = (android.widget.GridView) find(menu, android.widget.GridView.class, null);
        items.performItemClick(items.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chatScreen).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());

        File photo = Screens.photo();
        ImageItemT item = new ImageItemT();
        item.path = photo.getPath();
        ArrayList<ImageItemT> picked = new ArrayList<>();
        picked.add(item);
        // Returns the picked list as if the picker finished with RESULT_CODE_ITEMS.
        shadowOf(chatScreen).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // The post-msg frame only appears after the upload, so waiting for it also waits for the
        // upload to finish.
        await(() -> framed("chat/post-msg"));
        assertEquals("chat_image", server.last("upload/file").param("dir"));
        JSONObject msg = new JSONObject(server.socketFrames().get(server.socketFrames().size() - 1)).getJSONObject("msg");
        assertEquals("image", msg.getString("type"));
        // Existing check aside, type must be image, not text, for a picked photo.
        assertTrue(msg.getString("content").startsWith("chat_image/")); // the path the upload stored
        await(() -> chatScreen.findViewById(R.id.image) != null && StartApp.shown(chatScreen.findViewById(R.id.image)));

        // With a failing upload the screen must toast its own text rather than the server's
        // message "x".
        server.answer("upload/file", "{\"error\":\"UPLOAD_FAIL\",\"message\":\"x\"}");
        items.performItemClick(items.getChildAt(0), 0, 0);
        pick = shadowOf(chatScreen).getNextStartedActivityForResult();
        shadowOf(chatScreen).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        StartApp.settle(server);
        assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
    }

    // from a goods page: without a chat id the chat is looked up by the shop and named by the server.
    @Test
    public void chatFromShopLooksUpTheChat() throws Exception {
        chatServiceRunning();
        server.answer("socket/chat/get-chat", "{\"cid\":\"12\",\"member\":\"user_7\",\"chat\":{\"name\":\"云约旗舰店\"}}");
        server.answer("socket/chat/get-chat-msg", "{\"msg_list\":[]}");
        // Only an int sid is given, with no Cid and no info, so the screen must look the chat up.
        ChatActivity chatScreen = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("sid", 1), ChatActivity.class);
        await(() -> texts(chatScreen).contains("云约旗舰店"));
        String frame = server.socketFrames().get(0);
        // The first frame of this test must be the lookup, carrying sid as the string "1" although
        // the extra was an int.
        assertTrue(frame, frame.contains("\"sid\":\"1\"") && frame.contains("chat/get-chat"));
        await(() -> framed("chat/get-chat-member-list"));
    }

    // a chat message while no chat is open becomes a notification that opens that chat.
    @Test
    public void chatMessageOutsideChatIsNotified() throws Exception {
        chatServiceRunning();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // isChating is false from reset, so the incoming message must turn into a notification.
        shopSays("您的包裹到了");
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您的包裹到了", shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent must open ChatActivity marked as coming from a
        // notification.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotify", false));

        server.answer("socket/chat/get-chat-member-list", "{\"member_list\":[]}");
        server.answer("socket/chat/get-chat-msg", "{\"msg_list\":[]}");
        open(open, ChatActivity.class);
        await(() -> framed("chat/get-chat-member-list"));
        // Every member-list frame must name chat 12, taken from the notification's intent.
        for (String frame : server.socketFrames()) {
            if (frame.contains("chat/get-chat-member-list")) assertTrue(frame, frame.contains("\"cid\":\"12\""));
        }
    }

    // the payment push opens the payment result with the amount; a push without a number opens nothing.
    @Test
    public void paymentPushOpensPaymentSuccess() throws Exception {
        // No chat service is started; the push arrives as a broadcast with the package as its
        // category.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "USER_ACCOUNT_PURCHASE")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_no\":\"P1\",\"money\":\"12.5\"}"));
        // Idling delivers the broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), next.getComponent().getClassName());
        PaymentSuccessActivity paid = open(next, PaymentSuccessActivity.class);
        // The money 12.5 must be shown as 商家付款：12.5元.
        assertTrue(texts(paid).toString(), texts(paid).contains("商家付款：12.5元"));

        // Same push with an empty money value.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "USER_ACCOUNT_PURCHASE")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_no\":\"P2\",\"money\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty amount must start no screen and show no toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
