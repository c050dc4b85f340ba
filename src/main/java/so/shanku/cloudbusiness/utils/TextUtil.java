/*
 * Thin wrappers that pass phone validation and the formatting of second-based timestamps on to
 * Utils.
 */
package so.shanku.cloudbusiness.utils;

/**
 * 文本校验与日期显示
 */
public class TextUtil {

    /**
     * 验证手机号码
     */
    public static boolean isMobile(String mobile) {
        return Utils.isMobile(mobile);
    }

    /**
     * 秒级时间戳 → yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long seconds) {
        return Utils.getDateTime(seconds);
    }

    /**
     * 秒级时间戳 → yyyy.MM.dd
     */
    public static String formatDate2(long seconds) {
        return Utils.getDateStr(seconds);
    }
}
