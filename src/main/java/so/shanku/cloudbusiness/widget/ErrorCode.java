package so.shanku.cloudbusiness.widget;

/**
 * 功能: 错误码
 */
public class ErrorCode {

    /**
     * 操作成功
     */
    public static final int SUCCESS = 0;

    /**
     * 参数错误
     */
    public static final int PARAMETER_ERROR = 10000;

    /**
     * 签名校验失败
     */
    public static final int CHECKFAIL = 10001;

    /**
     * 请求超时
     */
    public static final int TIMEOUT = 10002;

    /**
     * 请重新生成签名
     */
    public static final int RECREATE_SIGN = 10003;

    /**
     * 老的购物车ＳＤＫ已经停用
     */
    public static final int OLD_SDK = 10004;

    /**
     * SHUserToken验证失败
     */
    public static final int TOKEN_FAIL = 11001;

    /**
     * 统一登录失败
     */
    public static final int LOGIN_FAIL = 11002;

    /**
     * 该手机已注册
     */
    public static final int PHONE_ALREADY = 11003;

    /**
     * 统一注册失败
     */
    public static final int REGIST_FAIL = 11004;

    /**
     * 短信发送失败
     */
    public static final int MESSAGE_SEND_FAIL = 11004;

    /**
     * 网络异常
     */
    public static final String NET_ERROR = "NET_ERROR";

    /**
     * data解析错误
     */
    public static final String JSON_ERROR = "DATA_ERROR";

    /**
     * 上传文件失败
     */
    public static final String UPLOAD_FILE_FAIL = "UPLOAD_FILE_FAIL";

    /**
     * 优惠卷状态错误
     */
    public static final String COUPON_FAILURE = "COUPON_STATUS";

    /**
     * 优惠卷没有找到
     */
    public static final String COUPON_NOT_FOUND = "COUPON_NOT_FOUND";


}
