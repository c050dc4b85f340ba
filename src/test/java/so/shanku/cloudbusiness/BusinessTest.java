/*
 * Robolectric tests drive the merchant side of the app: merchant and partner applications,
 * suppliers, new goods, a supplier's goods list, commission and its withdrawal. Each test first
 * gives the shared server a canned JSON reply for every path it will hit. It then opens a screen,
 * types and clicks through it, and checks three things: the JSON bodies the server recorded, the
 * toast shown, and the intent of the next activity started. A screen reached through another one
 * is reopened from that intent with open(), so each hop is checked on its own before the next
 * screen is driven. Requests made while a screen is created or clicked are read back with sent(),
 * all() or server.last().
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.activity.CooperateActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.activity.ShopActivity2;
import so.shanku.cloudbusiness.activity.SellerRegisterOnLineActivity;
import so.shanku.cloudbusiness.business.activity.AddGoodsListActivity;
import so.shanku.cloudbusiness.business.activity.AuthenticationActivity;
import so.shanku.cloudbusiness.business.activity.CommDetailsListActivity;
import so.shanku.cloudbusiness.business.activity.CommissionActivity;
import so.shanku.cloudbusiness.business.activity.CompactActivity;
import so.shanku.cloudbusiness.business.activity.CoopActivity;
import so.shanku.cloudbusiness.business.activity.ExaminActivity;
import so.shanku.cloudbusiness.business.activity.InvCenterActivity;
import so.shanku.cloudbusiness.business.activity.MyCheckAddressetailsActivity;
import so.shanku.cloudbusiness.business.activity.MyGoodsListActivity;
import so.shanku.cloudbusiness.business.activity.MyGoodsWaitForSaleListActivity;
import so.shanku.cloudbusiness.business.activity.MySuppliersDetailsStatusActivity;
import so.shanku.cloudbusiness.business.activity.MySuppliersListActivity;
import so.shanku.cloudbusiness.business.activity.NewStockActivity;
import so.shanku.cloudbusiness.business.activity.ProductAddedSuccessActivity;
import so.shanku.cloudbusiness.business.activity.ScanActivity;
import so.shanku.cloudbusiness.business.activity.ScanActivity2;
import so.shanku.cloudbusiness.business.activity.SupplierAddActivity;
import so.shanku.cloudbusiness.business.activity.WithDrawListActivity;
import so.shanku.cloudbusiness.business.activity.WithdrawDetailActivity;
import so.shanku.cloudbusiness.business.activity.WithdrawalsActivity;
import so.shanku.cloudbusiness.business.activity.WithdrawalsYHBActivity;
import so.shanku.cloudbusiness.business.fragment.MyGoodsListFragment;
import so.shanku.cloudbusiness.utils.Utils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business side: merchant application (status panels and the native form), the
 * partner application and centre, suppliers, new goods, a supplier's goods, commission and its
 * withdrawal. Business requests go to the stand-in's api/ and ucenter/ paths; pictures are
 * uploaded through upload/file before each form is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest extends Screens {

    /**
     * Common prefix of most business request paths; each use appends the endpoint name, as in AI +
     * "add-goods".
     */
    static final String AI = "api/attract-investment/";
    /**
     * Every upload/file call gets this same reply. That is why each picture field in the posted
     * forms holds the same uri, and why license_image_list repeats it once per filled slot.
     */
    static final String UPLOADED = "{\"uri\":\"attract_investment/p1.jpg\",\"url\":\"http://img.example/p1.jpg\"}";

    // Mine ▸ 我要合作 — without an application, 申请商家 ▸ 个人 opens the form for a person.
    @Test
    public void cooperateWithoutApplicationOpensForm() throws Exception {
        // Status 0 means no application yet, so choosing the seller entry opens the form instead
        // of a status panel.
        server.answer("merchant/status", "{\"status\":0}");
        Activity cooperate = open(CooperateActivity.class, new Intent());
        // The agent entry starts nothing and only shows a "not yet open" toast.
        click(cooperate, R.id.layout_agent);
        assertEquals("暂未开通,敬请期待", toast());

        click(cooperate, R.id.layout_seller);
        click(dialog().findViewById(R.id.layout_personal));
        // The personal option passes type 1. The company option passes type 2, as the next test
        // checks. The default 0 in getIntExtra would show up if the extra were missing.
        assertEquals(1, next(cooperate, SellerRegisterOnLineActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void cooperateWithApplicationShowsItsPanel() throws Exception {
        // Status 3 together with a manager_url makes the company choice show a status panel that
        // embeds that URL in its prompt.
        server.answer("merchant/status", "{\"status\":3,\"manager_url\":\"https://seller.example\"}");
        Activity cooperate = open(CooperateActivity.class, new Intent());
        click(cooperate, R.id.layout_seller);
        click(dialog().findViewById(R.id.layout_company));

        // No activity is started here: with an existing application the screen swaps in its own
        // panel instead.
        assertNull(shadowNext(cooperate));
        assertTrue(cooperate.findViewById(R.id.status_4).isShown());
        assertEquals("请登录https://seller.example登录查看", text(cooperate, R.id.prompt_tv));
        click(cooperate, R.id.confirm_bt4); // 重新申请 shows the choices again
        assertTrue(cooperate.findViewById(R.id.linearlayout_content).isShown());
        click(cooperate, R.id.layout_seller);
        click(dialog().findViewById(R.id.layout_company));
        assertEquals(2, next(cooperate, SellerRegisterOnLineActivity.class).getIntExtra("type", 0)); // applies again
    }

    // 商户在线申请 as a company: area, category, photos, then the form is posted.
    @Test
    public void sellerRegisterUploadsPhotosAndSubmits() throws Exception {
        // A single category with id 3. Clicking that row asks merchant/category again with pid=3,
        // which is the request checked a few lines below.
        server.answer("merchant/category", "{\"cate_list\":[{\"id\":\"3\",\"name\":\"茶叶\"}]}");
        server.answer("upload/file", UPLOADED);
        server.answer("merchant/save", "{}");
        Activity form = open(SellerRegisterOnLineActivity.class, new Intent().putExtra("type", 2));

        click(form, R.id.layout_select_area);
        // Confirming the area dialog without moving its wheels keeps the first entries. That gives
        // the shown text and the area code 110101 that the saved form carries.
        clickText(dialog(), "确定");
        assertEquals("北京市 北京市 东城区", text(form, R.id.tv_selected_area));
        click(form, R.id.layout_sort_name);
        ListView sorts = dialog().findViewById(R.id.list_sort);
        sorts.performItemClick(sorts.getChildAt(0), 0, 0);
        // The request caused by the item click is only checked after settle().
        settle();
        assertEquals("3", server.last("merchant/category").param("pid"));
        type(form, R.id.ed_shop_name, "西湖茶庄");
        type(form, R.id.ed_true_name, "王五");
        type(form, R.id.ed_mobile, "13900000000");
        type(form, R.id.ed_code, "1234");
        type(form, R.id.ed_login_email, "shop@example.com");
        type(form, R.id.ed_login_psw, "secret1");
        // A company form needs both sides of the ID card and the business licence. Each picked
        // photo is one upload, so three upload/file requests are expected.
        for (int picture : new int[]{R.id.img_id_card_face, R.id.img_id_card_back, R.id.img_business_card}) {
            pickPhoto(form, form.findViewById(picture));
        }
        click(form, R.id.btn_next);

        JSONObject saved = sent("merchant/save");
        // is_person is 0 because the form was opened with type 2, the company choice.
        assertEquals(0, saved.getInt("is_person"));
        assertEquals("110101", saved.getString("area"));
        assertEquals("西湖茶庄", saved.getString("shop_name"));
        // cid_list carries the selected category ids as a JSON array of strings, here the one
        // chosen row.
        assertEquals("[\"3\"]", saved.getJSONArray("cid_list").toString());
        assertEquals("attract_investment/p1.jpg", saved.getString("business_license"));
        // The password is not posted as typed: it must begin with the "$base64aes$" prefix.
        assertTrue(saved.getString("password").startsWith("$base64aes$"));
        assertEquals(3, all("upload/file").size());
        assertEquals("信息提交成功", toast());
        assertTrue(form.findViewById(R.id.status_succeed).isShown());
    }

    @Test
    public void sellerRegisterChecksInputBeforeSending() throws Exception {
        server.answer("merchant/sms-code", "{}");
        Activity form = open(SellerRegisterOnLineActivity.class, new Intent().putExtra("type", 1));
        // With nothing filled in, the first check to fail is the area, so its toast comes first.
        click(form, R.id.btn_next);
        assertEquals("所在地区不能为空!", toast());

        // A seven-digit mobile fails the format check. The empty request list below shows the
        // check runs before any request is sent.
        type(form, R.id.ed_mobile, "1390000");
        click(form, R.id.btn_get_code);
        assertEquals("联系电话格式不正确!", toast());
        assertTrue(server.requests().isEmpty());

        // An eleven-digit mobile passes, and the code request carries it as the mobile parameter.
        type(form, R.id.ed_mobile, "13900000000");
        click(form, R.id.btn_get_code);
        assertEquals("13900000000", server.last("merchant/sms-code").param("mobile"));
        assertEquals("验证码已发送", toast());
    }

    // 我要成为合伙人 — apply, then the guarantor's picture and signature are uploaded and sent.
    @Test
    public void partnerApplicationUploadsPictureAndSignature() throws Exception {
        server.answer("upload/file", UPLOADED);
        server.answer(AI + "user-request", "{\"error\":\"\"}");
        Activity coop = open(CoopActivity.class, new Intent());
        click(coop, R.id.tv_apply);
        // next() returns the intent that tv_apply started, and open() builds the authentication
        // screen from it.
        Activity auth = open(AuthenticationActivity.class, next(coop, AuthenticationActivity.class));

        // Submitting before a picture is chosen is refused with a toast and sends nothing.
        click(auth, R.id.auth_comm);
        assertEquals("请先上传认证图片", toast());
        pickPhoto(auth, auth.findViewById(R.id.auth_pic));
        click(auth, R.id.auth_comm);
        // Once the picture is set, submit opens a signature dialog. Confirming it with nothing
        // drawn is refused.
        View signature = dialog();
        click(signature.findViewById(R.id.confirm_tv));
        assertEquals("您没有签名~", toast());
        // After strokes are drawn, confirming uploads both the picture and the signature (two
        // upload/file calls) and then posts user-request.
        draw(signature.findViewById(R.id.linepathview));
        click(signature.findViewById(R.id.confirm_tv));

        JSONObject request = sent(AI + "user-request");
        assertEquals("attract_investment/p1.jpg", request.getString("id_card_image"));
        assertEquals("attract_investment/p1.jpg", request.getString("signature"));
        // uid 10001 is the same user id that the account detail request carries in
        // partnerReachesCentreFromMine.
        assertEquals("10001", request.getString("uid"));
        assertEquals(2, all("upload/file").size());
        // A successful request opens the review screen and finishes the authentication screen.
        next(auth, ExaminActivity.class);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void rejectedPartnerSeesReasonAndMayReapply() throws Exception {
        // isok false shows the reason extra behind a "原因：" (reason) prefix, and tv_reapply leads
        // back to the authentication form.
        Activity examin = open(ExaminActivity.class, new Intent().putExtra("isok", false).putExtra("reason", "担保人照片不清晰"));
        assertTrue(texts(examin).contains("原因：担保人照片不清晰"));
        click(examin, R.id.tv_reapply);
        next(examin, AuthenticationActivity.class);
    }

    // a partner (status 3) goes from Mine to the partner centre, which shows the commission.
    @Test
    public void partnerReachesCentreFromMine() throws Exception {
        // Status 3 marks a partner. The id 66 travels on as the "id" extra of the centre and from
        // there as the "sid" extra of the shop screen.
        server.answer(AI + "user-status", "{\"status\":3,\"validate_info\":\"\",\"id\":66}");
        server.answer("api/account/detail", "{\"error\":\"\",\"account\":{\"commission\":\"128.50\"}}");
        // The finally block pauses, stops and destroys the launched main activity even when an
        // assertion fails.
        ActivityController<MainActivity> main = StartApp.launch(server);
        try {
            StartApp.closeGiftDialog();
            // Tab index 3 of the main screen holds the Mine page with the partner entry.
            StartApp.tab(main.get(), 3);
            click(main.get(), R.id.layout_my_join_com);
            Intent centreIntent = next(main.get(), InvCenterActivity.class);
            assertEquals(66, centreIntent.getIntExtra("id", 0));

            Activity centre = open(InvCenterActivity.class, centreIntent);
            // The commission string from account.commission is shown exactly as received, with no
            // added currency sign.
            assertEquals("128.50", text(centre, R.id.tv_commission));
            assertEquals("10001", sent("api/account/detail").getString("user_id"));
            click(centre, R.id.layout_shop);
            assertEquals(66, next(centre, ShopActivity2.class).getIntExtra("sid", 0));
            click(centre, R.id.layout_suppliers);
            next(centre, MySuppliersListActivity.class);
        } finally {
            main.pause().stop().destroy();
        }
    }

    // 我的供货商 — statuses in the list; a supplier awaiting its deposit offers the service line.
    @Test
    public void suppliersShowStatusAndDetailsCallService() throws Exception {
        // Two suppliers. Status 3 with 5000.00 shows "awaiting deposit" and the amount. Status 4
        // with 0.00 shows "保证金：无" (deposit: none) and a "view goods" action.
        server.answer("ucenter/attract-investment/supplier-list", "{\"supplier_list\":["
                + "{\"id\":\"21\",\"company_name\":\"绿源茶厂\",\"earnest_money\":\"5000.00\",\"goods_count\":3,\"status\":3},"
                + "{\"id\":\"22\",\"company_name\":\"山泉农场\",\"earnest_money\":\"0.00\",\"goods_count\":8,\"status\":4}],"
                + "\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer(AI + "supplier-detail", supplier(3));
        server.answer(AI + "get-config", "{\"value\":\"400-800-1234\"}");
        Activity list = open(MySuppliersListActivity.class, new Intent());
        List<String> texts = texts(list);
        // The whole text list is the assertion message, so a failure shows what the rows really
        // rendered.
        assertTrue(texts.toString(), texts.contains("待缴保证金") && texts.contains("保证金：5000.00元")
                && texts.contains("查看商品") && texts.contains("保证金：无"));

        ListView rows = list.findViewById(R.id.list_suppliers);
        // Clicking row 0 opens the details of id "21", which is sent as sid.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity details = open(MySuppliersDetailsStatusActivity.class, next(list, MySuppliersDetailsStatusActivity.class));
        assertEquals("21", sent(AI + "supplier-detail").getString("sid"));
        assertEquals("待缴保证金", text(details, R.id.tv_title));
        // supplier() gives three licence images with a blank middle entry, and only the two
        // non-blank ones get captions.
        assertTrue(texts(details).contains("(营业执照)") && texts(details).contains("(生产许可证)")); // the blank paper is left out
        // The service line is fetched with get-config name service_tel. The contact click then
        // starts a tel: intent with that value.
        assertEquals("service_tel", sent(AI + "get-config").getString("name"));
        clickText(details, "联系客服");
        assertEquals("tel:400-800-1234", shadowNext(details).getData().toString());
    }

    // 新增 supplier: licence, two more papers and a factory photo are uploaded, then posted.
    @Test
    public void supplierAddUploadsPapersAndOpensGoods() throws Exception {
        server.answer("upload/file", UPLOADED);
        server.answer(AI + "add-supplier", "{\"supplier\":{\"id\":42}}");
        Activity list = open(MySuppliersListActivity.class, new Intent());
        click(list, R.id.layout_add_business);
        Activity add = open(SupplierAddActivity.class, next(list, SupplierAddActivity.class));
        type(add, R.id.name_et, "绿源茶厂");
        type(add, R.id.phone_number_et, "0571-8888");
        // With only the name and phone filled in, the licence is the first missing item.
        click(add, R.id.continue_tv);
        assertEquals("请上传营业执照", toast());

        RecyclerView papers = add.findViewById(R.id.recycler_view1);
        // The first grid takes the licence and the other papers; filling its first three slots
        // makes three uploads.
        for (int slot = 0; slot < 3; slot++) {
            pickPhoto(add, papers.getChildAt(slot).findViewById(R.id.imageview));
        }
        // The factory photo in the second grid is checked after the papers, so it is the next
        // toast.
        click(add, R.id.continue_tv);
        assertEquals("请上传厂房图片", toast());
        pickPhoto(add, ((RecyclerView) add.findViewById(R.id.recycler_view2)).getChildAt(0).findViewById(R.id.imageview));
        click(add, R.id.continue_tv);

        JSONObject posted = sent(AI + "add-supplier");
        // A new supplier posts no id field.
        assertFalse(posted.has("id"));
        assertEquals("绿源茶厂", posted.getString("company_name"));
        assertEquals("attract_investment/p1.jpg", posted.getString("company_image"));
        // The licence list is posted with six slots: the three filled ones carry the upload uri
        // and the rest are empty strings. org.json writes each "/" as "\/", hence the escaped
        // text.
        assertEquals("[\"attract_investment\\/p1.jpg\",\"attract_investment\\/p1.jpg\",\"attract_investment\\/p1.jpg\",\"\",\"\",\"\"]",
                posted.getJSONArray("license_image_list").toString());
        assertEquals("供应商资料提交成功", toast());
        // The reply's supplier id 42, a number, is passed on as the string extra "42" to the goods
        // screen.
        assertEquals("42", next(add, AddGoodsListActivity.class).getStringExtra("sid"));
    }

    @Test
    public void rejectedSupplierIsCorrectedInTheForm() throws Exception {
        // Status 9 shows validate_info after "未通过原因：" (rejection reason). Its button reopens the
        // add form already filled from the detail.
        server.answer(AI + "supplier-detail", supplier(9));
        Activity details = open(MySuppliersDetailsStatusActivity.class, new Intent().putExtra("id", "21"));
        assertEquals("未通过原因：执照模糊", text(details, R.id.tv_status_des));
        clickText(details, "更改信息，重新认证");
        Activity add = open(SupplierAddActivity.class, next(details, SupplierAddActivity.class));
        assertEquals("绿源茶厂", text(add, R.id.name_et));
        assertEquals("0571-8888", text(add, R.id.phone_number_et));
    }

    // 上新货 — choose the supplier, scan a goods, photograph it, accept the contract, submit.
    @Test
    public void newGoodsAreScannedAndSubmitted() throws Exception {
        server.answer("ucenter/attract-investment/pub-supplier-list", "{\"supplier_list\":[{\"id\":21,"
                + "\"company_name\":\"绿源茶厂\",\"goods_count\":3,\"goods_sale_count\":120}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("upload/file", UPLOADED);
        server.answer(AI + "add-goods", "{}");
        Activity stock = open(NewStockActivity.class, new Intent());
        // goods_count 3 and goods_sale_count 120 are rendered as "3款在售" (3 on sale) and "销量120"
        // (sales 120) in the supplier row.
        assertTrue(texts(stock).contains("3款在售") && texts(stock).contains("销量120"));
        click(stock, R.id.upload_tv);
        Activity goods = open(AddGoodsListActivity.class, next(stock, AddGoodsListActivity.class));

        click(goods, R.id.layout_add_goods);
        ScanActivity scan = open(ScanActivity.class, next(goods, ScanActivity.class));
        scan.onScanQRCodeSuccess("6901234567892"); // what the camera reads
        answerGrid(scan);
        // Once the scanned code has gone through answerGrid the scan screen finishes and the goods
        // list shows the code.
        assertTrue(scan.isFinishing());
        assertTrue(texts(goods).contains("6901234567892"));

        // img_select marks the contract as agreed; without it submit is refused, as
        // newGoodsNeedContractAndGoods shows.
        click(goods, R.id.img_select);
        click(goods, R.id.tv_submit);
        JSONObject posted = sent(AI + "add-goods");
        // The supplier id arrives as the number 21 in the list reply but is posted as the string
        // "21".
        assertEquals("21", posted.getString("sid"));
        assertEquals("6901234567892", posted.getJSONArray("goods_list").getJSONObject(0).getString("code"));
        assertEquals("attract_investment/p1.jpg", posted.getJSONArray("goods_list").getJSONObject(0).getString("main_pic"));
        assertEquals("添加成功", toast());
        Activity done = open(ProductAddedSuccessActivity.class, next(goods, ProductAddedSuccessActivity.class));
        assertTrue(texts(done).contains("商品已提交成功"));
        click(done, R.id.return_main);
        // Returning from the success screen opens that supplier's goods list with the same sid.
        assertEquals("21", next(done, MyGoodsListActivity.class).getStringExtra("sid"));
    }

    @Test
    public void newGoodsNeedContractAndGoods() throws Exception {
        server.answer(AI + "user-contract", "{\"contract_name\":\"招商合作协议\",\"html\":\"<p>第一条</p>\"}");
        Activity goods = open(AddGoodsListActivity.class, new Intent().putExtra("sid", "21"));
        // Submitting before agreeing is refused first, even though the list is also empty.
        click(goods, R.id.tv_submit);
        assertEquals("您还没有同意招商合同条款", toast());
        click(goods, R.id.tv_terms); // the contract to agree to
        Activity contract = open(CompactActivity.class, next(goods, CompactActivity.class));
        assertEquals("招商合作协议", text(contract, R.id.tv_title));
        // The contract html is handed to the WebView through loadDataWithBaseURL, and the shadow
        // exposes the last data given.
        assertEquals("<p>第一条</p>", shadowOf((WebView) contract.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // A reply without html makes a newly opened contract screen show "数据异常" (data error)
        // instead of loading anything.
        server.answer(AI + "user-contract", "{\"contract_name\":\"招商合作协议\"}"); // without its text
        open(CompactActivity.class, new Intent());
        assertEquals("数据异常", toast());
        // After agreeing, an empty goods list is the next refusal, and add-goods is never
        // requested.
        click(goods, R.id.img_select);
        click(goods, R.id.tv_submit);
        assertEquals("您还未添加任何商品", toast());
        assertNull(server.last(AI + "add-goods"));
    }

    // a supplier's goods by status; a goods awaiting its sample can be deleted.
    @Test
    public void supplierGoodsListAndDelete() throws Exception {
        // ready_count "2" fills the tip line as 待售：2件; the single goods row shows its code.
        server.answer(AI + "goods-list", "{\"goods_list\":[{\"id\":\"88\",\"code\":\"6901234567892\",\"main_pic\":\"\"}],"
                + "\"page\":{\"page\":1,\"pageCount\":1,\"totalCount\":1},\"ready_count\":\"2\"}");
        server.answer(AI + "delete-goods", "{}");
        FragmentActivity goods = open(MyGoodsListActivity.class, new Intent().putExtra("sid", "22"));
        View waiting = fragment(goods, MyGoodsListFragment.class).getView();
        List<String> texts = StartApp.texts(waiting);
        assertTrue(texts.toString(), texts.contains("待售：2件,请督促供货商及时缴纳保证金，以便商品顺利出售。") && texts.contains("6901234567892"));
        JSONObject asked = sent(AI + "goods-list");
        assertEquals("22", asked.getString("sid"));
        // The first tab asks for status 1. Clicking the second tab asks again with status 2.
        assertEquals(1, asked.getInt("status"));

        // img_more reveals the row's delete action, which posts the goods id as gid.
        click(waiting.findViewById(R.id.img_more));
        click(waiting.findViewById(R.id.tv_delete));
        assertEquals("88", sent(AI + "delete-goods").getString("gid"));
        assertEquals("删除成功", toast());
        // Deleting the only row leaves the list empty, so the no-order layout shows.
        assertTrue(waiting.findViewById(R.id.layout_no_order).isShown());
        click(waiting.findViewById(R.id.tv_tip)); // 待售：n件
        assertEquals("22", next(goods, MyGoodsWaitForSaleListActivity.class).getStringExtra("sid"));
        click(((ViewGroup) goods.findViewById(R.id.tab_layout)).getChildAt(1)); // 审核中
        assertEquals(2, sent(AI + "goods-list").getInt("status"));
    }

    @Test
    public void sampleWaybillIsScannedAndRefusalShown() throws Exception {
        // The deliver reply carries an error code and a message. The message becomes the toast and
        // the goods row stays listed.
        server.answer(AI + "goods-list", "{\"goods_list\":[{\"id\":\"88\",\"code\":\"6901234567892\"}],\"page\":{},\"ready_count\":\"0\"}");
        server.answer(AI + "set-goods-deliver", "{\"error\":\"NO_SAMPLE\",\"message\":\"快递单号无效\"}");
        FragmentActivity goods = open(MyGoodsListActivity.class, new Intent().putExtra("sid", "22"));
        View waiting = fragment(goods, MyGoodsListFragment.class).getView();
        click(waiting.findViewById(R.id.layout_submit)); // 扫码提交: the courier's waybill
        Intent scanning = next(goods, ScanActivity2.class);
        ScanActivity2 scan = open(ScanActivity2.class, scanning);
        scan.onScanQRCodeSuccess("SF1002003004"); // what the camera reads
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // scan's result code and intent are handed to the goods list by hand.
        shadowOf(goods).receiveResult(scanning, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        settle();

        assertEquals("SF1002003004", sent(AI + "set-goods-deliver").getString("code"));
        assertEquals("快递单号无效", toast());
        assertTrue(StartApp.texts(waiting).contains("6901234567892"));
    }

    @Test
    public void sampleAddressComesFromConfig() throws Exception {
        // Every get-config call gets this same value. The test checks the address view and that
        // three config names were asked for.
        server.answer(AI + "get-config", "{\"value\":\"杭州市西湖区文三路1号\"}");
        Activity address = open(MyCheckAddressetailsActivity.class, new Intent());
        assertEquals("杭州市西湖区文三路1号", text(address, R.id.tv_address));
        List<String> names = new ArrayList<>();
        // Each recorded request body is parsed to collect the name it asked for.
        for (StubServer.Request request : all(AI + "get-config")) names.add(new JSONObject(request.body).getString("name"));
        assertTrue(names.toString(), names.contains("deliver_name") && names.contains("deliver_tel") && names.contains("deliver_address"));
    }

    // 我的佣金 — suppliers with sales and the total; a supplier opens the earnings by period.
    @Test
    public void commissionShowsSuppliersAndEarnings() throws Exception {
        // The second supplier has goods_sale_amount 0 and is left out of the list; the first shows
        // "销量12" (sales 12).
        server.answer(AI + "commission-supplier-list", "{\"supplier_list\":["
                + "{\"id\":\"21\",\"company_name\":\"绿源茶厂\",\"goods_count\":3,\"goods_sale_amount\":12,\"goods_sale_money\":360},"
                + "{\"id\":\"23\",\"company_name\":\"无销量茶厂\",\"goods_sale_amount\":0}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("api/account/detail", "{\"error\":\"\",\"account\":{\"commission\":\"128.50\"}}");
        // Two rows: commission "6.00" and "3". The second is shown as ¥3, with no decimals added.
        // pageCount 2 leaves one more page to load.
        server.answer(AI + "commission-list", "{\"commission_list\":[{\"order_no\":\"D1001\",\"price\":30,\"o_price\":36,"
                + "\"amount\":\"2\",\"money\":60,\"commission\":\"6.00\",\"create_time\":\"2024-05-01\"},"
                + "{\"order_no\":\"D1002\",\"amount\":\"1\",\"money\":30,\"commission\":\"3\"}],\"amount_money\":\"128.50\","
                + "\"page\":{\"page\":1,\"pageCount\":2}}");
        Activity commission = open(CommissionActivity.class, new Intent());
        List<String> texts = texts(commission);
        assertTrue(texts.toString(), texts.contains("绿源茶厂") && texts.contains("销量12") && !texts.contains("无销量茶厂"));
        // The total from the account detail is shown behind a ¥ sign.
        assertEquals("¥128.50", text(commission, R.id.all_comm_text));

        click(((RecyclerView) commission.findViewById(R.id.comm_recycler)).getChildAt(0));
        Activity earnings = open(CommDetailsListActivity.class, next(commission, CommDetailsListActivity.class));
        assertTrue(texts(earnings).contains("D1001") && texts(earnings).contains("x2"));
        assertTrue(texts(earnings).contains("¥3")); // a commission without a fraction
        List<Integer> days = new ArrayList<>();
        // Opening the earnings asks commission-list once per period, with day values 0, 30 and
        // 180.
        for (StubServer.Request request : all(AI + "commission-list")) days.add(new JSONObject(request.body).getInt("day"));
        assertTrue(days.toString(), days.contains(0) && days.contains(30) && days.contains(180));
        // Scrolling to the last row and then pulling upward asks for page 2, which pageCount 2
        // still allows.
        earnings.findViewById(R.id.recyclerview).scrollBy(0, 10000); // at the end of the rows
        pull(earnings.findViewById(R.id.refreshLayout), -1); // pulling up asks for the next page
        assertEquals(2, new JSONObject(server.last(AI + "commission-list").body).getInt("page"));
    }

    // 提现 ▸ 提现到云惠宝 — an amount within the commission, the pay password, the result.
    @Test
    public void withdrawCommissionWithPayPassword() throws Exception {
        server.answer(AI + "commission-withdraw", "{}");
        // A flag of 1 means a pay password is set, so withdrawing goes straight to the password
        // dialog. A flag of 0 shows the "set one now?" dialog instead.
        Utils.setHave_payment_password(1);
        Activity withdrawals = open(WithdrawalsActivity.class, new Intent().putExtra("money", "128.50"));
        click(withdrawals, R.id.layout_tixian);
        Activity yhb = open(WithdrawalsYHBActivity.class, next(withdrawals, WithdrawalsYHBActivity.class));
        assertEquals("¥128.50", text(yhb, R.id.tv_withdraw_money));

        type(yhb, R.id.ed_tixian, "100");
        click(yhb, R.id.line_inv_withdraw);
        ((TextView) dialog().findViewById(R.id.passwordInputView)).setText("123456");
        settle();
        JSONObject posted = sent(AI + "commission-withdraw");
        // The typed "100" is posted as "100.0", a decimal form rather than the text as typed. The
        // six digits set in the dialog go out as payment_password.
        assertEquals("100.0", posted.getString("money"));
        assertEquals("123456", posted.getString("payment_password"));
        Activity result = open(WithdrawDetailActivity.class, next(yhb, WithdrawDetailActivity.class));
        assertTrue(texts(result).contains("预计到账时间"));
    }

    @Test
    public void withdrawRefusesTooMuchAndAsksForPayPassword() throws Exception {
        server.answer(AI + "commission-withdraw", "{\"error\":\"PAY_PASSWORD_ERROR\",\"message\":\"支付密码错误\"}");
        Utils.setHave_payment_password(0);
        Activity yhb = open(WithdrawalsYHBActivity.class, new Intent().putExtra("money", "128.50"));
        // A lone "." counts as no amount.
        type(yhb, R.id.ed_tixian, ".");
        click(yhb, R.id.line_inv_withdraw);
        assertEquals("请输入提现金额", toast());
        // 200 is more than the 128.50 passed in the money extra, so it is refused without a
        // request.
        type(yhb, R.id.ed_tixian, "200");
        click(yhb, R.id.line_inv_withdraw);
        assertEquals("账户金额不足!", toast());

        type(yhb, R.id.ed_tixian, "100");
        // A valid amount without a pay password set opens a dialog and still sends nothing.
        click(yhb, R.id.line_inv_withdraw);
        assertTrue(StartApp.texts(dialog()).contains("您还没有设置支付密码,现在去设置么?"));
        assertTrue(server.requests().isEmpty());

        // With the flag set, the same click shows the password input. A PAY_PASSWORD_ERROR reply
        // toasts its message and leaves the screen open.
        Utils.setHave_payment_password(1);
        click(yhb, R.id.line_inv_withdraw);
        ((TextView) dialog().findViewById(R.id.passwordInputView)).setText("654321");
        settle();
        assertEquals("支付密码错误", toast());
        assertFalse(yhb.isFinishing());
    }

    // 提现记录 — a refused withdrawal opens its result with the service line.
    @Test
    public void withdrawRecordsOpenRefusedResult() throws Exception {
        // Status 9 marks a refused withdrawal, which makes its result screen show the failure
        // layout and the service line.
        server.answer(AI + "commission-withdraw-list", "{\"commission_withdraw_list\":[{\"money\":\"50.00\",\"status\":9,"
                + "\"create_time\":" + NOW + "}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer(AI + "get-config", "{\"value\":\"400-800-1234\"}");
        Activity withdrawals = open(WithdrawalsActivity.class, new Intent().putExtra("money", "128.50"));
        click(withdrawals, R.id.btn_next);
        Activity records = open(WithDrawListActivity.class, next(withdrawals, WithDrawListActivity.class));
        assertTrue(texts(records).contains("50.00元"));

        click(((RecyclerView) records.findViewById(R.id.withdraw_recycler_view)).getChildAt(0));
        Activity result = open(WithdrawDetailActivity.class, next(records, WithdrawDetailActivity.class));
        assertTrue(result.findViewById(R.id.layout_fail).isShown());
        click(result, R.id.layout_connect);
        assertEquals("tel:400-800-1234", shadowNext(result).getData().toString());
        click(result, R.id.tv_rewithdraw); // 重新申请 closes the records and the withdraw screens too
        assertTrue(result.isFinishing() && records.isFinishing() && withdrawals.isFinishing());
    }

    /**
     * Builds the supplier-detail reply with the given status. Its licence list has a blank middle
     * entry, and its validate_info is the reason a rejected supplier shows.
     */
    private static String supplier(int status) {
        return "{\"supplier\":{\"id\":\"21\",\"company_name\":\"绿源茶厂\",\"contact_tel\":\"0571-8888\",\"company_image\":\"\","
                + "\"license_image_list\":[\"http://img.example/a.jpg\",\"\",\"http://img.example/c.jpg\"],"
                + "\"status\":" + status + ",\"validate_info\":\"执照模糊\"}}";
    }

    /**
     * Returns the next started intent without checking its target class, or null when nothing was
     * started, which the panel test relies on.
     */
    private static Intent shadowNext(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
