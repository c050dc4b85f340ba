package so.shanku.cloudbusiness;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constant {

    /** 安装包下载目录，以分隔符结尾 */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "cloudbusiness" + File.separator;

    /** 检查版本时服务器返回的"强制更新"错误码 */
    public static final String ERROR = "FORCE_UPDATE";
    /** 强制更新模式 */
    public static final int ERRORCODE = 1;

    /** 聊天 socket 地址，由 MyApplication.getSocketUrl() 生成 */
    public static String SocketUrl;

    /** 极光推送注册ID */
    public static String RegistrationID;

    /** 微信 AppID（本地设置，不是真实的ID） */
    public static final String WX_APP_ID = System.getProperty("cloudbusiness.wx.appid", "wx_cloudbusiness_local");

    /** 供应商资质证明的名称，顺序即证件位置（第一张为营业执照） */
    public static final String[] datumstrs = {"营业执照", "食品经营许可证", "生产许可证", "税务登记证", "组织机构代码证", "其他资质证明"};
}
