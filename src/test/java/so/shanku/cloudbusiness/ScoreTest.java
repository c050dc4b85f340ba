/*
 * Drives the score screens under Robolectric the way a logged-in user would. Each test registers
 * JSON replies on the shared stub server, opens a screen with the intent its caller would build,
 * then checks shown texts, toasts, dialogs, started intents and the requests the screen sent. The
 * inherited open, click and pull helpers settle the main looper until no new requests arrive for
 * over 300 ms, so every assertion runs after the network round trip its action caused. The address
 * picker helper and the two JSON builders at the end are shared, which keeps fixture ids
 * consistent across tests, such as address 3 and goods 55.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.score.activity.LotteryWebActivity;
import so.shanku.cloudbusiness.score.activity.MoreTryOutActivity;
import so.shanku.cloudbusiness.score.activity.MyScoreActivity;
import so.shanku.cloudbusiness.score.activity.ScoreCouponExchangeListActivity;
import so.shanku.cloudbusiness.score.activity.ScoreListActivity;
import so.shanku.cloudbusiness.score.activity.ScoreMallActivity;
import so.shanku.cloudbusiness.score.activity.ScoreTryOutActivity;
import so.shanku.cloudbusiness.score.activity.SelectAddressActivity;
import so.shanku.cloudbusiness.score.activity.UserPrizeListActivity;
import so.shanku.cloudbusiness.score.fragment.FutureScoreListFragment;
import so.shanku.cloudbusiness.score.fragment.ScoreDetailFragment;
import so.shanku.cloudbusiness.score.fragment.UserScoreTryOutFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The score mall jobs: my score and level, score details, coupons for score, the mall,
 * free trials and my trials, the lottery page and my prizes, each screen started with its caller's
 * intent for a logged-in user (Screens).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest extends Screens {

    /**
     * A goods fixture with id 55 and an empty main_pic, embedded in ad, mall, try-out and prize
     * replies; tests that reach goods details expect "55" back as the string extra id.
     */
    static final String GOODS = "{\"id\":55,\"title\":\"高山红茶\",\"desc\":\"明前头采\",\"price\":88,\"main_pic\":\"\"}";

    // Mine ▸ 我的积分 opens MyScoreActivity with the cached score.
    @Test
    public void myScoreShowsScorePendingScoreAndRules() throws Exception {
        // Replies are registered before open because open settles at once, so requests sent while
        // the screen is created must already find their answer.
        server.answer("score/future-list", "{\"score\":40,\"list\":[]}");
        server.answer("score/rules", "{\"rules\":\"每消费1元得1积分\"}");
        // The first ad has a full image URL under BaseApi.BASE_URL; the second has an empty img
        // but carries GOODS, whose title is looked for after scrolling.
        server.answer("index/ad-list", "{\"da_list\":[{\"id\":1,\"img\":\"" + BaseApi.BASE_URL + "img/banner1.png\"},"
                + "{\"id\":2,\"img\":\"\",\"goods\":" + GOODS + "}]}");
        // The score extra of 300 is the cached value the screen starts with.
        Activity score = open(MyScoreActivity.class, new Intent().putExtra("score", 300));
        assertEquals(1, ((ViewGroup) score.findViewById(R.id.layout_ad_container)).getChildCount()); // ads with a picture
        ((RecyclerView) score.findViewById(R.id.recyclerView)).scrollToPosition(2); // the user scrolls past the header
        // Scrolling can start more loading, so settle waits until the request count has stayed
        // unchanged for over 300 ms.
        settle();
        assertTrue(texts(score).contains("高山红茶")); // the score goods (ad list 22)
        List<String> lists = new ArrayList<>();
        // all() returns requests oldest first; collecting each lid shows that both ad lists, 17
        // and 22, were asked for, in any order.
        for (StubServer.Request request : all("index/ad-list")) lists.add(request.param("lid"));
        assertTrue(lists.toString(), lists.contains("17") && lists.contains("22"));

        assertEquals("520", text(score, R.id.tv_score)); // score/level replaces the cached 300
        assertEquals("40", text(score, R.id.tv_to_be_returned_score));
        // The header must equal the token that loggedIn sets before each test, so the rules
        // request carries the login token.
        assertEquals("stand-in-token-13800000000", server.last("score/rules").headers.get("token"));
        // click settles first, so the rules text is in the dialog by the time dialog() reads the
        // latest one, which fails unless it is showing.
        click(score, R.id.tv_score_rule);
        assertTrue(StartApp.texts(dialog()).contains("每消费1元得1积分"));

        click(score, R.id.layout_score_to_be_returned);
        Intent next = next(score, ScoreListActivity.class);
        // 0 is only the fallback; 1 must come from the extra the pending-score layout put on the
        // intent.
        assertEquals(1, next.getIntExtra("position", 0));
    }

    // the score details, both tabs: available entries and pending score from orders.
    @Test
    public void scoreListShowsEntriesAndPendingScore() throws Exception {
        // Type 1 is the income entry, shown below as +20 under 收入积分; type 2 gives the 支出积分 row.
        // Page 1 of pageCount 1 leaves nothing more to load.
        server.answer("score/list", "{\"list\":[{\"type\":1,\"score\":20,\"time\":\"" + NOW + "\",\"remark\":\"购物\"},"
                + "{\"type\":2,\"score\":5,\"time\":\"" + NOW + "\"}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("score/future-list", "{\"score\":40,\"list\":[{\"order_no\":\"O2024001\",\"create_time\":\"" + NOW + "\",\"score\":\"40\"}]}");
        // The position extra of 1 is what selects the second ViewPager page.
        FragmentActivity list = open(ScoreListActivity.class, new Intent().putExtra("position", 1));
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem()); // opened on 待返积分

        // fragment() returns the first attached fragment of the class and fails the test
        // otherwise, so both tabs must be attached for their texts to be read.
        List<String> detail = StartApp.texts(fragment(list, ScoreDetailFragment.class).getView());
        assertTrue(detail.toString(), detail.contains("可用积分：520"));
        assertTrue(detail.contains("收入积分") && detail.contains("+20") && detail.contains("支出积分"));
        // The page is read as a request parameter, not from a JSON body as sent() does.
        assertEquals("1", server.last("score/list").param("page"));
        List<String> pending = StartApp.texts(fragment(list, FutureScoreListFragment.class).getView());
        assertTrue(pending.toString(), pending.contains("待返积分：40") && pending.contains("订单号：O2024001"));
    }

    /**
     * An error reply shows its message as a toast, while the detail tab still shows 可用积分：520, a
     * figure the failed score/list reply never carried.
     */
    @Test
    public void scoreListErrorReachesUser() throws Exception {
        server.answer("score/list", "{\"error\":\"SERVER_ERROR\",\"message\":\"积分服务繁忙\"}");
        server.answer("score/future-list", "{\"score\":0,\"list\":[]}");
        FragmentActivity list = open(ScoreListActivity.class, new Intent());

        // toast() reads the app's icon toast text view when there is one, otherwise the plain
        // toast text.
        assertEquals("积分服务繁忙", toast());
        assertTrue(StartApp.texts(fragment(list, ScoreDetailFragment.class).getView()).contains("可用积分：520"));
    }

    // 积分兑券 — confirm, then the exchange is sent and the coupon is taken.
    @Test
    public void couponExchangeAsksThenExchanges() throws Exception {
        // couponList(1) allows one more exchange for the user; leftAmount 5 gives 还剩5张 and
        // begin_money 0 gives 无门槛使用.
        server.answer("score/coupon-list", couponList(1));
        server.answer("score/coupon-exchange", "{}");
        Activity coupons = open(ScoreCouponExchangeListActivity.class, new Intent());
        assertTrue(texts(coupons).contains("无门槛使用") && texts(coupons).contains("还剩5张"));

        clickText(coupons, "马上抢");
        // The 100 in the question is the score of the fixture's score-coupon.
        assertTrue(StartApp.texts(dialog()).contains("确定使用100积分兑换优惠券?"));
        clickText(dialog(), "确定");

        // scid is the score-coupon id 7, not the inner coupon id 70, read from the JSON body of
        // the newest exchange request.
        assertEquals(7, sent("score/coupon-exchange").getInt("scid"));
        assertEquals("恭喜，抢到了", toast());
        assertTrue(texts(coupons).contains("已兑换"));
    }

    /**
     * Cancelling the confirm must send nothing; a confirmed exchange refused with SCORE_NOT_ENOUGH
     * shows the server's message and leaves the 马上抢 button in place.
     */
    @Test
    public void couponExchangeCancelSendsNothingAndRefusalIsShown() throws Exception {
        server.answer("score/coupon-list", couponList(2));
        server.answer("score/coupon-exchange", "{\"error\":\"SCORE_NOT_ENOUGH\",\"message\":\"积分不足\"}");
        Activity coupons = open(ScoreCouponExchangeListActivity.class, new Intent());

        clickText(coupons, "马上抢");
        clickText(dialog(), "取消");
        // Passes only if no exchange request was recorded after 取消 was tapped.
        assertNull(server.last("score/coupon-exchange"));

        clickText(coupons, "马上抢");
        clickText(dialog(), "确定");
        assertEquals("积分不足", toast());
        assertTrue(texts(coupons).contains("马上抢"));
    }

    /**
     * A coupon limited to goods 55 with a 50 threshold shows its detail first; the detail's next
     * button leads on to the same confirm dialog.
     */
    @Test
    public void limitedCouponShowsDetailBeforeExchange() throws Exception {
        // validGidList [55] makes the item show 限类 > and begin_money 50 gives 满50元可用; end_time NOW
        // + 86400 is one day ahead, NOW being epoch seconds.
        server.answer("score/coupon-list", "{\"score_coupon_list\":[{\"id\":7,\"score\":100,\"end_time\":" + (NOW + 86400)
                + ",\"leftAmount\":5,\"userLeftAmount\":1,\"coupon\":{\"id\":70,\"discount_money\":10,\"begin_money\":50,\"validGidList\":[55]}}]}");
        server.answer("coupon/detail", "{\"coupon\":{\"id\":70,\"discount_money\":10,\"begin_money\":50,\"validGidList\":[55]}}");
        Activity coupons = open(ScoreCouponExchangeListActivity.class, new Intent());
        assertTrue(texts(coupons).contains("限类 >") && texts(coupons).contains("满50元可用"));

        click(coupons, R.id.item_ll);
        // The detail request carries the inner coupon id 70, not the score-coupon id 7.
        assertEquals(70, sent("coupon/detail").getInt("id"));
        View detail = dialog();
        assertTrue(StartApp.texts(detail).contains("10元优惠券"));
        // next_ll is looked up in the detail dialog's view kept above, before dialog() is called
        // again for the newer confirm dialog.
        click(detail.findViewById(R.id.next_ll));
        assertTrue(StartApp.texts(dialog()).contains("确定使用100积分兑换优惠券?"));
    }

    // 积分换购 — the mall lists score goods by tab; a goods opens its details.
    @Test
    public void scoreMallListsGoodsByTabAndOpensDetails() throws Exception {
        // score 200 and money 9.9 make 200积分+9.9元; leftAmount 30 makes 仅剩30份.
        server.answer("score/goods-list", "{\"score_goods_list\":[{\"id\":9,\"score\":200,\"money\":9.9,\"amount\":100,"
                + "\"leftAmount\":30,\"goods\":" + GOODS + "}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("index/ad-list", "{\"da_list\":[{\"id\":3,\"txt\":\"积分换购新品上架\",\"img\":\"" + BaseApi.BASE_URL + "img/banner1.png\"}]}");
        Activity mall = open(ScoreMallActivity.class, new Intent());

        List<String> texts = texts(mall);
        assertTrue(texts.toString(), texts.contains("积分换购新品上架")); // the notice marquee (ad list 21)
        assertTrue(texts.toString(), texts.contains("高山红茶") && texts.contains("200积分+9.9元") && texts.contains("仅剩30份"));
        JSONObject sent = sent("score/goods-list");
        // The first list request sorts by time and includes goods that also cost money,
        // is_only_score 0.
        assertEquals("time", sent.getString("sort_name"));
        assertEquals(0, sent.getInt("is_only_score"));

        ViewGroup tabs = mall.findViewById(R.id.layout_tab);
        click(tabs.getChildAt(3)); // 全额换购
        // sent() reads the newest goods-list request, the one the tab click caused.
        assertEquals(1, sent("score/goods-list").getInt("is_only_score"));

        click(mall, R.id.img_change_colum); // two columns
        assertTrue(((RecyclerView) mall.findViewById(R.id.recycler_goods)).getLayoutManager() instanceof GridLayoutManager);
        clickText(mall, "立即换购");
        assertEquals("55", next(mall, GoodsDetailsActivity.class).getStringExtra("id"));
    }

    // 试用 — a running trial opens its goods, whose 申请试用 asks for an address and applies.
    @Test
    public void tryOutApplyPicksAddressAndApplies() throws Exception {
        // tryOut(12, 2, 1) is a status 2 trial with one application left, running from an hour
        // ago, NOW - 3600, to a day ahead.
        server.answer("score/try-out-list", "{\"score_tryout_list\":[" + tryOut(12, 2, 1) + "],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("score/user-try-out-list", "{\"score_tryout_user_list\":[],\"page\":{}}");
        Activity tryOut = open(ScoreTryOutActivity.class, new Intent());
        clickText(tryOut, "申请试用");
        Intent goodsIntent = next(tryOut, GoodsDetailsActivity.class);

        // Answered only now, before the goods screen opens; the embedded score_tryout_list object
        // is what puts the try-out bar in place of the buy buttons.
        server.answer("goods/detail", "{\"goods\":{\"id\":55,\"title\":\"高山红茶\",\"desc\":\"明前头采\",\"price\":88,\"stock\":10,\"is_fav\":\"0\","
                + "\"score_tryout_list\":" + tryOut(12, 2, 1) + "}}");
        server.answer("score/require-try-out", "{}");
        Activity goods = open(GoodsDetailsActivity.class, goodsIntent);
        clickText(goods, "申请试用"); // the try-out bar in place of the buy buttons
        Intent pick = next(goods, SelectAddressActivity.class);

        // receiveResult hands the picker's result to the goods screen, and settle lets the apply
        // request go out before it is read.
        shadowOf(goods).receiveResult(pick, Activity.RESULT_OK, chooseAddress());
        settle();
        JSONObject sent = sent("score/require-try-out");
        // id is the try-out id 12 and aid the default address 3 picked in chooseAddress.
        assertEquals(12, sent.getInt("id"));
        assertEquals(3, sent.getInt("aid"));
        assertEquals("申请成功", toast());
        assertTrue(goods.isFinishing());
    }

    /**
     * Past trials are asked for with search_status 9, and the result dialog masks winners: 11
     * digits keep the first three and last four around ****, and a three-character nickname keeps
     * its ends around *.
     */
    @Test
    public void pastTrialsShowWinnersMasked() throws Exception {
        // tryOut output ends with GOODS's closing brace and its own, so replacing "}}" adds
        // acceptUserList as a field of the trial, next to goods.
        server.answer("score/try-out-list", "{\"score_tryout_list\":[" + tryOut(12, 9, 0).replace("}}",
                "},\"acceptUserList\":[{\"mobile\":\"13812345678\",\"nickname\":\"小王子\"}]}") + "],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("score/user-try-out-list", "{\"score_tryout_user_list\":[],\"page\":{}}");
        Activity tryOut = open(ScoreTryOutActivity.class, new Intent());
        clickText(tryOut, "查看更多试用");
        // next() checks the started class and returns its intent, which opens the past trials
        // screen as the app would.
        Activity past = open(MoreTryOutActivity.class, next(tryOut, MoreTryOutActivity.class));
        assertEquals(9, sent("score/try-out-list").getInt("search_status"));

        clickText(past, "查看结果");
        List<String> winners = StartApp.texts(dialog());
        assertTrue(winners.toString(), winners.contains("138 **** 5678") && winners.contains("小*子"));
    }

    // 我的试用 — a won trial shows its order; confirming receipt asks first, then confirms.
    @Test
    public void myTrialsShowStateAndConfirmReceipt() throws Exception {
        // The empty trial list leaves only the 我的试用 tab to check.
        server.answer("score/try-out-list", "{\"score_tryout_list\":[],\"page\":{}}");
        // Status 1 shows 等待结果; status 2 with order T900 at status 5 shows 待收货, 查看物流 and 确认收货.
        server.answer("score/user-try-out-list", "{\"score_tryout_user_list\":["
                + "{\"status\":1,\"create_time\":" + NOW + ",\"score_tryout\":" + tryOut(12, 3, 0) + "},"
                + "{\"status\":2,\"create_time\":" + NOW + ",\"score_tryout\":" + tryOut(13, 9, 0) + ",\"order\":{\"no\":\"T900\",\"status\":5}}],"
                + "\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("order/confirm-received", "{}");
        FragmentActivity tryOut = open(ScoreTryOutActivity.class, new Intent());
        // Texts and clicks are taken from the fragment's own view, so they stay inside the 我的试用
        // tab.
        View mine = fragment(tryOut, UserScoreTryOutFragment.class).getView();

        List<String> texts = StartApp.texts(mine);
        assertTrue(texts.toString(), texts.contains("等待结果") && texts.contains("待收货") && texts.contains("查看物流"));
        clickText(mine, "确认收货");
        assertTrue(StartApp.texts(dialog()).contains("是否确认收货?"));
        clickText(dialog(), "确定");
        // order_no is a request parameter, not part of a JSON body.
        assertEquals("T900", server.last("order/confirm-received").param("order_no"));
        assertEquals("确认收货成功", toast());
    }

    // 积分抽奖 opens the lottery page, signed like the other app pages.
    @Test
    public void lotteryOpensSignedLotteryPage() throws Exception {
        // No replies are registered; only the started intent and the loaded URL are checked.
        Activity score = open(MyScoreActivity.class, new Intent().putExtra("score", 300));
        click(score, R.id.layout_score_lottery);
        Activity lottery = open(LotteryWebActivity.class, next(score, LotteryWebActivity.class));

        assertEquals("积分抽奖", text(lottery, R.id.tv_title));
        String url = shadowOf((WebView) lottery.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is the failure message, so a wrong one shows itself in the report.
        assertTrue(url, url.startsWith(BaseApi.BASE_URL + "page/score-lottery?") && url.contains("&sign="));
    }

    // 我的奖品 — prizes by kind; a goods prize gets its delivery address from the picker.
    @Test
    public void prizesShowAndGoodsPrizeGetsAddress() throws Exception {
        // One prize of each gift type: type 3 goods prize 31 at status 2, type 1 score 50, type 2
        // coupon valid only for goods 55.
        server.answer("score/prize-list", "{\"score_lucky_user_list\":["
                + "{\"id\":31,\"status\":2,\"gift\":{\"type\":3,\"goods\":" + GOODS + "}},"
                + "{\"id\":32,\"status\":1,\"gift\":{\"type\":1,\"score\":50}},"
                + "{\"id\":33,\"status\":1,\"gift\":{\"type\":2,\"userCoupon\":{\"id\":5,\"status\":1,\"money\":10,"
                + "\"coupon\":{\"id\":70,\"name\":\"红茶专享券\",\"validGidList\":[55]}}}}],\"page\":{\"page\":1,\"pageCount\":1}}");
        server.answer("score/set-lucky-address", "{}");
        Activity prizes = open(UserPrizeListActivity.class, new Intent());
        assertTrue(texts(prizes).contains("高山红茶") && texts(prizes).contains("50 积分") && texts(prizes).contains("红茶专享券"));
        clickText(prizes, "立即使用"); // a coupon for one goods opens that goods
        assertEquals("55", next(prizes, GoodsDetailsActivity.class).getStringExtra("id"));

        // The address button belongs to goods prize 31, the id checked in the request below.
        clickText(prizes, "编辑收货地址");
        Intent pick = next(prizes, SelectAddressActivity.class);
        shadowOf(prizes).receiveResult(pick, Activity.RESULT_OK, chooseAddress());
        settle();
        JSONObject sent = sent("score/set-lucky-address");
        assertEquals(31, sent.getInt("id"));
        assertEquals(3, sent.getInt("aid"));
        assertEquals("设置成功", toast());
    }

    @Test
    public void prizesLoadTheNextPage() throws Exception {
        // pageCount 2 leaves one more page after page 1.
        server.answer("score/prize-list", "{\"score_lucky_user_list\":[{\"id\":32,\"status\":1,\"gift\":{\"type\":1,\"score\":50}}],"
                + "\"page\":{\"page\":1,\"pageCount\":2}}");
        Activity prizes = open(UserPrizeListActivity.class, new Intent());
        // Registered after the first page is shown, so the load-more request gets the page 2
        // reply.
        server.answer("score/prize-list", "{\"score_lucky_user_list\":[{\"id\":33,\"status\":1,\"gift\":{\"type\":1,\"score\":70}}],"
                + "\"page\":{\"page\":2,\"pageCount\":2}}");

        // -1 drags upward: drag sends a down, ten moves 40 px apart, and an up 400 px above the
        // centre.
        pull(prizes.findViewById(R.id.refreshLayout), -1);
        assertEquals(2, sent("score/prize-list").getInt("page"));
        // Both entries appear, so page 2 is added to the list rather than replacing page 1.
        assertTrue(texts(prizes).contains("50 积分") && texts(prizes).contains("70 积分"));
    }

    /** The address picker as the user leaves it: the default address loaded, 确定 tapped. */
    private Intent chooseAddress() throws Exception {
        // Answered before the picker opens so it loads at creation; is_default 1 makes id 3 the
        // shown address, with the city parts and street joined without separators.
        server.answer("address/list", "{\"address_list\":[{\"id\":3,\"name\":\"张三\",\"city\":[\"浙江省\",\"杭州市\"],"
                + "\"address\":\"西湖路1号\",\"is_default\":1}]}");
        Activity picker = open(SelectAddressActivity.class, new Intent());
        assertEquals("浙江省杭州市西湖路1号", text(picker, R.id.tv_address));
        click(picker, R.id.tv_ok);
        // The result code is checked so the returned intent is the one a confirmed pick leaves.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Builds a one-entry list for score-coupon 7 costing 100 score, wrapping coupon 70 worth 10
     * with no threshold; userLeft becomes userLeftAmount.
     */
    private static String couponList(int userLeft) {
        return "{\"score_coupon_list\":[{\"id\":7,\"score\":100,\"end_time\":" + (NOW + 86400) + ",\"leftAmount\":5,"
                + "\"userLeftAmount\":" + userLeft + ",\"coupon\":{\"id\":70,\"discount_money\":10,\"begin_money\":0}}]}";
    }

    /**
     * Builds a trial of GOODS costing 300 score, 10 units, started an hour ago and ending a day
     * ahead; status and userLeftAmount come from the arguments.
     */
    private static String tryOut(int id, int status, int userLeft) {
        return "{\"id\":" + id + ",\"status\":" + status + ",\"score\":300,\"amount\":10,\"start_time\":" + (NOW - 3600)
                + ",\"end_time\":" + (NOW + 86400) + ",\"userAmount\":4,\"userLeftAmount\":" + userLeft + ",\"goods\":" + GOODS + "}";
    }
}
