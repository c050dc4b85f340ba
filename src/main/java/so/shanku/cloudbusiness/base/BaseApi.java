/*
 * Holds the app's server addresses as string constants, each derived from a few system properties.
 * All fields are static finals computed once when the class is first loaded, so the properties
 * must be set before anything touches BaseApi; later changes have no effect. The socket address
 * replaces the base's leading "http" with "ws", so an https base yields wss, and appends "socket".
 * Each endpoint constant below is BASE_URL followed by a path with no leading slash, so a base
 * without its final "/" would run host and path together.
 */
package so.shanku.cloudbusiness.base;

/**
 * 接口地址
 * <p>
 * Every address comes from one setting, the system property {@code cloudbusiness.base.url}
 * (default {@code http://127.0.0.1:18080/}, must end with "/"). The endpoint constants are full
 * URLs made of it and a plain path; Utils.sortData only appends the signed query.
 */
public class BaseApi {

    /** 服务器地址 */
    public static final String BASE_URL = System.getProperty("cloudbusiness.base.url", "http://127.0.0.1:18080/");
    /** 服务器地址（AboutAppActivity 据此显示 开发/测试/正式 版） */
    public static final String BaseIp = BASE_URL;
    /** 聊天 socket 地址，不带结尾的 "/"（setting cloudbusiness.socket.url） */
    public static final String WebSocketUrl = System.getProperty("cloudbusiness.socket.url",
            BASE_URL.replaceFirst("^http", "ws") + "socket");
    /** OSS 上传地址（setting cloudbusiness.oss.endpoint）；IP 地址时 OSS SDK 把对象 PUT 到 endpoint + "/" + key，bucket 只在 Host 头里（ClientConfiguration.setIpWithHeader） */
    public static final String OSS_ENDPOINT = System.getProperty("cloudbusiness.oss.endpoint", BASE_URL);

    /** 签名参数 */
    public static final String SDK_VERSION = "1.0.0";
    /**
     * Unlike the secret below, the id has no property override.
     */
    public static final String OMOAPPID = "omo_client";
    /**
     * Read from cloudbusiness.app.secret at class load, like the addresses.
     */
    public static final String OMOAPPSECRET = System.getProperty("cloudbusiness.app.secret", "cloudbusiness_app_secret");

    // 网页
    public static final String COUPON_USE_RULE = BASE_URL + "page/red-packet-rule";
    /**
     * Both sit under page/, apart from the data endpoints.
     */
    public static final String URL_CUSTOMER_CENTER = BASE_URL + "page/customer-center";

    // 用户
    public static final String URL_LOGIN = BASE_URL + "user/login";
    /**
     * Registration, password reset, pay password and mobile binding each have their own SMS-code
     * path here, and merchant sign-up has one more below.
     */
    public static final String URL_REGIST = BASE_URL + "user/register";
    public static final String URL_GET_SMS_CODE = BASE_URL + "user/register-sms-code";
    public static final String URL_GET_FORGET_SMS_CODE = BASE_URL + "user/forget-sms-code";
    public static final String URL_RESET_PSW = BASE_URL + "user/reset-password";
    public static final String URL_USER_DETAILS = BASE_URL + "user/detail";
    public static final String URL_SAVE_AVATAR = BASE_URL + "user/save-avatar";
    public static final String URL_EDIT_NICK_NAME = BASE_URL + "user/edit-nickname";
    public static final String URL_EDIT_GENDER = BASE_URL + "user/edit-gender";
    public static final String URL_EDIT_LOGIN_PSW = BASE_URL + "user/edit-password";
    public static final String URL_EDIT_PAY_PSW = BASE_URL + "user/edit-pay-password";
    public static final String URL_GET_PAY_CODE = BASE_URL + "user/pay-password-sms-code";
    public static final String URL_GET_BIND_CODE = BASE_URL + "user/bind-sms-code";
    public static final String URL_BIND_MOBILE = BASE_URL + "user/bind-mobile";
    /**
     * Reading and deleting search history are separate paths under user/.
     */
    public static final String URL_HISTORY_LIST = BASE_URL + "user/search-history";
    public static final String URL_DELETE_HISTORY = BASE_URL + "user/delete-search-history";
    public static final String URL_FEEDBACK = BASE_URL + "user/feedback";
    /**
     * These two sit under app/ rather than user/, even though they are grouped here.
     */
    public static final String URL_CHECK_VERSION = BASE_URL + "app/check-version";
    public static final String URL_ALL_CITY = BASE_URL + "app/all-city";
    /**
     * URL_UPLOAD_AVATAR is the generic single-file upload path and URL_UPLOAD_MULTI_FILE is its
     * multi-file counterpart; URL_SAVE_AVATAR above is a separate user/ call.
     */
    public static final String URL_UPLOAD_AVATAR = BASE_URL + "upload/file";
    public static final String URL_UPLOAD_MULTI_FILE = BASE_URL + "upload/files";

    // 地址
    public static final String URL_GET_ADDRESS_LIST = BASE_URL + "address/list";
    /**
     * URL_ADD_NEW_ADDRESS uses the edit path, so adding and editing share one endpoint.
     */
    public static final String URL_ADD_NEW_ADDRESS = BASE_URL + "address/edit";
    public static final String URL_DELETE_ADDRESS = BASE_URL + "address/delete";
    public static final String URL_SET_DEFAULT_ADDRESS = BASE_URL + "address/set-default";

    // 首页、分类、商品
    public static final String URL_INDEX = BASE_URL + "index/page";
    /**
     * The ad list and the two recommend lists are separate calls from the index page path.
     */
    public static final String URL_ADVERTISE_LIST = BASE_URL + "index/ad-list";
    public static final String GET_HOT_RECOMMEND_LIST = BASE_URL + "index/hot-recommend-list";
    public static final String GET_NEW_RECOMMEND_LIST = BASE_URL + "index/new-recommend-list";
    /**
     * Category listing for the sort screens; a shop's own categories come from URL_GET_CATEGORY
     * below.
     */
    public static final String URL_SORT = BASE_URL + "category/list";
    public static final String URL_GOODS_LIST = BASE_URL + "goods/list";
    public static final String URL_GOODS_DETAIL = BASE_URL + "goods/detail";
    public static final String URL_ALL_COMMENT = BASE_URL + "goods/comment-list";
    public static final String TRACE_VIDEO = BASE_URL + "goods/trace-video";
    public static final String ACTIVITY_LIST = BASE_URL + "goods/activity-list";
    public static final String FULL_CUT_DETAIL = BASE_URL + "goods/full-cut-detail";
    public static final String GOODS_COUPON_LIST = BASE_URL + "goods/coupon-list";
    /**
     * Goods favorites and shop favorites use parallel add, delete and list paths under
     * collection/.
     */
    public static final String URL_ADD_GOODS_COLLECTION = BASE_URL + "collection/add-goods";
    public static final String URL_DEL_FAV_GOODS = BASE_URL + "collection/delete-goods";
    public static final String URL_GET_FAV_GOODS_LIST = BASE_URL + "collection/goods-list";
    public static final String URL_ADD_SHOP_COLLECTION = BASE_URL + "collection/add-shop";
    public static final String URL_DEL_FAV_SHOP = BASE_URL + "collection/delete-shop";
    public static final String URL_FAV_SHOP_LIST = BASE_URL + "collection/shop-list";

    // 店铺
    public static final String URL_SHOP = BASE_URL + "shop/info";
    /**
     * All under shop/; GET_SHOP_LIST lists shops, while URL_SHOP reads one shop's info.
     */
    public static final String URL_HOUSE = BASE_URL + "shop/house-info";
    public static final String URL_GET_CATEGORY = BASE_URL + "shop/category";
    public static final String GET_SHOP_LIST = BASE_URL + "shop/list";

    // 购物车、订单
    public static final String URL_GET_SHOP_CART_LIST = BASE_URL + "cart/list";
    public static final String URL_ADD_TO_SHOP_CART = BASE_URL + "cart/add";
    public static final String URL_SHOP_CART_DELETE = BASE_URL + "cart/delete";
    /**
     * INVALID_LIST and CALC share the cart/ prefix with the cart list despite their short names.
     */
    public static final String INVALID_LIST = BASE_URL + "cart/invalid-list";
    public static final String CALC = BASE_URL + "cart/calc";
    /**
     * The order/ paths cover confirming, pricing the delivery and saving an order, as well as
     * later actions on it.
     */
    public static final String URL_GET_CONFIRM_ORDER = BASE_URL + "order/confirm";
    public static final String URL_GET_GOODS_FREE = BASE_URL + "order/express-fee";
    public static final String URL_SAVE_ORDER = BASE_URL + "order/save";
    public static final String URL_GET_ORDERS_LIST = BASE_URL + "order/list";
    public static final String URL_GET_ORDERS_DETAILS = BASE_URL + "order/detail";
    public static final String URL_CANCEL_ORDER = BASE_URL + "order/cancel";
    public static final String URL_DELETE_ORDER = BASE_URL + "order/delete";
    public static final String URL_CONFIRM_RECEIVED = BASE_URL + "order/confirm-received";
    public static final String URL_REMIND_DELIVERY = BASE_URL + "order/remind-delivery";
    public static final String URL_GET_DELIVER_INFO = BASE_URL + "order/delivery-info";
    public static final String REFRESH_ORDER_STATUS = BASE_URL + "order/refresh-status";
    public static final String URL_GOODS_COMMENT = BASE_URL + "order/comment";
    public static final String PREPARE_COMMENT = BASE_URL + "order/prepare-comment";
    /**
     * Invoice list, edit and delete sit under invoice/, apart from order/.
     */
    public static final String INVOICE_LIST = BASE_URL + "invoice/list";
    public static final String INVOICE_EDIT = BASE_URL + "invoice/edit";
    public static final String INVOICE_DELETE = BASE_URL + "invoice/delete";

    // 支付
    public static final String URL_PREPARE_PAY = BASE_URL + "pay/prepare";
    /**
     * Pay preparation, the pay-way list and the account code all live under pay/.
     */
    public static final String GET_PAY_AWAY = BASE_URL + "pay/way-list";
    public static final String PURCHASE_ACCOUNT_CODE = BASE_URL + "pay/account-code";

    // 售后
    public static final String URL_REFUND_REJECT_LIST = BASE_URL + "refund/order-goods-list";
    /**
     * URL_REFUND_REJECT_INFO points at refund/apply, not at an info path.
     */
    public static final String URL_REFUND_REJECT_INFO = BASE_URL + "refund/apply";
    public static final String URL_ADD_REFUND_PROOF = BASE_URL + "refund/add-proof";
    public static final String REFUND_DETAIL = BASE_URL + "refund/detail";
    public static final String ORDER_CANCEL_REFUND = BASE_URL + "refund/cancel";
    public static final String REFUND_REQUIRE_INSPECT = BASE_URL + "refund/require-inspect";
    public static final String CANCEL_INSPECT = BASE_URL + "refund/cancel-inspect";
    /**
     * The UEL_ names are used as they stand; all five sit under after-sale/, separate from
     * refund/.
     */
    public static final String UEL_REJECT_AFTER_SALE_LIST = BASE_URL + "after-sale/list";
    public static final String UEL_REJECT_AFTER_SALE_VIEW = BASE_URL + "after-sale/progress";
    public static final String UEL_AFTER_SALE_ABOUT = BASE_URL + "after-sale/about";
    public static final String UEL_AFTER_SALE_DELIVERY = BASE_URL + "after-sale/delivery";
    public static final String UEL_DELETE_AFTER_SALE = BASE_URL + "after-sale/delete";

    // 优惠券、红包
    public static final String USER_COUPON_LIST = BASE_URL + "coupon/user-list";
    /**
     * Coupons and red packets are separate path groups, coupon/ and red-packet/.
     */
    public static final String COUPON_DETAIL = BASE_URL + "coupon/detail";
    public static final String COUPON_RULE = BASE_URL + "coupon/rule";
    public static final String RECEIVE_GOODS_COUPON = BASE_URL + "coupon/receive";
    public static final String NEW_MEMBER_COUPON = BASE_URL + "coupon/new-member";
    /**
     * GET_COUPON, despite its name, points at red-packet/receive; RECEIVE_GOODS_COUPON is the
     * coupon one.
     */
    public static final String GET_USER_RED = BASE_URL + "red-packet/user-list";
    public static final String GET_COUPON = BASE_URL + "red-packet/receive";

    // 拼团
    public static final String GROUP_BUY_LIST = BASE_URL + "group-buy/list";
    /**
     * All group-buy calls, including the user's own list and count, sit under group-buy/.
     */
    public static final String GROUP_BUY_DETAIL = BASE_URL + "group-buy/detail";
    public static final String GROUP_BUY_RULE = BASE_URL + "group-buy/rule";
    public static final String CHECK_GOODS_GROUP_BUY = BASE_URL + "group-buy/check-goods";
    public static final String MY_GROUP_BUY_LIST = BASE_URL + "group-buy/my-list";
    public static final String MY_GROUP_BUY_COUNT = BASE_URL + "group-buy/my-count";

    // 消息、反馈
    public static final String URL_MESSAGE_LIST = BASE_URL + "message/list";
    /**
     * message/ holds the list, read marking and the new-message check. The feedback/ paths that
     * follow are separate from user/feedback above.
     */
    public static final String URL_SET_MESSAGE_READ = BASE_URL + "message/set-read";
    public static final String URL_CHECK_NEW_MESSAGE = BASE_URL + "message/check-new";
    public static final String FEED_BACK_LIST = BASE_URL + "feedback/list";
    public static final String FEED_BACK_DETAILS = BASE_URL + "feedback/detail";
    public static final String FEED_BACK_COMMENT_LIST = BASE_URL + "feedback/comment-list";
    public static final String SAVE_FEED_BACK = BASE_URL + "feedback/save";
    public static final String REPLY_FEED_BACK = BASE_URL + "feedback/reply";

    // 钱包、佣金、提现
    public static final String URL_USER_ACCOUNT = BASE_URL + "account/income";
    /**
     * URL_USER_ACCOUNT reads account/income, while GET_USER_ACCOUNT reads account/cash.
     */
    public static final String GET_USER_ACCOUNT = BASE_URL + "account/cash";
    public static final String GET_ACCOUNT_DETAILS = BASE_URL + "account/cash-detail-list";
    /**
     * Commission lists are split into plain, share and cutt-goods paths.
     */
    public static final String URL_USER_COMMISSION_LIST = BASE_URL + "commission/list";
    public static final String URL_USER_COMMISSION_SHARE_LIST = BASE_URL + "commission/share-list";
    public static final String URL_USER_COMMISSION_CUTT_GOODS_LIST = BASE_URL + "commission/cutt-goods-list";
    /**
     * The withdraw/ paths cover the pre-check, the apply call, and lists of past withdrawals,
     * saved accounts and banks.
     */
    public static final String URL_CHECK_CAN_WITHDRAW = BASE_URL + "withdraw/check";
    public static final String URL_USER_WITHDRAW = BASE_URL + "withdraw/apply";
    public static final String URL_USER_WITHDRAW_LIST = BASE_URL + "withdraw/list";
    public static final String URL_USER_WITHDRAW_BANK_LIST = BASE_URL + "withdraw/account-list";
    public static final String URL_WITHDRAW_DETAIL = BASE_URL + "withdraw/detail";
    public static final String URL_BANK_LIST = BASE_URL + "withdraw/bank-list";

    // 商家入驻
    public static final String GET_STATUS = BASE_URL + "merchant/status";
    /**
     * Merchant sign-up has its own SMS-code and category paths under merchant/.
     */
    public static final String URL_GET_SELLER_IN_CODE = BASE_URL + "merchant/sms-code";
    public static final String URL_SELLER_JOIN_IN_GET_SORT = BASE_URL + "merchant/category";
    public static final String URL_SELLER_COMPANY_JOIN_IN = BASE_URL + "merchant/save";

    // 积分商城
    public static final String SCORE_LEVEL = BASE_URL + "score/level";
    /**
     * score/ groups the level, records, rules, and the score shop's goods and coupons.
     */
    public static final String SCORE_LIST = BASE_URL + "score/list";
    public static final String FUTURE_SCORE_LIST = BASE_URL + "score/future-list";
    public static final String SCORE_RULES = BASE_URL + "score/rules";
    public static final String SCORE_GOODS_LIST = BASE_URL + "score/goods-list";
    public static final String SCORE_GOODS_DETAIL = BASE_URL + "score/goods-detail";
    public static final String SCORE_COUPON_LIST = BASE_URL + "score/coupon-list";
    public static final String SCORE_COUPON_EXCHANGE = BASE_URL + "score/coupon-exchange";
    /**
     * SCORE_TYR_OUT_LIST and USER_SCORE_TYR_OUT_LIST keep their names as written, while their
     * paths use try-out.
     */
    public static final String SCORE_TYR_OUT_LIST = BASE_URL + "score/try-out-list";
    public static final String SCORE_TRY_OUT_DETAIL = BASE_URL + "score/try-out-detail";
    public static final String REQUIRE_SCORE_TRY_OUT = BASE_URL + "score/require-try-out";
    public static final String USER_SCORE_TYR_OUT_LIST = BASE_URL + "score/user-try-out-list";
    /**
     * Prize list, lucky-draw receipt, prize address and prize delivery paths.
     */
    public static final String SCORE_PRIZE_LIST = BASE_URL + "score/prize-list";
    public static final String RECEIVE_SCORE_LUCKY = BASE_URL + "score/receive-lucky";
    public static final String SET_LUCKY_ADDRESS = BASE_URL + "score/set-lucky-address";
    public static final String LUCKY_DELIVERY = BASE_URL + "score/lucky-delivery";
    /**
     * Ends the score/ group. A new endpoint means another BASE_URL plus path constant, which takes
     * the base at class load like the rest.
     */
    public static final String USER_REMIND_HAVE_GOODS = BASE_URL + "score/remind-have-goods";
}
