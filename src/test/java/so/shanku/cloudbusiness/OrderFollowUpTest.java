/*
 * Robolectric tests that drive the order follow-up screens against a local StubServer. Each test
 * scripts canned JSON answers per endpoint path and opens screens with the Intents their callers
 * build. It then acts on views by id or by their shown text, and checks what the server recorded,
 * plus toasts, dialogs and started Intents. One server serves the whole class and is reset before
 * every test; `opened` collects each screen's controller so it can be torn down afterwards.
 * Answers must be scripted before `open` or `submit`, because both settle server traffic at once
 * and so meet whatever answers are in place at that moment.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.activity.CancelOrderActivity;
import so.shanku.cloudbusiness.activity.ConfirmOrderActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GroupBuyListActivity;
import so.shanku.cloudbusiness.activity.OrderCenterListActivity;
import so.shanku.cloudbusiness.activity.ProductEvaluationActivity;
import so.shanku.cloudbusiness.activity.QRcodeActivity;
import so.shanku.cloudbusiness.activity.RefundAndRejectReasonActivity;
import so.shanku.cloudbusiness.activity.ShowWebActivity;
import so.shanku.cloudbusiness.activity.UserOrderDeliveryActivity;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.OrderDeliveryGood;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What follows a placed order: refund of a paid order, reminding the seller to ship,
 * the delivery trace, confirming receipt, the pick-up code, comments and group buys. The user is
 * logged in the way LoginPresenterImpl stores a successful login (isLogin, token, uid); the screens
 * start from the Intents their callers build (Mine's order entries, an order row, the details page).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFollowUpTest {

    /**
     * One goods title shared by every canned JSON string and by the text assertions, so a check
     * for it on screen matches what the server sent.
     */
    private static final String TEA = "西湖龙井 明前特级 250克";
    /**
     * Shared by all tests: started once before the class, shut down once after it, and reset
     * before each test in `loggedIn`.
     */
    private static StubServer server;
    /**
     * Every controller `open` creates, in opening order, so `closeScreens` can finish and destroy
     * each screen the test opened.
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
    public void loggedIn() {
        // Reset comes first so the default answers below are laid over a fresh server; a test may
        // call `answer` again for the same path, and the later answer is the one served
        // (remindShippingFromOrderList relies on this for its second reminder).
        server.reset();
        ToastUtils.mStaticToast = null;
        Utils.setIsLogin(true);
        // The order list test asserts this exact value as the `token` request header, so the two
        // strings must stay equal.
        Utils.setToken("stand-in-token-13800000000");
        Utils.setUid("10001");
        // Endpoints that the screens load but no test inspects get a fixed answer here, so those
        // loads do not fail.
        server.answer("pay/way-list", "{\"list\":[32,91]}");
        server.answer("after-sale/list", "{\"refund_list\":[]}");
        // The three action endpoints answer an empty object, which the screens take as success;
        // tests script only the failures.
        for (String done : new String[]{"order/remind-delivery", "order/confirm-received", "order/comment"}) {
            server.answer(done, "{}");
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.get().finish(); // as with the back key
            // The controller is driven pause, stop, destroy in lifecycle order after `finish`, so
            // each screen ends the way it would in the app.
            screen.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- refund of a paid order

    @Test
    public void paidOrderRefundIsAskedFromDetails() throws Exception {
        // `order` appends the third argument raw to the order JSON; here it marks status 2
        // refundable, so the details page offers 申请售后.
        detail(order("D901", 2, ",\"canRefund\":1"));
        UserOrderDetailsActivity details = details("D901");
        click(details, "申请售后");
        // `next` takes the next Intent the screen started and fails unless it targets the named
        // class.
        Intent toCancel = next(details, CancelOrderActivity.class);
        assertEquals("D901", toCancel.getStringExtra("order_no"));
        assertEquals(2, toCancel.getIntExtra("orderStatus", 0));

        // The form loads the order again by the number in its Intent, which the next assertion
        // confirms.
        CancelOrderActivity cancel = open(CancelOrderActivity.class, toCancel);
        assertEquals("D901", server.last("order/detail").param("order_no"));
        tap(cancel, R.id.terms_tv);
        // The Intent is consumed here so the next `next` call on this screen sees the reason
        // screen rather than the terms page.
        next(cancel, ShowWebActivity.class); // 退款声明
        chooseReason(cancel, R.id.layout_reason_8);
        assertEquals("拍多拍错不想要", text(cancel, R.id.tv_reason));
        ((EditText) cancel.findViewById(R.id.ed_content_desc)).setText("拍多了一件");
        // Scripted just before submit, because the form sends its application only when the button
        // is pressed.
        server.answer("refund/apply", "{\"refund\":{\"id\":55}}");
        submit(cancel, R.id.tv_submit);

        assertEquals("POST", server.last("refund/apply").method);
        JSONObject apply = body("refund/apply");
        assertEquals("D901", apply.getString("order_no"));
        assertEquals(9, apply.getInt("type"));
        assertEquals("拍多拍错不想要", apply.getString("reason"));
        assertEquals("拍多了一件", apply.getString("desc"));
        // `latestDialog` fails unless a dialog is showing, so this line also checks that success
        // produced a dialog.
        View done = latestDialog();
        assertTrue(StartApp.texts(done).contains("提交成功"));
        click(done, "查看详情");
        // The refund id 55 from the apply answer travels back to the details page along with the
        // order number, and the form closes itself.
        Intent back = next(cancel, UserOrderDetailsActivity.class);
        assertEquals("D901", back.getStringExtra("orderNo"));
        assertEquals(55, back.getIntExtra("refundId", 0));
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void refundFormRefusesIncompleteInputAndShowsServerError() throws Exception {
        CancelOrderActivity cancel = refundForm("D902");
        // Validation order: the reason is checked first, then the agreement box, and neither
        // refusal sends a request (checked below).
        tap(cancel, R.id.tv_submit);
        assertEquals("退款/退货理由不能为空", toast());
        chooseReason(cancel, R.id.layout_reason_7);
        tap(cancel, R.id.cb_declaration); // unticks the agreement
        tap(cancel, R.id.tv_submit);
        assertEquals("请查看并同意退款/退货须知", toast());
        assertNull(server.last("refund/apply"));

        // Ticking the box again makes the form complete; the server's `message` then appears word
        // for word as the toast, and the form stays open.
        tap(cancel, R.id.cb_declaration);
        server.answer("refund/apply", "{\"error\":\"REFUND_FAIL\",\"message\":\"订单已发货，请申请售后\"}");
        submit(cancel, R.id.tv_submit);
        assertEquals("订单已发货，请申请售后", toast());
        assertFalse(cancel.isFinishing());
    }

    @Test
    public void refundPhotosAreUploadedBeforeTheApplication() throws Exception {
        CancelOrderActivity cancel = refundForm("D903");
        chooseReason(cancel, R.id.layout_reason_7);
        GridView photos = (GridView) cancel.findViewById(R.id.drag_sort_grid_view);
        photos.performItemClick(photos.getChildAt(0), 0, 0); // the add cell
        // Tapping the add cell shows a popup of photo sources, read back from the application
        // shadow.
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.dialog_modif_2).performClick(); // 从相册选择
        Intent toAlbum = next(cancel, ImageGridActivity.class);
        ImageItemT picked = new ImageItemT();
        picked.path = photo();
        ArrayList<ImageItemT> selection = new ArrayList<>();
        selection.add(picked);
        // Feeds the picker result to the form as if the album had returned one item whose path is
        // a real PNG file.
        shadowOf(cancel).receiveResult(toAlbum, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selection));

        // With the upload failing, the application must not be sent at all, so photos are uploaded
        // first and gate the apply request.
        server.answer("upload/files", "{\"error\":\"UPLOAD_FAIL\",\"message\":\"存储不可用\"}");
        submit(cancel, R.id.tv_submit);
        assertEquals("上传图片失败", toast());
        assertNull(server.last("refund/apply"));

        // On success the apply body carries the upload's `uri`, not its `url`, as the assertion on
        // `image_list` shows.
        server.answer("upload/files", "{\"file_list\":[{\"uri\":\"order_refund/p1.jpg\",\"url\":\"http://127.0.0.1/p1.jpg\"}]}");
        server.answer("refund/apply", "{\"refund\":{\"id\":56}}");
        submit(cancel, R.id.tv_submit);
        assertEquals("order_refund", server.last("upload/files").param("dir"));
        assertTrue(server.last("upload/files").body.contains("files[]"));
        assertEquals("order_refund/p1.jpg", body("refund/apply").getJSONArray("image_list").getString(0));
        assertTrue(StartApp.texts(latestDialog()).contains("提交成功"));
    }

    @Test
    public void boundOrderRefundGoesThroughParentAfterWarning() throws Exception {
        // The `parent` object binds this order to P900; after the warning is confirmed, the form
        // opens for the parent's number, not D904.
        detail(order("D904", 2, ",\"canRefund\":1,\"parent\":{\"no\":\"P900\",\"status\":2}"));
        UserOrderDetailsActivity details = details("D904");
        click(details, "申请售后");
        View warning = latestDialog();
        assertTrue(StartApp.texts(warning).contains("此订单与其它订单绑定，订单将同时申请退款"));
        click(warning, "确定");
        assertEquals("P900", next(details, CancelOrderActivity.class).getStringExtra("order_no"));
    }

    // ---------------------------------------------------------------- remind to ship

    @Test
    public void remindShippingFromOrderList() throws Exception {
        listed(order("D1001", 2, ""));
        // The list opens from the Mine entry with type 4, and the first load asks for statuses
        // "2,3,4".
        View tab = currentTab(open(OrderCenterListActivity.class, mine(4)));
        assertEquals("2,3,4", server.last("order/list").param("search_status"));
        click(tab, "提醒发货");
        // The reminder is sent in the background, so the server is settled before the request is
        // inspected.
        StartApp.settle(server);
        StubServer.Request remind = server.last("order/remind-delivery");
        assertEquals("GET", remind.method);
        assertEquals("D1001", remind.param("order_no"));
        assertEquals("stand-in-token-13800000000", remind.headers.get("token"));
        assertEquals("提醒成功,等待商家发货", toast());

        // Replaces the empty success answer, so the second tap shows the server's refusal as a
        // toast.
        server.answer("order/remind-delivery", "{\"error\":\"REMIND_TOO_OFTEN\",\"message\":\"今天已经提醒过了\"}");
        click(tab, "提醒发货");
        StartApp.settle(server);
        assertEquals("今天已经提醒过了", toast());
    }

    // ---------------------------------------------------------------- delivery trace

    @Test
    public void deliveryTraceShowsEachParcel() throws Exception {
        listed(order("D1101", 5, ""));
        OrderCenterListActivity list = open(OrderCenterListActivity.class, mine(5));
        click(currentTab(list), "查看物流");
        Intent toDelivery = next(list, UserOrderDeliveryActivity.class);
        assertEquals("D1101", toDelivery.getStringExtra("order_no"));

        // Two parcels in one answer; the screen shows one at a time with a position counter.
        server.answer("order/delivery-info", "{\"deliver_list\":[" + parcel("顺丰速运", "SF1001", "【杭州】快件已到达西湖营业点")
                + "," + parcel("中通快递", "ZT2002", "【上海】快件已揽收") + "]}");
        UserOrderDeliveryActivity delivery = open(UserOrderDeliveryActivity.class, toDelivery);
        assertEquals("D1101", server.last("order/delivery-info").param("order_no"));
        assertEquals("1/2", text(delivery, R.id.tv_pos_total));
        assertEquals("顺丰速运", text(delivery, R.id.tv_delivery_name));
        assertEquals("SF1001", text(delivery, R.id.tv_delivery_no));
        assertTrue(shows(delivery, "【杭州】快件已到达西湖营业点"));
        // On the first parcel the left arrow is disabled; after one step right, the counter reads
        // 2/2 and the right arrow is disabled in turn.
        assertFalse(delivery.findViewById(R.id.img_left).isEnabled());

        tap(delivery, R.id.img_right);
        assertEquals("2/2", text(delivery, R.id.tv_pos_total));
        assertEquals("ZT2002", text(delivery, R.id.tv_delivery_no));
        assertTrue(shows(delivery, "【上海】快件已揽收"));
        assertFalse(delivery.findViewById(R.id.img_right).isEnabled());
    }

    @Test
    public void deliveryTraceErrorReachesUser() throws Exception {
        server.answer("order/delivery-info", "{\"error\":\"NO_EXPRESS\",\"message\":\"暂无物流信息\"}");
        open(UserOrderDeliveryActivity.class, new Intent().putExtra("order_no", "D1102"));
        assertEquals("暂无物流信息", toast());
    }

    @Test
    public void prizeDeliveryShowsLuckyTraceWithPrize() throws Exception {
        OrderDeliveryGood prize = new OrderDeliveryGood(); // as UserPrizeListActivity hands the prize over
        prize.setAmount(1);
        prize.setTitle("紫砂茶壶");
        ArrayList<OrderDeliveryGood> goods = new ArrayList<>();
        goods.add(prize);
        server.answer("score/lucky-delivery", "{\"express_info\":{\"express_name\":\"韵达快递\",\"express_no\":\"YD3003\"},"
                + "\"trace\":[{\"context\":\"【杭州】已签收\",\"ftime\":\"2024-05-03 09:00:00\"}]}");
        // With a `luckyId` extra the screen asks `score/lucky-delivery` with that id in the body
        // and never calls `order/delivery-info`; the prize list from the Intent is shown next to
        // the single trace.
        UserOrderDeliveryActivity delivery = open(UserOrderDeliveryActivity.class,
                new Intent().putExtra("luckyId", 21).putExtra("deliveryGoods", goods));
        assertEquals(21, body("score/lucky-delivery").getInt("id"));
        assertNull(server.last("order/delivery-info"));
        assertEquals("1/1", text(delivery, R.id.tv_pos_total));
        assertEquals("YD3003", text(delivery, R.id.tv_delivery_no));
        assertTrue(shows(delivery, "【杭州】已签收"));
        assertTrue(shows(delivery, "紫砂茶壶"));
    }

    // ---------------------------------------------------------------- confirm receipt

    @Test
    public void confirmReceiptFromOrderListReloadsListOrShowsError() throws Exception {
        listed(order("D1201", 5, ""));
        View tab = currentTab(open(OrderCenterListActivity.class, mine(5)));
        // The list may load more than once while opening, so reloads are counted relative to the
        // loads seen so far.
        int loads = count("order/list");
        click(tab, "确认收货");
        View ask = latestDialog();
        assertTrue(StartApp.texts(ask).contains("是否确认收货?"));
        // Confirmation only follows the dialog's 确定; success reloads the list exactly once.
        click(ask, "确定");
        StartApp.settle(server);
        assertEquals("D1201", server.last("order/confirm-received").param("order_no"));
        assertEquals(loads + 1, count("order/list"));

        // On failure the error message is toasted and the list count stays at one reload more than
        // at the start.
        server.answer("order/confirm-received", "{\"error\":\"ORDER_STATUS_ERROR\",\"message\":\"订单状态已改变\"}");
        click(tab, "确认收货");
        click(latestDialog(), "确定");
        StartApp.settle(server);
        assertEquals("订单状态已改变", toast());
        assertEquals(loads + 1, count("order/list"));
    }

    // ---------------------------------------------------------------- pick-up code

    @Test
    public void pickUpCodeShowsAndClosesWhenStoreChecksIt() throws Exception {
        // `is_pick_up` and `pick_up_code` make the row show the code and offer 查看券码.
        listed(order("D1301", 4, ",\"is_pick_up\":1,\"pick_up_code\":\"843921\""));
        OrderCenterListActivity list = open(OrderCenterListActivity.class, mine(4));
        assertTrue(StartApp.texts(currentTab(list)).contains("取货码：843921"));
        click(currentTab(list), "查看券码");
        Intent toCode = next(list, QRcodeActivity.class);
        assertEquals("843921", toCode.getStringExtra("content"));
        assertEquals("待使用", toCode.getStringExtra("status"));

        QRcodeActivity code = open(QRcodeActivity.class, toCode);
        assertEquals("843921", text(code, R.id.tv_code));
        assertEquals("待使用", text(code, R.id.tv_status));
        // The code screen draws a QR image from the `content` extra, so a drawable must be set.
        assertNotNull(((ImageView) code.findViewById(R.id.img_qr_code)).getDrawable());
        // The store checked the code: JPush delivers its CHECK_PICK_UP message to MyReceiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("so.shanku.cloudbusiness").putExtra("cn.jpush.android.MESSAGE", "CHECK_PICK_UP")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        // The broadcast is delivered on the main looper, so it is idled before the screen is
        // checked for finishing.
        idle();
        assertTrue(code.isFinishing());
    }

    // ---------------------------------------------------------------- comments

    @Test
    public void commentOnBoughtGoods() throws Exception {
        listed(order("D1401", 6, ""));
        OrderCenterListActivity list = open(OrderCenterListActivity.class, mine(6));
        click(currentTab(list), "去评价");
        Intent toComment = next(list, ProductEvaluationActivity.class);
        assertEquals("D1401", toComment.getStringExtra("order_no"));

        server.answer("order/prepare-comment", "{\"item_list\":[{\"title\":\"" + TEA + "\","
                + "\"sku_key_name\":\"250克\",\"recommend_comment_list\":[\"香气足\",\"包装好\"]}]}");
        ProductEvaluationActivity comment = open(ProductEvaluationActivity.class, toComment);
        assertEquals("D1401", body("order/prepare-comment").getString("order_no"));
        assertTrue(shows(comment, TEA));
        // Both rating bars must be set; `rate` lifts a finger past the far end, and the request
        // later carries "5" for each.
        rate(comment.findViewById(R.id.rb));
        rate(comment.findViewById(R.id.rb_shop));
        // Tapping a suggested tag puts it in the goods comment's `tag_list`.
        click(comment, "香气足");
        ((EditText) comment.findViewById(R.id.edittext)).setText("茶香浓郁");
        submit(comment, R.id.btn_submit);

        JSONObject sent = body("order/comment");
        assertEquals("D1401", sent.getString("order_no"));
        assertEquals("5", sent.getString("shop_score"));
        JSONObject goods = sent.getJSONArray("comment_list").getJSONObject(0);
        assertEquals("5", goods.getString("score"));
        assertEquals("茶香浓郁", goods.getString("content"));
        assertEquals("香气足", goods.getJSONArray("tag_list").getString(0));
        assertEquals("评价成功", toast());
        assertTrue(comment.isFinishing());
    }

    @Test
    public void commentNeedsRatingsAndAppendNeedsText() throws Exception {
        server.answer("order/prepare-comment", "{\"item_list\":[{\"title\":\"" + TEA + "\"}]}");
        ProductEvaluationActivity comment = open(ProductEvaluationActivity.class, new Intent().putExtra("order_no", "D1402"));
        // The goods score is checked before the shop score, and no comment request leaves while
        // either is missing.
        tap(comment, R.id.btn_submit);
        assertEquals("请给商品评分", toast());
        rate(comment.findViewById(R.id.rb));
        tap(comment, R.id.btn_submit);
        assertEquals("请给店铺评分", toast());
        assertNull(server.last("order/comment"));

        // 追加评论 on a finished order opens the same screen in append mode: text only.
        detail(order("D1403", 7, ",\"can_append_comment\":1"));
        UserOrderDetailsActivity details = details("D1403");
        click(details, "追加评论");
        Intent toAppend = next(details, ProductEvaluationActivity.class);
        // Type 1 opens the comment screen in append mode: the title changes, the shop score is
        // hidden, and only the text is checked.
        assertEquals(1, toAppend.getIntExtra("type", 0));
        ProductEvaluationActivity append = open(ProductEvaluationActivity.class, toAppend);
        assertEquals("追加评价", text(append, R.id.tv_title));
        assertFalse(append.findViewById(R.id.layout_shop_score).isShown());
        tap(append, R.id.btn_submit);
        assertEquals("请填写追加评价内容", toast());
        server.answer("order/comment", "{\"error\":\"COMMENT_CLOSED\",\"message\":\"已超过追评期限\"}");
        ((EditText) append.findViewById(R.id.edittext)).setText("回购了");
        submit(append, R.id.btn_submit);
        assertEquals("已超过追评期限", toast());
        assertFalse(append.isFinishing());
    }

    // ---------------------------------------------------------------- start a group buy

    @Test
    public void groupBuyStartsFromGoodsPage() throws Exception {
        // A remaining allowance of 1 lets the goods page start a group buy; the page looks up the
        // buy for goods 31 and then loads buy 11.
        GoodsDetailsActivity goods = groupBuyGoods(1);
        assertEquals("31", body("group-buy/check-goods").getString("gid"));
        assertEquals(11, body("group-buy/detail").getInt("id"));
        // The buy button shows the group price over the label, on two lines.
        assertEquals("¥29.90\n发起拼团", text(goods, R.id.gds_textbuynow));

        tap(goods, R.id.gds_textbuynow);
        click(latestDialog(), "确定");
        Intent toConfirm = next(goods, ConfirmOrderActivity.class);
        assertEquals("goods", toConfirm.getStringExtra("type"));
        assertEquals(31, toConfirm.getIntExtra("gid", 0));
        assertEquals(11, toConfirm.getIntExtra("groupBuyId", 0));
        assertEquals(1, toConfirm.getIntExtra("amount", 0));
        // The sku extra holds the sku's `key_name` as the confirm screen receives it.
        assertEquals("规格:250克", toConfirm.getStringExtra("sku_id"));
    }

    @Test
    public void usedUpGroupBuyLeadsToMyGroupOrder() throws Exception {
        // With no allowance left, the buy button becomes 我的拼团 and opens the details of
        // `last_group_buy_order`.
        GoodsDetailsActivity goods = groupBuyGoods(0);
        assertEquals("我的拼团", text(goods, R.id.gds_textbuynow));
        tap(goods, R.id.gds_textbuynow);
        assertEquals("D1501", next(goods, UserOrderDetailsActivity.class).getStringExtra("orderNo"));

        // Choosing a quantity is refused with a toast, and nothing is started.
        tap(goods, R.id.gds_relselectnum);
        click(latestDialog(), "确定");
        assertEquals("您的团购剩余数量已用完", toast());
        assertNull(shadowOf(goods).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- group buys

    @Test
    public void groupBuyListsShowOpenGoodsAndMyGroups() throws Exception {
        // Counts per tab: nonzero counts appear as a badge on that tab, and a zero count hides it
        // (tab 1).
        server.answer("group-buy/my-count", "{\"group_buy\":1,\"wait_pay\":0,\"wait_complete\":2,\"complete\":0}");
        server.answer("group-buy/list", "{\"group_buy_list\":[" + groupBuy() + "]," + PAGE + "}");
        server.answer("group-buy/my-list", "{\"group_buy_user_list\":[{\"order\":" + order("D1601", 3, "")
                + ",\"group_buy_group\":{\"id\":3,\"status\":2,\"group_buy\":" + groupBuy()
                + ",\"group_buy_user_list\":[{\"uid\":10001,\"user\":{\"user_nick_name\":\"茶友\"}}]}}]," + PAGE + "}");
        GroupBuyListActivity groups = open(GroupBuyListActivity.class, new Intent());
        assertEquals(2, body("group-buy/list").getInt("search_status"));
        ViewGroup tabs = (ViewGroup) groups.findViewById(R.id.tab_layout);
        // Five tabs share the bar equally, within one pixel.
        assertEquals(tabs.getWidth() / 5f, tabs.getChildAt(0).getWidth(), 1f); // five tabs share the bar
        assertEquals("1", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("2", ((TextView) tabs.getChildAt(2).findViewById(R.id.tv_num)).getText().toString());
        assertFalse(tabs.getChildAt(1).findViewById(R.id.tv_num).isShown());

        View open = currentTab(groups);
        assertTrue(StartApp.texts(open).contains("【普通团】 " + TEA));
        assertTrue(StartApp.texts(open).contains("3人团：29.9元"));
        open.findViewById(R.id.layout_root).performClick();
        assertEquals("31", next(groups, GoodsDetailsActivity.class).getStringExtra("id"));

        // Tab 2 loads my group buys filtered by group status [2] and order status [2].
        tabs.getChildAt(2).performClick(); // 待成团
        StartApp.settle(server);
        JSONObject mine = body("group-buy/my-list");
        assertEquals("[2]", mine.getJSONArray("search_group_status").toString());
        assertEquals("[2]", mine.getJSONArray("search_order_status").toString());
        View waiting = currentTab(groups);
        assertTrue(StartApp.texts(waiting).contains("邀请好友"));
        click(waiting, "我的团友");
        // Only checks that a dialog listing the members is now showing.
        latestDialog(); // the members of the group
    }

    @Test
    public void groupBuyLastTabFollowsChosenTypeAndShowsFailure() throws Exception {
        // An empty group-buy list shows the empty text, while the my-list error is kept for the
        // last tab.
        server.answer("group-buy/list", "{\"group_buy_list\":[],\"page\":{\"page\":1,\"pageCount\":0}}");
        server.answer("group-buy/my-list", "{\"error\":\"SERVER_ERROR\",\"message\":\"拼团服务繁忙\"}");
        GroupBuyListActivity groups = open(GroupBuyListActivity.class, new Intent());
        assertTrue(StartApp.texts(currentTab(groups)).contains("暂无拼团哦～"));
        // The more button opens a popup of types; choosing 已完成 closes it, renames tab 4 and
        // reloads with group status [3] and order statuses [7,6].
        tap(groups, R.id.img_more);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(types.getContentView(), "已完成");
        StartApp.settle(server);

        assertFalse(types.isShowing());
        ViewGroup tabs = (ViewGroup) groups.findViewById(R.id.tab_layout);
        assertEquals("已完成", ((TextView) tabs.getChildAt(4).findViewById(R.id.textview)).getText().toString());
        JSONObject mine = body("group-buy/my-list");
        assertEquals("[3]", mine.getJSONArray("search_group_status").toString());
        assertEquals("[7,6]", mine.getJSONArray("search_order_status").toString());
        assertEquals("拼团服务繁忙", toast());
        // A failed load shows the network error layout in the current tab as well as a toast.
        assertTrue(currentTab(groups).findViewById(R.id.layout_net_error).isShown());
    }

    // ---------------------------------------------------------------- data

    private static final String PAGE = "\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1}";

    /**
     * `more` is inserted before the closing brace without a separator, so it must begin with a
     * comma; for example `,"canRefund":1` ends the order as `…,"canRefund":1}`, and an empty
     * string leaves the order unchanged.
     */
    private static String order(String no, int status, String more) {
        return "{\"no\":\"" + no + "\",\"status\":" + status + ",\"is_combine\":0,\"goods_money\":88,"
                + "\"shop\":{\"id\":7,\"name\":\"西湖茶庄\"},\"item_list\":[{\"title\":\"" + TEA + "\","
                + "\"sku_key_name\":\"250克\",\"amount\":2,\"price\":50,\"d_price\":44,\"goods\":{\"id\":31}}],"
                + "\"address\":{\"name\":\"张三\",\"mobile\":\"13800000000\",\"city\":[\"浙江省\",\"杭州市\"],"
                + "\"address\":\"龙井路1号\"}" + more + "}";
    }

    /**
     * One parcel: carrier and number, a single trace line, and one item.
     */
    private static String parcel(String carrier, String number, String trace) {
        return "{\"express_info\":{\"express_name\":\"" + carrier + "\",\"express_no\":\"" + number + "\"},"
                + "\"trace\":[{\"context\":\"" + trace + "\",\"ftime\":\"2024-05-02 10:00:00\"}],"
                + "\"item_list\":[{\"title\":\"" + TEA + "\",\"price\":44,\"amount\":1}]}";
    }

    /**
     * Buy 11 on goods 31, matching the ids the goods-page tests expect in requests and extras.
     */
    private static String groupBuy() {
        return "{\"id\":11,\"mode\":1,\"status\":2,\"sale_amount\":12,\"complete_user_amount\":3,\"price\":29.9,"
                + "\"goods\":{\"id\":31,\"title\":\"" + TEA + "\",\"desc\":\"明前头采\"},"
                + "\"sku_list\":[{\"price\":39.9,\"d_price\":29.9}]}";
    }

    /**
     * Wraps an order in the `order` envelope that the details and refund screens read.
     */
    private static void detail(String order) {
        server.answer("order/detail", "{\"order\":" + order + "}");
    }

    /**
     * A one-order list under `order_list`.
     */
    private static void listed(String order) {
        server.answer("order/list", "{\"order_list\":[" + order + "]}");
    }

    // ---------------------------------------------------------------- screens

    /** Mine ▸ an order entry: the Intent MineFragment builds for a logged-in user. */
    private static Intent mine(int type) {
        // The component is set here, so `next`-style checks and `open` both see the list class.
        return new Intent(RuntimeEnvironment.getApplication(), OrderCenterListActivity.class).putExtra("mType", type);
    }

    /** The details page as an order row opens it. */
    private UserOrderDetailsActivity details(String no) throws Exception {
        return open(UserOrderDetailsActivity.class, new Intent().putExtra("orderNo", no));
    }

    /** The refund form as the details page opens it for a paid order. */
    private CancelOrderActivity refundForm(String no) throws Exception {
        // The form loads `order/detail` on opening, so a paid order is scripted first.
        detail(order(no, 2, ""));
        return open(CancelOrderActivity.class, new Intent().putExtra("order_no", no).putExtra("orderStatus", 2));
    }

    /** A goods page as a group-buy row opens it (extra "id"), the goods being in a group buy. */
    private GoodsDetailsActivity groupBuyGoods(int selfLeft) throws Exception {
        // The same sku appears in the goods and group-buy answers, so the chosen spec matches in
        // both.
        String sku = "{\"id\":1,\"key\":\"5\",\"key_name\":\"规格:250克\",\"price\":39.9,\"d_price\":29.9,\"stock\":20}";
        server.answer("goods/detail", "{\"goods\":{\"id\":31,\"sid\":7,\"title\":\"" + TEA + "\",\"desc\":\"明前头采\",\"price\":39.9,"
                + "\"stock\":20,\"is_fav\":\"0\",\"deliver_from_city\":[\"浙江省\"],\"shop\":{\"id\":7,\"name\":\"西湖茶庄\"}},"
                + "\"sku_gav_list\":[{\"name\":\"规格\",\"v_list\":[{\"id\":\"5\",\"value\":\"250克\"}]}],\"sku_list\":[" + sku + "]}");
        // The goods page also loads these lists; empty answers keep them from failing.
        server.answer("score/try-out-list", "{\"score_tryout_list\":[]}");
        server.answer("score/goods-list", "{\"score_goods_list\":[]}");
        server.answer("group-buy/check-goods", "{\"group_buy\":{\"id\":11}}");
        server.answer("group-buy/detail", "{\"group_buy\":{\"id\":11,\"gid\":31,\"mode\":1,\"status\":2,\"price\":29.9,"
                + "\"complete_user_amount\":3,\"self_left_amount\":" + selfLeft
                + ",\"last_group_buy_order\":{\"no\":\"D1501\"},\"sku_list\":[" + sku + "]}}");
        return open(GoodsDetailsActivity.class, new Intent().putExtra("id", "31"));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // Naming the class lets bare `new Intent()` values and Intents captured from other screens
        // start the intended activity.
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        // `setup` runs the activity through create, start and resume; the server traffic this
        // starts is then settled before the activity is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        StartApp.settle(server);
        return screen.get();
    }

    /** Taps the reason row, lets the reason screen answer and hands its result back. */
    private void chooseReason(CancelOrderActivity cancel, int row) throws Exception {
        // Round trip through the reason screen: open it with the captured Intent, tap a row, and
        // check that it finishes.
        tap(cancel, R.id.layout_reason);
        Intent toReason = next(cancel, RefundAndRejectReasonActivity.class);
        RefundAndRejectReasonActivity reason = open(RefundAndRejectReasonActivity.class, toReason);
        tap(reason, row);
        assertTrue(reason.isFinishing());
        // The reason screen's own result code and Intent are handed to the form, then the looper
        // is idled so the form shows the reason.
        shadowOf(cancel).receiveResult(toReason, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        idle();
    }

    /** A picture in the album, as the picker hands its path over. */
    private static String photo() throws IOException {
        // A real 40×30 PNG in the cache directory, so the upload has a file to read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Each call consumes one started Intent, so successive calls see the screens in the order
        // they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page the tab strip shows now (OrderCenterListActivity, GroupBuyListActivity). */
    private static View currentTab(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Reads the fragment at the pager's current position from the adapter and returns its
        // view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        // The decor view, so `click` and `find` can search the whole dialog.
        return dialog.getWindow().getDecorView();
    }

    // ---------------------------------------------------------------- acting and looking

    private static void tap(Activity activity, int id) {
        // `tap` only idles the main looper; `submit` below settles the server as well and is used
        // wherever a request must be awaited.
        activity.findViewById(id).performClick();
        idle();
    }

    private static void submit(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        StartApp.settle(server);
    }

    private static void click(Activity activity, String label) {
        click(activity.getWindow().getDecorView(), label);
    }

    /** Taps the shown text; the tap lands on the nearest view that listens (a row, a button). */
    private static void click(View root, String label) {
        // Fails with the label in the message if no shown view carries it.
        View view = find(root, label);
        assertNotNull("no \"" + label + "\" shown", view);
        // Climbs from the matching text to the first ancestor with a click listener; for a label
        // inside a clickable row, the row is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first search in child order for exact text equality; hidden subtrees are skipped, and
     * the first match wins.
     */
    private static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger lifted over the far end of the stars: full marks. */
    private static void rate(View stars) {
        // An ACTION_UP at x 10000, y 5, times 0; the x lies far beyond the bar's width, which the
        // comment tests rely on for a score of "5".
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 5, 0);
        stars.dispatchTouchEvent(up);
        up.recycle();
    }

    private static boolean shows(Activity activity, String text) {
        return StartApp.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Text of the most recent toast in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject body(String path) throws Exception {
        // Parses the body of the last request to the path; fails if none was recorded, since
        // `last` then returns null.
        return new JSONObject(server.last(path).body);
    }

    /**
     * Counts recorded requests whose path matches exactly.
     */
    private static int count(String path) {
        int n = 0;
        for (StubServer.Request request : server.requests()) {
            n += request.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    private static void idle() {
        // Runs main-looper tasks, including those delayed up to 100 ms, so clicks and results take
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
