/*
 * Drives the after-sales screens under Robolectric against a local StubServer. Each test queues
 * canned JSON answers by endpoint path, starts a screen with an Intent, clicks its views, and runs
 * settle() until OkHttp and the main looper are quiet. It then checks the recorded request bodies,
 * toasts and dialogs. The server is shared by the whole class, and each test resets it and stores
 * a logged-in user in Utils. Screens are chained: next() takes the Intent a screen fired, and
 * start() opens the following screen with it while recording its controller for close() to tear
 * down.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import so.shanku.cloudbusiness.activity.AfterSalesChooseGoodsActivity;
import so.shanku.cloudbusiness.activity.ApplyAccessActivity;
import so.shanku.cloudbusiness.activity.ChatActivity;
import so.shanku.cloudbusiness.activity.ModifyRefundMoneyActivity;
import so.shanku.cloudbusiness.activity.OrderCenterListActivity;
import so.shanku.cloudbusiness.activity.RefundAndRejectInputInfoActivity;
import so.shanku.cloudbusiness.activity.RefundAndRejectReasonActivity;
import so.shanku.cloudbusiness.activity.RefundAndRejectedSelectActivity;
import so.shanku.cloudbusiness.activity.RefundDetailActivity;
import so.shanku.cloudbusiness.activity.RefundListActivity;
import so.shanku.cloudbusiness.activity.RejectedAboutActivity;
import so.shanku.cloudbusiness.activity.SubmitCertificateActivity;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After-sales jobs: the 退换售后 menu, applying for a refund or a return, the after-sales list,
 * the refund progress on the order details, withdrawing, the return logistics, platform
 * intervention, refund proof and the refund-amount editor. Each screen starts from the Intent its
 * caller builds; the user is logged in the way LoginPresenterImpl stores a successful login.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    /**
     * Shop JSON in single quotes, which j() turns into real JSON; its id 7 is the sid that the
     * menu, chat and return-address checks expect.
     */
    private static final String SHOP = "{'id':7,'name':'西湖茶庄','logo':'','service_tel':'057112345'}";
    /**
     * One goods line: two units at a d_price of 50, so the order money the forms show is ¥100.00;
     * tests rewrite 'price' to tell list price from discount price.
     */
    private static final String GOODS = "{'gid':11,'title':'西湖龙井','sku_key_name':'250克','amount':2,'price':50,'d_price':50}";

    private static StubServer server;
    /**
     * JUnit makes a new instance for each test, so this list holds only the controllers started by
     * the current test.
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
        // The server outlives each test, so it is reset before this test queues its answers.
        server.reset();
        // Static state survives from one test to the next, so it is cleared here along with the
        // server.
        ToastUtils.mStaticToast = null;
        Utils.setIsLogin(true);
        Utils.setToken("token-t6");
        Utils.setUid("8");
        Utils.setMobile("13800000000");
        // Answered for every test before any screen is started.
        server.answer("pay/way-list", j("{'list':['91']}"));
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.get().finish(); // as the back key does; the order details pause Glide only when not finishing
            // Runs the rest of the lifecycle after finish(), so every screen the test opened is
            // destroyed before the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void menuFromOrderDetailsLeadsToReturnRefundOrChat() {
        // Status 5 with no after-sales records; "申请售后" is one of the buttons the details screen
        // draws in code, hence click() by label.
        Activity details = details(5, "");
        click(details, "申请售后");
        Intent menuIntent = next(details, RefundAndRejectedSelectActivity.class);
        assertEquals("D1001", menuIntent.getStringExtra("order_no"));
        assertEquals(7, menuIntent.getIntExtra("sid", 0));

        Activity menu = start(RefundAndRejectedSelectActivity.class, menuIntent);
        menu.findViewById(R.id.layout_apply_rejected).performClick();
        Intent chooseReturn = next(menu, AfterSalesChooseGoodsActivity.class);
        // Joins both extras so one assert checks that the return row sends type 2 with the order
        // number.
        assertEquals("D1001 2", chooseReturn.getStringExtra("order_no") + " " + chooseReturn.getIntExtra("type", 0));
        menu.findViewById(R.id.layout_apply_refund).performClick();
        assertEquals(1, next(menu, AfterSalesChooseGoodsActivity.class).getIntExtra("type", 0));
        menu.findViewById(R.id.layout_contact_seller).performClick();
        assertEquals(7, next(menu, ChatActivity.class).getIntExtra("sid", 0));
        // Opening the chat also finishes the menu, while the two goods rows leave it open.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void refundApplicationSendsChosenGoodsAmountAndReason() throws Exception {
        // The first goods lists at 60 and is discounted to 50; the second goods (gid 12) is never
        // ticked by inputInfo, so it must not appear in item_list.
        Activity input = inputInfo(1, goodsList(0, GOODS.replace("'price':50", "'price':60") + ",{'gid':12,'title':'安吉白茶','amount':1,'price':30,'d_price':30}"));
        assertEquals("退款原因", text(input, R.id.tv_title));
        // Order money is 2 × 50 at d_price: ¥100.00.
        assertEquals("¥100.00", text(input, R.id.tv_order_money));
        assertEquals("¥60.00 ¥50.00", text(input, R.id.tv_goods_price) + " " + text(input, R.id.tv_goods_discount_price));
        type(input, R.id.ed_last_money, "80");
        chooseReason(input, R.id.layout_reason_2);
        type(input, R.id.ed_content_desc, "茶叶受潮");
        server.answer("refund/apply", j("{'refund':{'id':31}}"));
        input.findViewById(R.id.tv_submit).performClick();
        settle();

        JSONObject sent = sent("refund/apply");
        assertEquals("D1001", sent.getString("order_no"));
        assertEquals(1, sent.getInt("type"));
        assertEquals("与商品描述不符", sent.getString("reason"));
        assertEquals("茶叶受潮", sent.getString("desc"));
        // The typed 80 is sent formatted with two decimals.
        assertEquals("80.00", sent.getString("money"));
        assertEquals("[{\"gid\":11,\"amount\":2,\"sku_key_name\":\"250克\"}]", sent.getJSONArray("item_list").toString());
        // Left button of the success dialog goes back to the order details; the return test below
        // uses the right button, which goes to the order list.
        assertEquals("提交成功", text(dialog(), R.id.tv_dialog_title));
        dialog().findViewById(R.id.btn_dialog_left).performClick();
        assertEquals("D1001", next(input, UserOrderDetailsActivity.class).getStringExtra("orderNo"));
        assertTrue(input.isFinishing());
    }

    @Test
    public void refundApplicationRefusesBadInputAndShowsServerError() {
        Activity input = inputInfo(1, goodsList(0, GOODS));
        // 120 exceeds the 100 paid and is refused; 100 passes the amount check and stops at the
        // missing reason instead.
        type(input, R.id.ed_last_money, "120");
        input.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入退款金额不能大于支付金额", toast());
        type(input, R.id.ed_last_money, "100");
        input.findViewById(R.id.tv_submit).performClick();
        assertEquals("退款/退货理由不能为空", toast());
        // Neither refusal reaches the server.
        assertNull(server.last("refund/apply"));

        chooseReason(input, R.id.layout_reason_7);
        // A server error body puts its message in a toast and leaves the form open.
        server.answer("refund/apply", j("{'error':'REFUND_EXIST','message':'该商品已申请售后'}"));
        input.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("该商品已申请售后", toast());
        assertFalse(input.isFinishing());
    }

    @Test
    public void choosingNoGoodsOrGoodsOfTwoSuppliersIsRefused() {
        // Only the second goods carries a supplier_id, so ticking both mixes suppliers.
        server.answer("refund/order-goods-list", goodsList(0, GOODS + ",{'gid':13,'title':'厂家直发茶具','amount':1,'d_price':90,'supplier_id':5}"));
        Activity choose = start(AfterSalesChooseGoodsActivity.class, new Intent().putExtra("type", 1).putExtra("order_no", "D1001"));
        assertEquals("D1001", server.last("refund/order-goods-list").param("order_no"));
        // Nothing ticked: a toast, and no next screen is started.
        choose.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择一件商品进行操作", toast());
        assertNull(shadowOf(choose).getNextStartedActivity());

        box(choose, 0).performClick();
        box(choose, 1).performClick();
        assertTrue(StartApp.texts(dialog().getWindow().getDecorView()).toString().contains("此订单含有厂家直发商品"));
        // The total stays at one unit of the first goods at 50, so the refused second goods is not
        // counted.
        assertEquals("总计：¥50.00", text(choose, R.id.total_price_tv));
    }

    @Test
    public void returnOfPickUpOrderAsksHowTheGoodsComeBack() throws Exception {
        // is_pick_up 1 makes this a return of a pick-up order: the money field is hidden and the
        // form asks how the goods come back.
        Activity input = inputInfo(2, goodsList(1, GOODS));
        assertEquals("退货原因", text(input, R.id.tv_title));
        assertFalse(input.findViewById(R.id.layout_modify_money).isShown());
        assertTrue(input.findViewById(R.id.tv_show_route).isShown());
        chooseReason(input, R.id.layout_reason_1);
        input.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入退货方式", toast());
        assertNull(server.last("refund/apply"));

        input.findViewById(R.id.layout_refund_type).performClick();
        dialog().findViewById(R.id.cb_offline).performClick();
        dialog().findViewById(R.id.btn_submit).performClick();
        assertEquals("线下送达", text(input, R.id.tv_refund_type));
        server.answer("refund/apply", j("{'refund':{'id':32}}"));
        input.findViewById(R.id.tv_submit).performClick();
        settle();
        JSONObject sent = sent("refund/apply");
        assertEquals(2, sent.getInt("type"));
        assertEquals(1, sent.getInt("is_pick_up"));
        // With no money field, the whole 100 is sent.
        assertEquals("100.00", sent.getString("money"));
        dialog().findViewById(R.id.btn_dialog_right).performClick();
        // The success dialog's right button opens the order list with mType -1.
        assertEquals(-1, next(input, OrderCenterListActivity.class).getIntExtra("mType", 0));
    }

    @Test
    public void afterSalesListShowsRecordsWithdrawsOneAndOpensAnother() throws Exception {
        // Record 31 (status 1) can be withdrawn; record 32 (status 9) was refused and offers a new
        // application.
        server.answer("after-sale/list", j("{'refund_list':[" + refund(31, 1, "") + "," + refund(32, 9, "") + "]}"));
        Activity list = start(RefundListActivity.class, new Intent()); // as MineFragment opens it
        // The list screen asks for all orders and sends no page, unlike the order details below.
        assertEquals("{\"order_no\":\"\"}", server.last("after-sale/list").body); // all orders, no page
        String shown = shown(list);
        for (String text : new String[]{"西湖茶庄", "售后处理中", "共2件商品", "¥100.00", "拒绝申请", "再次申请"}) {
            assertTrue(shown, shown.contains(text));
        }
        // Only record 31 has this button, so click() hits its row.
        click(list, "撤回申请");
        assertEquals("撤回售后申请", text(dialog(), R.id.tv_dialog_title));
        server.answer("refund/cancel", "{}");
        dialog().findViewById(R.id.btn_dialog_right).performClick();
        settle();
        assertEquals(31, sent("refund/cancel").getInt("id"));
        assertEquals("撤回申请成功！", toast());
        // One load at start and one after the withdrawal.
        assertEquals(2, count("after-sale/list")); // reloaded

        ListView rows = list.findViewById(R.id.list_data);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Queued after the click but before start(), because the detail request is sent only when
        // the record screen is created.
        server.answer("refund/detail", j("{'refund':" + refund(32, 9, "") + "}"));
        Activity record = start(RefundDetailActivity.class, next(list, RefundDetailActivity.class));
        // The id travels as a request parameter here, not in a JSON body.
        assertEquals("32", server.last("refund/detail").param("id"));
        assertEquals("卖家拒绝，待商家处理", text(record, R.id.tv_refund_desc));
        assertEquals("退款原因：不喜欢", text(record, R.id.tv_reason));
        assertTrue(record.findViewById(R.id.layout_button).isShown());
    }

    @Test
    public void afterSalesListEmptyStateAndDeleteError() {
        server.answer("after-sale/list", j("{'refund_list':[]}"));
        assertTrue(start(RefundListActivity.class, new Intent()).findViewById(R.id.layout_no_data).isShown());

        server.answer("after-sale/list", j("{'refund_list':[" + refund(33, 5, "") + "]}"));
        server.answer("after-sale/delete", j("{'error':'DENIED','message':'售后处理中，不能删除'}"));
        Activity list = start(RefundListActivity.class, new Intent());
        assertFalse(list.findViewById(R.id.layout_no_data).isShown());
        ListView rows = list.findViewById(R.id.list_data);
        // The long-click listener is called directly; its confirm dialog then sends the delete.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        dialog().findViewById(R.id.btn_dialog_right).performClick();
        settle();
        // Like refund/detail, the delete sends the id as a parameter; sent() is used only for JSON
        // bodies.
        assertEquals("33", server.last("after-sale/delete").param("id"));
        assertEquals("售后处理中，不能删除", toast());
    }

    @Test
    public void orderDetailsShowRefundProgress() throws Exception {
        // Status 8 order with one pending record carrying a proof from the buyer ('from':1).
        Activity details = details(8, refund(31, 1, ",'proof_list':[{'from':1,'desc':'包装破损照片'}]"));
        JSONObject asked = sent("after-sale/list");
        assertEquals("D1001", asked.getString("order_no"));
        // The details screen pages its request, starting at 1.
        assertEquals(1, asked.getInt("page"));
        assertEquals("等待审核", text(details, R.id.tv_order_status));
        assertEquals("共 1 条动态", text(details, R.id.tv_count));
        String shown = shown(details);
        // The record's money, reason and description are shown together in one progress line.
        for (String text : new String[]{"已提交退款申请，等待商家处理 退款金额：¥100.00 退款原因：不喜欢 退款说明：不想要了",
                "买家凭证", "包装破损照片", "提交凭证", "撤回申请"}) {
            assertTrue(shown, shown.contains(text));
        }
    }

    @Test
    public void withdrawApplicationFromOrderDetails() throws Exception {
        Activity details = details(8, refund(31, 1, ""));
        click(details, "撤回申请");
        assertEquals("撤回售后申请", text(dialog(), R.id.tv_dialog_title));
        server.answer("refund/cancel", "{}");
        dialog().findViewById(R.id.btn_dialog_right).performClick();
        settle();
        assertEquals(31, sent("refund/cancel").getInt("id"));
        assertEquals("撤回申请成功！", toast());
        // More than one request means the details were loaded again after the withdrawal.
        assertTrue(count("order/detail") > 1); // the page reloads
    }

    @Test
    public void returnLogisticsFromOrderDetails() throws Exception {
        // A status 2 return record makes the details show the row for completing the delivery.
        Activity details = details(8, refund(31, 2, ",'apply_time':1000,'type':2"));
        details.findViewById(R.id.layout_complete_delivery).performClick();
        Intent intent = next(details, RejectedAboutActivity.class);
        server.answer("after-sale/about", j("{'info':{'refund_deliver_user':'李四','refund_deliver_mobile':'13900000000','refund_deliver_address':'杭州市西湖区龙井路1号'}}"));
        Activity about = start(RejectedAboutActivity.class, intent);
        // The shop id reaches the return-address screen and is sent as sid.
        assertEquals("7", server.last("after-sale/about").param("sid"));
        assertEquals("填写物流信息", text(about, R.id.tv_title));
        // Receiver name, two spaces, mobile, then the address on its own line.
        assertEquals("李四  13900000000\n杭州市西湖区龙井路1号", text(about, R.id.tv_address_info));
        type(about, R.id.ed_express_name, "顺丰速运");
        type(about, R.id.ed_express_no, "SF1234567890");
        server.answer("after-sale/delivery", "{}");
        about.findViewById(R.id.btn_input_delivery).performClick();
        settle();
        // Compared as a string, so key order and field names must match exactly; id is the record
        // id 31.
        assertEquals("{\"id\":31,\"express_name\":\"顺丰速运\",\"express_no\":\"SF1234567890\"}", server.last("after-sale/delivery").body);
        assertEquals("上传物流信息成功", toast());
        assertTrue(about.isFinishing());
    }

    @Test
    public void returnLogisticsNeedsNumberAndPickUpReturnOnlyShowsStore() {
        // Without pick-up, a company name alone is refused: the tracking number is checked too.
        Activity about = start(RejectedAboutActivity.class, new Intent().putExtra("id", 31).putExtra("sid", 7).putExtra("isPickUp", false));
        type(about, R.id.ed_express_name, "顺丰速运");
        about.findViewById(R.id.btn_input_delivery).performClick();
        assertEquals("物流单号不能为空", toast());

        Activity store = start(RejectedAboutActivity.class, new Intent().putExtra("id", 31).putExtra("sid", 7).putExtra("isPickUp", true));
        assertEquals("店铺地址", text(store, R.id.tv_title));
        assertFalse(store.findViewById(R.id.layout_delivery_info).isShown());
        // With pick-up, the button only closes the screen and sends nothing.
        store.findViewById(R.id.btn_input_delivery).performClick();
        assertTrue(store.isFinishing());
        assertNull(server.last("after-sale/delivery"));
    }

    @Test
    public void platformInterventionForRejectedRefund() throws Exception {
        // Status 9 is a refused application; the refusal text is shown after the fixed sentence.
        Activity details = details(8, refund(31, 9, ",'reject_time':1700000100,'reject_info':'商品已拆封'"));
        assertEquals("拒绝申请", text(details, R.id.tv_order_status));
        assertTrue(shown(details).contains("商家已拒绝您的申请，您可以 拒绝原因：商品已拆封"));
        click(details, "再次申请退款");
        assertEquals("D1001", next(details, RefundAndRejectedSelectActivity.class).getStringExtra("order_no"));
        click(details, "申请平台介入");
        Activity access = start(ApplyAccessActivity.class, next(details, ApplyAccessActivity.class));
        assertEquals("申请平台介入", text(access, R.id.tv_title));
        // The intervention form starts from the record's 100.
        assertEquals("¥100.00", text(access, R.id.ed_last_money));
        access.findViewById(R.id.tv_submit).performClick();
        assertEquals("退款/退货理由不能为空", toast());
        chooseReason(access, R.id.layout_reason_4); // fills the description with the reason too
        type(access, R.id.ed_content_desc, "茶叶发霉，商家拒绝退款");
        // Seven digits fail the phone check and block the request; eleven digits below pass.
        type(access, R.id.et_tel, "1380000");
        access.findViewById(R.id.tv_submit).performClick();
        assertEquals("手机号码格式不正确", toast());
        assertNull(server.last("refund/require-inspect"));

        type(access, R.id.et_tel, "13800000000");
        server.answer("refund/require-inspect", "{}");
        access.findViewById(R.id.tv_submit).performClick();
        settle();
        // The body uses orid for the record id, and reason 4 maps to 商品质量问题.
        assertEquals("{\"orid\":31,\"reason\":\"商品质量问题\",\"desc\":\"茶叶发霉，商家拒绝退款\",\"mobile\":\"13800000000\"}",
                server.last("refund/require-inspect").body);
        assertEquals("等待平台审核", text(dialog(), R.id.tv_dialog_content));
    }

    @Test
    public void withdrawInterventionSendsInspectIdAndShowsServerError() throws Exception {
        // Status 8 with an open inspection 41: withdrawing must name the inspection, not record
        // 31.
        Activity details = details(8, refund(31, 8, ",'inspect':{'id':41,'status':1,'reason':'商品质量问题','create_time':1700000200}"));
        assertEquals("等待平台介入", text(details, R.id.tv_order_status));
        assertTrue(shown(details).contains("您已申请平台介入，请耐心等候"));
        click(details, "撤回申请");
        assertEquals("撤回平台申请", text(dialog(), R.id.tv_dialog_title));
        // Error answer: its message is toasted.
        server.answer("refund/cancel-inspect", j("{'error':'ONCE_ONLY','message':'每笔订单只有一次撤回机会'}"));
        dialog().findViewById(R.id.btn_dialog_right).performClick();
        settle();
        assertEquals(41, sent("refund/cancel-inspect").getInt("id"));
        assertEquals("每笔订单只有一次撤回机会", toast());
    }

    @Test
    public void refundProofFromOrderDetails() throws Exception {
        Activity details = details(8, refund(31, 1, ""));
        click(details, "提交凭证");
        Activity proof = start(SubmitCertificateActivity.class, next(details, SubmitCertificateActivity.class));
        assertEquals("提交凭证", text(proof, R.id.tv_title));
        proof.findViewById(R.id.tv_submit).performClick();
        assertEquals("凭证说明不能为空", toast());
        assertNull(server.last("refund/add-proof"));

        type(proof, R.id.ed_content_desc, "快递签收单");
        GridView photos = proof.findViewById(R.id.drag_sort_grid_view);
        // Cell 0 of the photo grid is the add cell, which opens a popup menu.
        photos.performItemClick(photos.getChildAt(0), 0, 0); // the add cell: 拍照 / 相册 / 取消
        // The second popup row starts the picker for a result, which the next lines fetch and
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_modif_2).performClick();
        ImageItemT photo = new ImageItemT();
        // A real file on disk, relative to the test's working directory, so the upload has bytes
        // to send.
        photo.path = new File("stubs/server/data/img/ad_red.png").getAbsolutePath();
        // Result code 1004 with an extra_result_items list is what the proof screen reads as
        // picked photos.
        shadowOf(proof).receiveResult(shadowOf(proof).getNextStartedActivityForResult().intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(photo))));
        server.answer("upload/files", j("{'file_list':[{'uri':'order_refund/p1.jpg','url':'" + BaseApi.BASE_URL + "img/p1.jpg'}]}"));
        server.answer("refund/add-proof", "{}");
        proof.findViewById(R.id.tv_submit).performClick();
        settle();
        // Proof photos are uploaded to the order_refund folder before the proof is sent.
        assertEquals("order_refund", server.last("upload/files").param("dir"));
        // The proof stores the uploaded uri, not the full url; the slash is escaped as \/ in the
        // body text.
        assertEquals("{\"orid\":31,\"desc\":\"快递签收单\",\"image_list\":[\"order_refund\\/p1.jpg\"]}", server.last("refund/add-proof").body);
        assertEquals("提交成功", toast());
        assertTrue(proof.isFinishing());
    }

    @Test
    public void refundAmountEditorReturnsAmountWithinLimit() {
        // Nothing in the app opens it any more; the forms' result handlers read its "money" result.
        Activity editor = start(ModifyRefundMoneyActivity.class, new Intent().putExtra("money", 50f));
        // The limit comes from the float "money" extra.
        assertEquals("最多可退50元", text(editor, R.id.tv_tip));
        type(editor, R.id.et_money, "60");
        editor.findViewById(R.id.btn_next).performClick();
        // 60 is over 50: the tip is toasted and the screen stays open.
        assertEquals("最多可退50元", toast());
        assertFalse(editor.isFinishing());
        type(editor, R.id.et_money, "30.5");
        editor.findViewById(R.id.btn_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // 30.5 is within the limit and is returned as a float "money" result with RESULT_OK.
        assertEquals(30.5f, shadowOf(editor).getResultIntent().getFloatExtra("money", 0), 0.001f);
        assertTrue(editor.isFinishing());
    }

    // ---- data ----

    private static String j(String json) {
        // Every apostrophe becomes a double quote, so JSON text written with single quotes needs
        // no escaping; a literal apostrophe in the data would be turned too.
        return json.replace('\'', '"');
    }

    private static String goodsList(int pickUp, String items) {
        // Shape of refund/order-goods-list: shop, order with its is_pick_up flag, and the goods.
        return j("{'shop':" + SHOP + ",'order':{'is_pick_up':" + pickUp + "},'item_list':[" + items + "]}");
    }

    /** An after-sales record: 100 yuan for two 西湖龙井 of order D1001. */
    private static String refund(int id, int status, String more) {
        // Returned still in single quotes, since callers embed it inside j(); `more` is appended
        // before the closing brace, so it must start with a comma or be empty.
        return "{'id':" + id + ",'status':" + status + ",'money':100,'reason':'不喜欢','desc':'不想要了','create_time':1700000000"
                + ",'shop':" + SHOP + ",'order':{'no':'D1001','status':8},'item_list':[" + GOODS + "]" + more + "}";
    }

    // ---- steps ----

    /** Opens the details of order D1001 (of the status, with the after-sales records) as the order list does. */
    private Activity details(int status, String refunds) {
        // canRefund 1 and goods_money 100 let the details show the after-sales entry and the
        // refund amount.
        server.answer("order/detail", j("{'order':{'no':'D1001','status':" + status + ",'canRefund':1,'goods_money':100,'shop':" + SHOP
                + ",'address':{'name':'张三','mobile':'13800000000','city':['浙江省','杭州市'],'address':'文三路1号'}"
                + ",'item_list':[" + GOODS + "]}}"));
        // `refunds` is comma-separated record JSON; an empty string gives an empty list.
        server.answer("after-sale/list", j("{'refund_list':[" + refunds + "]}"));
        return start(UserOrderDetailsActivity.class, new Intent().putExtra("orderNo", "D1001"));
    }

    /** Chooses both of the list's first goods on the goods screen and goes on to the form. */
    private Activity inputInfo(int type, String goods) {
        server.answer("refund/order-goods-list", goods);
        Activity choose = start(AfterSalesChooseGoodsActivity.class, new Intent().putExtra("type", type).putExtra("order_no", "D1001"));
        // Ticks the first goods, then presses the plus button in the same row, so the amount sent
        // matches GOODS' 2.
        box(choose, 0).performClick();
        ((View) box(choose, 0).getParent()).findViewById(R.id.dialog_increaseNum).performClick();
        choose.findViewById(R.id.tv_next).performClick();
        return start(RefundAndRejectInputInfoActivity.class, next(choose, RefundAndRejectInputInfoActivity.class));
    }

    /** Opens the reason list from the form, taps a reason and hands its result back. */
    private void chooseReason(Activity form, int reasonRow) {
        form.findViewById(R.id.layout_reason).performClick();
        // The form starts the reason list for a result; the same request Intent is reused to start
        // it and to deliver its answer.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity reasons = start(RefundAndRejectReasonActivity.class, request);
        reasons.findViewById(reasonRow).performClick();
        // Hands the reason screen's own result code and Intent back to the form, as the platform
        // would on finishing.
        shadowOf(form).receiveResult(request, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Sets the component so the Intent names the screen it opens, as one passed to
        // startActivity would.
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        // setup() runs create, start, resume and makes the window visible, so isShown() checks
        // work.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Answers the requests a screen sends on creation before the test reads it.
        settle();
        return controller.get();
    }

    /** Runs the main looper until the app has no request in flight and nothing left to do. */
    private static void settle() {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Bounded to 15 seconds; running out ends the loop without failing, and later asserts then
        // report what is missing.
        long end = System.currentTimeMillis() + 15000;
        // Needs three quiet passes in a row, 10 ms apart, so a callback an OkHttp thread posts
        // just after a check still gets run.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Busy while OkHttp has calls running or queued, or the main looper still has work.
            boolean busy = calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    // ---- looks ----

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next started Intent off the queue, so successive calls see successive
        // launches.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started, the assert fails with null against the expected class name.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static JSONObject sent(String path) throws Exception {
        // Parses the last body sent to the path; it fails if none was sent.
        return new JSONObject(server.last(path).body);
    }

    private static int count(String path) {
        int count = 0;
        for (StubServer.Request request : server.requests()) {
            // Counts every recorded request to the exact path, across all screens of the test.
            count += request.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String shown(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView()).toString();
    }

    /** The checkbox of the goods on the goods screen (row 0 of the list is the shop). */
    private static View box(Activity choose, int goods) {
        // Row 0 of the list is the shop, so goods n is child n + 1.
        return ((ViewGroup) choose.findViewById(R.id.listView)).getChildAt(goods + 1).findViewById(R.id.single_checkBox);
    }

    /** Clicks the first shown view with the text (the buttons the screens draw in code). */
    private static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, so
        // longer labels can match too; the first one shown wins.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                view.performClick();
                return;
            }
        }
        // The failure message lists the screen's texts to show what was there instead.
        throw new AssertionError("no \"" + label + "\" on " + shown(activity));
    }
}
