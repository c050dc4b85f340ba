/*
 * Drives the cart and order screens end to end under Robolectric. Each test queues JSON answers on
 * a local StubServer, opens activities with the Intents their callers would build, and clicks
 * through views and dialogs. It then checks the parameters of the newest request to each path, the
 * toasts, the on-screen texts and the next started Intent. The server is started once for the
 * class and reset before each test, along with the logged-in user that Utils holds, and every
 * opened activity is torn down afterwards. Because the app's calls are asynchronous, most user
 * steps are followed by settle, which idles the main looper until the server has had no new
 * request for a short while.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import so.shanku.cloudbusiness.activity.ConfirmOrderActivity;
import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.OrderCenterListActivity;
import so.shanku.cloudbusiness.activity.PayResultActivity;
import so.shanku.cloudbusiness.activity.SelectPayWayActivity;
import so.shanku.cloudbusiness.activity.ShopCartActivity;
import so.shanku.cloudbusiness.activity.UserOrderDetailsActivity;
import so.shanku.cloudbusiness.activity.WebPayActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart and order jobs: add to cart, the cart, confirming an order from its entries, invoice
 * titles, paying, my orders, order details, cancel/delete. The user is logged in the way a
 * successful login stores it (LoginPresenterImpl and LoginActivity: flag, token, uid, mobile,
 * password, payment-password flag). Each screen starts from the Intent its caller builds; the
 * stand-in server answers from the test (single quotes below stand for double quotes).
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderTest {

    /**
     * Not valid JSON on its own: it stops after the goods object and a comma, so ONE_SKU and
     * TWO_SKUS append their sku lists and the closing brace to form complete goods/detail answers.
     */
    private static final String GOODS = "{'goods':{'id':101,'sid':7,'title':'赣南脐橙','desc':'果园直发','sale_amount':'88',"
            + "'price':49.9,'d_price':39.9,'stock':120,'type':1,'is_fav':'0'},";
    /**
     * With only one sku, the add-to-cart click sends the request straight away, with no sku dialog
     * in between, as the first add-to-cart test expects.
     */
    private static final String ONE_SKU = GOODS
            + "'sku_list':[{'id':1,'key':'1','key_name':'规格:5斤装','stock':120}],'sku_gav_list':[{'name':'规格','v_list':[{'id':'1','value':'5斤装'}]}]}";
    /**
     * Two skus, so the add-to-cart click first shows the sku dialog, and nothing reaches cart/add
     * until it is confirmed.
     */
    private static final String TWO_SKUS = GOODS
            + "'sku_list':[{'id':1,'key':'1','key_name':'规格:5斤装','stock':100},{'id':2,'key':'2','key_name':'规格:10斤装','stock':20}],"
            + "'sku_gav_list':[{'name':'规格','v_list':[{'id':'1','value':'5斤装'},{'id':'2','value':'10斤装'}]}]}";
    /**
     * One address with id 5, which comes back as address_id in order/save.
     */
    private static final String ADDRESSES = "{'address_list':[{'id':5,'name':'小云','mobile':'13800000000','address':'文三路1号'}]}";
    /** order/confirm: one shop, goods 101 ×2 at 39.90, freight 8; cart/calc: no full cut, no coupon. */
    private static final String CONFIRM = "{'shop_item_list':[{'shop':{'id':7,'name':'江南鲜果铺'},'deliver_fee':'8.00','item_list':"
            + "[{'amount':2,'goods':{'id':101,'title':'赣南脐橙 5斤装','d_price':39.9},'sku':{'key_name':'5斤装'}}]}]}";
    /**
     * A cart d_price of 0 means no coupon discount on the confirm page; the coupon test swaps in
     * 10 to make the page reprice.
     */
    private static final String CALC = "{'full_cut_list':[],'cart':[{'cid':11,'d_price':0}]}";
    /**
     * Pay way codes in list order; the first, 32, is what the details page passes as the default
     * payType to SelectPayWayActivity.
     */
    private static final String PAY_WAYS = "{'list':['32','22','91']}";
    /** order/save: the unpaid order, 79.80 - 5 red packet + 8 freight. */
    private static final String SAVED = "{'order':{'no':'D2025010100001','goods_money':79.8,'deliver_fee':8,'red_money':5,'status':1}}";
    /**
     * A personal title of type 1 and a company title of type 2 with a tax number; the invoice
     * tests pick the second by list position and expect id 2 back.
     */
    private static final String INVOICES = "{'invoice_list':[{'id':1,'title_type':1,'user_name':'小云'},"
            + "{'id':2,'title_type':2,'company_name':'云商科技有限公司','company_tax_no':'91330100MA27XY0001'}]}";
    /** The same unpaid order as order/list and order/detail give it: 82.80 to pay. */
    private static final String ORDER = "{'no':'D2025010100001','status':1,'goods_money':79.8,'deliver_fee':8,'red_money':5,"
            + "'shop':{'id':7,'name':'江南鲜果铺'},'address':{'name':'小云','mobile':'13800000000','city':['浙江省','杭州市'],"
            + "'address':'文三路1号'},'item_list':[{'title':'赣南脐橙 5斤装','amount':2,'d_price':39.9,'goods':{'id':101,'main_pic':'"
            + BaseApi.BASE_URL + "img/goods1.png'}}],'share':{'title':'赣南脐橙'},'invoice':{'id':2,'title':'云商科技有限公司'}}";
    /**
     * cid joins gid, amount and sku name with ^^. Tests always copy it with new Intent(...),
     * because open calls setClassName on the Intent it receives and would otherwise change this
     * shared instance.
     */
    private static final Intent FROM_CART = new Intent().putExtra("cid", "101^^2^^5斤装").putExtra("type", "cart");

    /**
     * Shared by all tests of the class; its recorded requests are what assertParams, count and the
     * server.last checks read.
     */
    private static StubServer server;
    /**
     * Controllers opened by the current test; JUnit creates a new instance for each test, so the
     * list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once; tests override only the paths they need and otherwise rely on what it
        // gives by default, such as the cart list the cart tests read.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void logIn() {
        // count and server.last must see only this test's requests, which is why the server is
        // reset here.
        server.reset();
        // The toast field is static and so outlives a test; clearing it means each test starts
        // without one.
        ToastUtils.mStaticToast = null;
        // These six values match what a successful login stores. A payment-password flag of 1 lets
        // 立即付款 go straight to the password dialog, while the test that sets it to 0 gets the
        // prompt to create one instead.
        Utils.setIsLogin(true);
        Utils.setToken("stand-in-token-13800000000");
        Utils.setUid("10001");
        Utils.setMobile("13800000000");
        Utils.setPsw("123456");
        Utils.setHave_payment_password(1);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.get().finish(); // closed as by the back key
            // Each screen is driven down to destroy, including ones a test already finished, so no
            // activity stays alive into the next test.
            controller.pause().stop().destroy();
        }
    }

    // ---- add to cart --------------------------------------------------------------------------

    @Test
    public void addToCartFromGoodsPageSendsSkuAndAmount() throws Exception {
        // answer takes path/json pairs: here the one-sku detail, and an empty success body for the
        // add.
        answer("goods/detail", ONE_SKU, "cart/add", "{}");
        open(GoodsDetailsActivity.class, new Intent().putExtra("id", "101")).findViewById(R.id.gds_textaddtoshopcart).performClick();
        settle();
        // With a single sku, the click sends that sku's key_name and an amount of 1 with no extra
        // step.
        assertParams("cart/add", "gid", "101", "sku_key_name", "规格:5斤装", "amount", "1");
        assertEquals("添加成功!在购物车等亲~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartWithSeveralSkusNeedsTheDialogAndShowsServerRefusal() throws Exception {
        // This cart/add answer carries error and message fields, and the message is what appears
        // in the toast.
        answer("goods/detail", TWO_SKUS, "cart/add", "{'error':'STOCK','message':'库存不足'}");
        open(GoodsDetailsActivity.class, new Intent().putExtra("id", "101")).findViewById(R.id.gds_textaddtoshopcart).performClick();
        Dialog sku = ShadowDialog.getLatestDialog();
        // Nothing is sent while the sku dialog is open.
        assertNull(server.last("cart/add"));
        clickText(sku.getWindow().getDecorView(), "10斤装");
        // Lets the dialog update after the sku choice, before its plus button is used.
        idle();
        sku.findViewById(R.id.plus_tv).performClick();
        sku.findViewById(R.id.bottom_right_tv).performClick();
        settle();
        // One plus click from the starting amount of 1 gives 2.
        assertParams("cart/add", "sku_key_name", "规格:10斤装", "amount", "2");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    // ---- the cart (stubs/server/data/cart: two shops, 101 ×2, 103 ×1, 102 ×1; a 5 yuan red packet)

    @Test
    public void cartShowsGoodsTotalsAndChecksOutSelection() throws Exception {
        // No extras are passed, so the cart comes from the server's default data of 2 + 1 + 1 = 4
        // units, hence 购物车(4).
        Activity cart = open(ShopCartActivity.class, new Intent()); // the goods page's cart icon
        View root = cart.getWindow().getDecorView();
        assertShows(root, "购物车(4)", "江南鲜果铺", "赣南脐橙 5斤装");
        cart.findViewById(R.id.cb_all).performClick();
        settle();
        // Selecting all entries gives the total; the pay price is that total less the 5 yuan red
        // packet: 396.80 − 5 = 391.80.
        assertEquals("总额：¥396.80", text(cart, R.id.tv_total_price));
        assertEquals("¥391.80", text(cart, R.id.tv_pay_price)); // the red packet is taken by default
        // cart/calc receives the selected entries as JSON, each with its current amount.
        assertTrue(server.last("cart/calc").body.contains("{\"gid\":\"101\",\"sku_key_name\":\"5斤装\",\"amount\":2}"));

        // The first shown increase button belongs to the 101 row, at amount 2.
        find(root, v -> v.getId() == R.id.dialog_increaseNum).get(0).performClick();
        settle();
        assertParams("cart/add", "gid", "101", "amount", "1"); // one more, not the new total
        // The row shows 2 + 1 = 3 once the add has gone through.
        assertEquals("3", ((TextView) find(root, v -> v.getId() == R.id.dialog_num).get(0)).getText().toString());

        cart.findViewById(R.id.tv_pay).performClick();
        Intent next = started(cart, ConfirmOrderActivity.class);
        assertEquals("cart", next.getStringExtra("type"));
        // Entries are joined by $$$, each as gid^^amount^^sku, in the cart's order, with 101 now
        // at 3.
        assertEquals("101^^3^^5斤装$$$103^^1^^500克$$$102^^1^^250克", next.getStringExtra("cid"));
    }

    @Test
    public void cartRefusesEmptyOrBlockedCheckoutAndDeletesInEditMode() throws Exception {
        // The refusing cart/calc answer has to block checkout even when something is selected.
        answer("cart/delete", "{}", "cart/calc", "{'error':'DISCOUNT_AMOUNT','message':'满减活动已结束'}");
        Activity cart = open(ShopCartActivity.class, new Intent());
        View root = cart.getWindow().getDecorView();
        cart.findViewById(R.id.tv_pay).performClick();
        assertEquals("您还没有选择宝贝哦!", ShadowToast.getTextOfLatestToast());
        // The second reduce button is the 103 row at amount 1; it cannot go below 1, so it shows a
        // toast and sends no request.
        find(root, v -> v.getId() == R.id.dialog_reduceNum).get(1).performClick();
        assertEquals("受不了了，宝贝不能再减少了哦!", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("cart/add"));
        // Selecting that row triggers cart/calc, whose refusal shows up when paying.
        find(root, v -> v.getId() == R.id.single_checkBox).get(1).performClick();
        settle();
        cart.findViewById(R.id.tv_pay).performClick();
        assertEquals("满减活动已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // Edit mode turns the pay action into a delete of the selected 103 entry, behind a confirm
        // dialog.
        cart.findViewById(R.id.actionBar_edit).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertParams("cart/delete", "gid", "103", "sku_key_name", "500克");
        // One load on opening plus one after the delete.
        assertEquals(2, count("cart/list")); // reloaded after the delete
    }

    @Test
    public void cartShowsInvalidGoodsAndClearsThem() throws Exception {
        // An empty valid cart and one entry with status 9, which is shown as 商品已下架 and cannot be
        // selected for checkout.
        answer("cart/list", "{'shop_cart_list':[]}", "cart/delete", "{}", "cart/invalid-list", "{'shop_cart_list':[{'shop':"
                + "{'id':9,'name':'西湖茶庄'},'cart_list':[{'gid':'104','amount':1,'status':9,'sku_key_name':'礼盒','goods':{'title':'金骏眉'}}]}]}");
        Activity cart = open(ShopCartActivity.class, new Intent());
        assertShows(cart.getWindow().getDecorView(), "金骏眉", "商品已下架");
        cart.findViewById(R.id.tv_pay).performClick();
        assertEquals("您还没有选择宝贝哦!", ShadowToast.getTextOfLatestToast());
        // Clear-all sends a delete for the invalid entry.
        cart.findViewById(R.id.clear_all_tv).performClick();
        settle();
        assertParams("cart/delete", "gid", "104", "sku_key_name", "礼盒");
        assertEquals(2, count("cart/invalid-list")); // reloaded after the delete
    }

    // ---- confirm an order ---------------------------------------------------------------------

    @Test
    public void confirmOrderFromCartShowsPriceAndSavesOrder() throws Exception {
        // Queues the address, pay way, confirm, calc and save answers that every confirm test
        // needs; single paths are overridden afterwards.
        orderAnswers();
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        // The cid extra reaches order/confirm as its cart field.
        assertTrue(server.last("order/confirm").body.contains("\"cart\":\"101^^2^^5斤装\""));
        assertShows(confirm.getWindow().getDecorView(), "收货人：小云", "江南鲜果铺");
        // The goods money is 2 × 39.90 = 79.80. The red packet is applied by default, so the
        // amount to pay is 79.80 − 5 + 8 freight = 82.80.
        assertEquals("¥79.80", text(confirm, R.id.tv_goods_money));
        assertEquals("-¥5.00", text(confirm, R.id.tv_red_packet));
        assertEquals("¥82.80", text(confirm, R.id.tv_pay_price));

        ((EditText) confirm.findViewById(R.id.et_remark)).setText("下午送");
        submit(confirm);
        // user_red_ids 1 is the red packet applied by default, and address_id is the only address
        // from ADDRESSES.
        assertParams("order/save", "type", "cart", "cart", "101^^2^^5斤装", "address_id", "5", "user_red_ids", "1", "remark", "下午送");
        // After the save, a pay dialog shows the same 82.80, and the submit button switches to
        // 去支付.
        assertEquals("¥82.80", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.price_tv)).getText().toString());
        assertEquals("去支付", text(confirm, R.id.tv_submit));
    }

    @Test
    public void confirmOrderFromGoodsGroupBuyScoreAndOrderSendsItsEntry() throws Exception {
        orderAnswers();
        // 立即购买, 开团 and 立即换购 on the goods page, 再次购买 on an order, as those callers build them
        Intent buyNow = new Intent().putExtra("type", "goods").putExtra("sid", 7).putExtra("amount", 2).putExtra("gid", 101)
                .putExtra("cart", URLEncoder.encode("101.2.规格:5斤装", "UTF-8")).putExtra("sku_id", "规格:5斤装");
        // The cart extra is URL-encoded the way the goods page builds it; order/confirm and
        // order/save still get the plain sku name, gid and amount.
        submit(open(ConfirmOrderActivity.class, new Intent(buyNow)));
        assertTrue(server.last("order/confirm").body.contains("\"sku_key_name\":\"规格:5斤装\""));
        assertParams("order/save", "type", "goods", "gid", "101", "amount", "2", "sku_key_name", "规格:5斤装");

        // A copy of buyNow with group-buy extras added; the tip shows 29.9f with two decimals,
        // plus the wait hours.
        Activity group = open(ConfirmOrderActivity.class, new Intent(buyNow).putExtra("groupBuyId", 31)
                .putExtra("groupBuyPrice", 29.9f).putExtra("group_wait_hours", 24));
        assertEquals("开团  拼团价¥29.90\n需在24小时内邀请好友成团", text(group, R.id.tv_group_buy_tip));
        submit(group);
        assertTrue(server.last("order/confirm").body.contains("\"group_buy_id\":31"));
        assertParams("order/save", "group_buy_id", "31");

        // A score goods id is sent to both cart/calc and order/save.
        submit(open(ConfirmOrderActivity.class, new Intent(buyNow).putExtra("scoreGoodsId", 41)));
        assertTrue(server.last("cart/calc").body.contains("\"score_goods_id\":41"));
        assertParams("order/save", "score_goods_id", "41");

        // 再次购买 passes only type order and the earlier order number.
        submit(open(ConfirmOrderActivity.class, new Intent().putExtra("type", "order").putExtra("order_no", "D2024123100009")));
        assertTrue(server.last("order/confirm").body.contains("\"order_no\":\"D2024123100009\""));
        assertParams("order/save", "type", "order", "order_no", "D2024123100009");
    }

    @Test
    public void confirmOrderRefusesWithoutAddressAndShowsServerErrors() throws Exception {
        orderAnswers();
        // Overrides the one address with an empty list, so the no-address view shows and submit is
        // refused without a save request.
        answer("address/list", "{'address_list':[]}");
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        assertTrue(confirm.findViewById(R.id.tv_no_address).isShown());
        submit(confirm);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("order/save"));

        // Addresses are back but order/save refuses, so the button keeps 提交订单 because no order was
        // created.
        answer("address/list", ADDRESSES, "order/save", "{'error':'GOODS_STOCK','message':'商品库存不足'}");
        confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        submit(confirm);
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("提交订单", text(confirm, R.id.tv_submit));

        // A refusal from order/confirm is shown as soon as the page loads.
        answer("order/confirm", "{'error':'ADDRESS','message':'当前地址不支持配送'}");
        open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        assertEquals("当前地址不支持配送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmOrderPickedUpInStoreNeedsNoAddress() throws Exception {
        orderAnswers();
        // A pick-up shop list is inserted before shop_item_list, while addresses stay empty.
        answer("address/list", "{'address_list':[]}", "order/confirm",
                CONFIRM.replace("{'shop_item_list'", "{'can_pick_up_shop_list':[{'id':21,'name':'文三路门店','address':'文三路2号'}],'shop_item_list'"));
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        confirm.findViewById(R.id.layout_delivery_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_up_layout).performClick();
        settle();
        String body = server.last("order/confirm").body;
        // Choosing pick-up runs order/confirm again with the shop id and deliver_way 1.
        assertTrue(body, body.contains("\"pick_up_sid\":21") && body.contains("\"deliver_way\":1"));
        assertEquals("到店自提", text(confirm, R.id.tv_delivery_mode));
        assertEquals("文三路门店\n文三路2号", text(confirm, R.id.tv_pick_up_shop));
        submit(confirm);
        // With no address, address_id is sent as 0 and is_pick_up marks the order.
        assertParams("order/save", "is_pick_up", "1", "pick_up_sid", "21", "address_id", "0");
    }

    @Test
    public void confirmOrderWithCouponIsRepricedAndSaved() throws Exception {
        orderAnswers();
        // A single usable coupon worth 10.
        answer("coupon/user-list", "{'user_coupon_list':[{'id':3,'status':1,'money':10,'valid':true,'coupon':{'name':'满50减10'}}]}");
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        // Answered after the page opens, so the first calc still sees d_price 0 and only the
        // repricing after the coupon choice sees 10.
        answer("cart/calc", "{'full_cut_list':[],'cart':[{'cid':11,'d_price':10}]}");
        confirm.findViewById(R.id.layout_coupon).performClick();
        settle();
        // The coupon list is requested filtered to status 1.
        assertTrue(server.last("coupon/user-list").body.contains("\"search\":{\"status\":1}"));
        Dialog coupons = ShadowDialog.getLatestDialog();
        // Lets the coupon list fill before its first checkbox is looked up.
        idle();
        find(coupons.getWindow().getDecorView(), v -> v.getId() == R.id.checkBox).get(0).performClick();
        coupons.findViewById(R.id.accomplish_tv).performClick();
        settle();
        assertTrue(server.last("order/confirm").body.contains("\"user_coupon_ids\":[3]"));
        assertEquals("-¥10.00", text(confirm, R.id.tv_coupon));
        // 82.80 − 10 = 72.80.
        assertEquals("¥72.80", text(confirm, R.id.tv_pay_price));
        submit(confirm);
        assertParams("order/save", "user_coupon_ids", "3");
    }

    // ---- invoice titles -----------------------------------------------------------------------

    @Test
    public void invoiceTitleChosenOnOrderGoesWithTheOrder() throws Exception {
        orderAnswers();
        answer("invoice/list", INVOICES);
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        // No title is chosen until the user picks one.
        assertEquals("不开发票", text(confirm, R.id.tv_invoice));
        ListView list = invoiceList(confirm);
        assertShows(list, "小云", "云商科技有限公司");
        // Position 1 is the company title, whose id 2 goes into order/save.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("云商科技有限公司", text(confirm, R.id.tv_invoice));
        submit(confirm);
        assertParams("order/save", "invoice_id", "2");
    }

    @Test
    public void invoiceTitleAddedAfterChecksAndDeletedFromList() throws Exception {
        orderAnswers();
        answer("invoice/list", INVOICES, "invoice/delete", "{}", "invoice/edit", "{'error':'INVOICE','message':'税号格式不正确'}");
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        invoiceList(confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_add).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.ed_name)).setText("杭州果园");
        // A name without a tax number is refused on the phone, with no request sent.
        edit.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("invoice/edit"));
        ((EditText) edit.findViewById(R.id.ed_num)).setText("9133");
        edit.findViewById(R.id.btn_dialog_right).performClick();
        settle();
        // The refusal leaves the edit dialog open for another try.
        assertEquals("税号格式不正确", ShadowToast.getTextOfLatestToast()); // the server's refusal
        assertTrue(edit.isShowing());

        // With a success answer, the same dialog, still open, is submitted again.
        answer("invoice/edit", "{'invoice':{'id':9}}");
        edit.findViewById(R.id.btn_dialog_right).performClick();
        settle();
        // The new title is sent with company name and tax number and becomes the chosen title.
        assertTrue(server.last("invoice/edit").body.contains("\"company_name\":\"杭州果园\",\"company_tax_no\":\"9133\""));
        assertEquals("杭州果园", text(confirm, R.id.tv_invoice));

        // Reopening the list; row 1 is the company title again, and its edit dialog offers delete.
        ListView list = invoiceList(confirm);
        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
        settle();
        assertTrue(server.last("invoice/delete").body.contains("\"id\":2"));
        // Two titles minus the deleted one leaves 1.
        assertEquals(1, list.getAdapter().getCount());
    }

    // ---- pay ----------------------------------------------------------------------------------

    @Test
    public void payUnpaidOrderWithBalanceAndPassword() throws Exception {
        // detailAnswers supplies order/detail, an empty after-sale list and the pay ways.
        detailAnswers(ORDER);
        answer("pay/prepare", "{}");
        Activity details = detailsPage();
        clickText(details.getWindow().getDecorView(), "立即付款");
        Intent choose = started(details, SelectPayWayActivity.class);
        // The default is the first code in PAY_WAYS.
        assertEquals(32, choose.getIntExtra("payType", 0));
        Activity ways = open(SelectPayWayActivity.class, choose);
        ways.findViewById(R.id.layout_cash).performClick(); // 现金支付
        // Hands the chosen way back to the details page as the activity result, which is how it
        // would arrive after SelectPayWayActivity finishes.
        shadowOf(details).receiveResult(choose, Activity.RESULT_OK, shadowOf(ways).getResultIntent());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        // Entering six digits is enough to send pay/prepare, with no further click.
        settle();

        // 91 is the code the cash layout returns.
        assertParams("pay/prepare", "order_no", "D2025010100001", "pay_method", "91");
        // The password is not sent as typed; only the prefix pattern is checked.
        assertTrue(server.last("pay/prepare").param("payment_password").matches("\\$base64aes\\$.+"));
        Intent result = started(details, PayResultActivity.class);
        // 0 marks success, and the fallback of 1 makes the check fail if the extra is missing.
        assertEquals(0, result.getIntExtra("payResult", 1));
        assertEquals("支付成功", text(open(PayResultActivity.class, result), R.id.tv_pay_result));
    }

    @Test
    public void payRefusedByWrongPasswordOrMissingPassword() throws Exception {
        detailAnswers(ORDER);
        answer("pay/prepare", "{'error':'USER_PAYMENT_PASSWORD','message':'密码错误'}");
        Activity details = detailsPage();
        // payWith skips opening SelectPayWayActivity and returns the way directly.
        payWith(details, 91);
        Dialog password = ShadowDialog.getLatestDialog();
        EditText digits = (EditText) password.findViewById(R.id.passwordInputView);
        digits.setText("654321");
        settle();
        // The USER_PAYMENT_PASSWORD error appears with the app's own text rather than the server's
        // message.
        assertEquals("支付密码错误!", ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());
        // The digits are cleared for another try, and no result page opens.
        assertEquals("", digits.getText().toString());
        assertNull(shadowOf(details).getNextStartedActivity());

        // Without a payment password, 立即付款 asks the user to set one instead of showing the
        // password dialog.
        Utils.setHave_payment_password(0);
        clickText(details.getWindow().getDecorView(), "立即付款");
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有设置支付密码,现在去设置么?");
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void payByAlipayOrWechatStaysUnpaid() throws Exception {
        orderAnswers();
        answer("pay/prepare", "{'alipay':'app_id=2021&biz_content=order','weixin':'{}'}");
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        submit(confirm);
        // The pay dialog's default choice sends 32; both this way and 22 below end in a toast and
        // no new screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick(); // 支付宝 comes first
        settle();
        assertParams("pay/prepare", "pay_method", "32");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Pays the same saved order again; order/save is not called a second time, as the final
        // count shows.
        confirm.findViewById(R.id.tv_submit).performClick(); // 去支付: the saved order again
        Dialog modes = ShadowDialog.getLatestDialog();
        idle();
        ((View) find(modes.getWindow().getDecorView(), withText("微信支付")).get(0).getParent()).performClick();
        modes.findViewById(R.id.confirm_bt).performClick();
        settle();
        assertParams("pay/prepare", "pay_method", "22");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(1, count("order/save"));
    }

    @Test
    public void payFreeOrderGoesThroughServerWithoutPassword() throws Exception {
        orderAnswers();
        // Goods 5 minus red packet 5 with no freight leaves 0.00, and the order goes to
        // pay/prepare with 91 and no password step.
        answer("order/save", "{'order':{'no':'D2025010100002','goods_money':5,'red_money':5,'status':1}}", "pay/prepare", "{}");
        Activity confirm = open(ConfirmOrderActivity.class, new Intent(FROM_CART));
        submit(confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        settle();
        assertParams("pay/prepare", "pay_method", "91");
        Intent result = started(confirm, PayResultActivity.class);
        assertEquals("D2025010100002", result.getStringExtra("orderNo"));
        assertEquals("0.00", result.getStringExtra("payMoney"));
    }

    @Test
    public void payOnWebPageEndsWithServersAnswer() throws Exception {
        detailAnswers(ORDER);
        // The form markup is passed as is to WebPayActivity, and refresh-status answers with
        // status 9.
        answer("pay/prepare", "{'payinfo':'<form action=https://pay.example/></form>'}", "order/refresh-status", "{'status':9}");
        Activity details = detailsPage();
        // 43 is not in PAY_WAYS; payWith returns it directly as the chosen way.
        payWith(details, 43); // 支付宝 (h5) on SelectPayWayActivity
        settle();
        Intent web = started(details, WebPayActivity.class);
        assertEquals("<form action=https://pay.example/></form>", web.getStringExtra("form"));
        Activity page = open(WebPayActivity.class, web);
        // Leaving the web page calls order/refresh-status and opens the result page, where status
        // 9 shows as failure.
        page.onBackPressed();
        Activity result = open(PayResultActivity.class, started(page, PayResultActivity.class));
        assertParams("order/refresh-status", "order_no", "D2025010100001");
        assertEquals("支付失败", text(result, R.id.tv_pay_result));
    }

    // ---- my orders ----------------------------------------------------------------------------

    @Test
    public void myOrdersWaitingForPaymentListsCardsAndOpensDetails() throws Exception {
        // A second order with another number and no shop object; the list still shows a row for
        // it.
        String noShop = ORDER.replace("D2025010100001", "D2025010100002").replace("'shop':{'id':7,'name':'江南鲜果铺'},", "");
        answer("order/list", "{'order_list':[" + ORDER + "," + noShop + "],'page':{'page':1,'pageCount':1}}", "pay/way-list", PAY_WAYS);
        // mType 1 opens the 待付款 tab, which asks for search_status 1.
        Activity orders = ordersPage(1); // Mine ▸ 待付款
        assertParams("order/list", "search_status", "1");
        View list = orderList(orders, 1);
        // 共2件商品 comes from the item amount, and ¥82.80 is 79.80 − 5 + 8.
        assertShows(list, "江南鲜果铺", "待付款", "共2件商品", "¥82.80", "取消订单", "付款");
        assertEquals(2, ((ListView) list.findViewById(R.id.list_order)).getChildCount()); // the second has no shop
        ((ListView) list.findViewById(R.id.list_order)).getChildAt(0).performClick();
        assertEquals("D2025010100001", started(orders, UserOrderDetailsActivity.class).getStringExtra("orderNo"));

        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(2); // 待发货
        settle();
        assertParams("order/list", "search_status", "2,3,4");
    }

    @Test
    public void myOrdersShowErrorThenEmptyState() throws Exception {
        answer("order/list", "{'error':'SERVER_ERROR','message':'服务器繁忙'}", "pay/way-list", PAY_WAYS);
        // mType -1 opens tab 0, which sends no search_status.
        View list = orderList(ordersPage(-1), 0); // Mine ▸ 全部订单
        assertParams("order/list", "search_status", null);
        assertTrue(list.findViewById(R.id.layout_net_error).isShown());
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());

        answer("order/list", "{'order_list':[]}");
        // The error view retries, and the empty list that comes back shows the no-order view.
        list.findViewById(R.id.layout_net_error).performClick();
        settle();
        assertTrue(list.findViewById(R.id.layout_no_order).isShown());
    }

    // ---- order details ------------------------------------------------------------------------

    @Test
    public void orderDetailsShowStatusAmountsAddressAndInvoice() throws Exception {
        detailAnswers(ORDER);
        Activity details = detailsPage();
        // refresh is 0 on the first load.
        assertParams("order/detail", "order_no", "D2025010100001", "refresh", "0");
        assertEquals("待付款", text(details, R.id.tv_order_status));
        assertEquals("还需要支付¥82.80", text(details, R.id.tv_payment_amount));
        // The mobile number shows with its middle four digits masked.
        assertEquals("138 **** 0000", text(details, R.id.tv_user_mobile));
        // Province, city and street are joined without spaces.
        assertEquals("浙江省杭州市文三路1号", text(details, R.id.tv_user_address));
        assertShows(details.getWindow().getDecorView(), "赣南脐橙 5斤装", "云商科技有限公司", "取消订单", "立即付款");
    }

    @Test
    public void orderDetailsOfShippedOrderShowLatestDeliveryOrServerError() throws Exception {
        // Status 5 shows as 待收货 and leads to order/delivery-info, whose first trace line is shown.
        detailAnswers(ORDER.replace("'status':1", "'status':5"));
        answer("order/delivery-info", "{'deliver_list':[{'trace':[{'context':'杭州转运中心已发出','ftime':'2025-01-02 08:00'}]}]}");
        Activity details = detailsPage();
        assertEquals("待收货", text(details, R.id.tv_order_status));
        assertEquals("杭州转运中心已发出", text(details, R.id.tv_delivery_info));
        assertShows(details.getWindow().getDecorView(), "确认收货");

        // The next details page that opens gets the error.
        answer("order/detail", "{'error':'ORDER_NOT_FOUND','message':'订单不存在'}");
        detailsPage();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---- cancel / delete ----------------------------------------------------------------------

    @Test
    public void cancelUnpaidOrderFromDetailsClosesItAndReloadsList() throws Exception {
        detailAnswers(ORDER);
        answer("order/delete", "{}", "order/list", "{'order_list':[" + ORDER + "]}");
        // The list page is opened first so it can reload when the order is cancelled on the
        // details page, which gives two order/list requests.
        ordersPage(1);
        Activity details = detailsPage();
        clickText(details.getWindow().getDecorView(), "取消订单");
        confirmDialog("是否确定取消订单?");
        assertParams("order/delete", "order_no", "D2025010100001");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // On success the details page closes.
        assertTrue(details.isFinishing());
        assertEquals(2, count("order/list")); // the open list reloads (OrderFlushBean)
    }

    @Test
    public void deleteClosedOrderFromDetailsOrKeepItOnError() throws Exception {
        // Status 9 offers 删除订单 in place of 取消订单.
        detailAnswers(ORDER.replace("'status':1", "'status':9"));
        answer("order/delete", "{'error':'ORDER_STATUS','message':'订单状态已变更'}");
        Activity details = detailsPage();
        clickText(details.getWindow().getDecorView(), "删除订单");
        confirmDialog("是否确定删除订单?");
        assertEquals("订单状态已变更", ShadowToast.getTextOfLatestToast());
        // The error keeps the page open; after the answer changes, the second attempt succeeds.
        assertFalse(details.isFinishing());

        answer("order/delete", "{}");
        clickText(details.getWindow().getDecorView(), "删除订单");
        confirmDialog("是否确定删除订单?");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void cancelBoundOrderFromListUsesParentAndReloads() throws Exception {
        // An order bound to a parent: cancelling it from the list warns, then deletes by the
        // parent number.
        answer("order/list", "{'order_list':[" + ORDER.replace("'status':1,", "'status':1,'parent':{'no':'P2025010100001'},") + "]}",
                "order/delete", "{}");
        clickText(orderList(ordersPage(1), 1), "取消订单");
        confirmDialog("此订单与其它订单绑定，订单将同时删除");
        assertParams("order/delete", "order_no", "P2025010100001");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("order/list"));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** Sets answers given as path, json, path, json... (single quotes in the json become double). */
    private static void answer(String... pathsAndJson) {
        // Expects an even count, since an odd one throws ArrayIndexOutOfBoundsException at i + 1.
        // Calling it again for a path is how tests change an answer partway through.
        for (int i = 0; i < pathsAndJson.length; i += 2) {
            server.answer(pathsAndJson[i], pathsAndJson[i + 1].replace('\'', '"'));
        }
    }

    private static void orderAnswers() {
        // Defaults for opening the confirm page and saving an order, set before any test-specific
        // override.
        answer("address/list", ADDRESSES, "pay/way-list", PAY_WAYS, "order/confirm", CONFIRM, "cart/calc", CALC, "order/save", SAVED);
    }

    private static void detailAnswers(String order) {
        // Wraps the given order under an order key, so status variants can be made with replace on
        // ORDER.
        answer("order/detail", "{'order':" + order + "}", "after-sale/list", "{'refund_list':[]}", "pay/way-list", PAY_WAYS);
    }

    /** Checks the newest request to the path: parameter name, value, name, value... */
    private static void assertParams(String path, String... namesAndValues) {
        // The name doubles as the failure message. A null expected value passes only when the
        // parameter comes back null, which is how a missing search_status is checked. Each pair
        // calls server.last again, so a path with no request fails with an exception.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i], namesAndValues[i + 1], server.last(path).param(namesAndValues[i]));
        }
    }

    private static void assertShows(View root, String... texts) {
        // The message lists every text found, so a failure shows what was on screen.
        assertTrue(StartApp.texts(root).toString(), StartApp.texts(root).containsAll(Arrays.asList(texts)));
    }

    /** The next Intent the activity started, which must be for the given screen. */
    private static Intent started(Activity activity, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the Intent it returns, so repeated calls walk through the
        // started screens in order; when none was started it returns null and this fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** UserOrderDetailsActivity with "orderNo", as the order rows open it. */
    private Activity detailsPage() throws Exception {
        return open(UserOrderDetailsActivity.class, new Intent().putExtra("orderNo", "D2025010100001"));
    }

    /** OrderCenterListActivity with "mType", as the mine tab's order entries open it. */
    private Activity ordersPage(int type) throws Exception {
        return open(OrderCenterListActivity.class, new Intent().putExtra("mType", type));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setClassName points the Intent at the screen under test; setup takes the activity
        // through create, start and resume to visible.
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent.setClassName(RuntimeEnvironment.getApplication(), type.getName())).setup();
        // Recorded before settle, so the screen is torn down even if the test fails afterwards.
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** 立即付款 on the details page, and the pay way SelectPayWayActivity returns. */
    private static void payWith(Activity details, int payType) {
        clickText(details.getWindow().getDecorView(), "立即付款");
        // The chosen way is delivered as the result of the Intent the details page started, which
        // also checks that this page was SelectPayWayActivity.
        shadowOf(details).receiveResult(started(details, SelectPayWayActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("payType", payType));
    }

    private static void submit(Activity confirm) throws Exception {
        // Every submit is followed by settle, because save and pay requests answer asynchronously.
        confirm.findViewById(R.id.tv_submit).performClick();
        settle();
    }

    /** Opens the order page's invoice titles and returns their list. */
    private static ListView invoiceList(Activity confirm) throws Exception {
        confirm.findViewById(R.id.layout_invoice).performClick();
        settle();
        // The latest dialog is the invoice chooser opened by the click above.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
    }

    /** The view of the order list tab at the index (0 全部, 1 待付款, 2 待发货, ...). */
    private static View orderList(Activity orders, int index) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
        // Reads the view of the fragment the adapter gives for that tab index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Checks the question of the shown confirm dialog and answers 确定. */
    private static void confirmDialog(String question) throws Exception {
        // The newest dialog is taken to be the confirm dialog just opened by the click before.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertShows(dialog, question);
        clickText(dialog, "确定");
        settle();
    }

    /** Like StartApp.settle, with a shorter quiet time: the local stand-in answers at once. */
    private static void settle() throws InterruptedException {
        // Starting from -1, the first pass always counts as new traffic and restarts the quiet
        // clock. For example, if a request arrives at 100 ms, the loop runs until about 350 ms.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        // Ends after 250 ms with no new request, or after 15 s in any case; each pass advances the
        // looper by 20 ms and sleeps 20 ms of real time so the server's answers can arrive.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 250) {
            idle();
            if (server.requests().size() != seen) {
                seen = server.requests().size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    private static void idle() {
        // Advances the main looper clock by 20 ms and runs the tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static long count(String path) {
        // Counts every request with that exact path since the reset in logIn.
        return server.requests().stream().filter(request -> request.path.equals(path)).count();
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickText(View root, String text) {
        // Idles first so that recently posted list and dialog updates are in the view tree before
        // searching.
        idle();
        List<View> found = find(root, withText(text));
        assertTrue("no \"" + text + "\" in " + StartApp.texts(root), found.size() > 0);
        found.get(0).performClick();
    }

    private static Predicate<View> withText(String text) {
        // contentEquals compares characters of any CharSequence, so styled text matches as well.
        return view -> view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** The shown views under root that pass the test, in tree order. */
    private static List<View> find(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        // A view that is not shown is skipped along with its whole subtree, and a parent comes
        // before its children.
        if (root.isShown() && test.test(root)) {
            found.add(root);
        }
        for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) root).getChildAt(i), test));
        }
        return found;
    }
}
