/*
 * Masks the middle of an invoice or tax number and keeps four characters at each end.
 */
package so.shanku.cloudbusiness.utils;

/**
 * 字符串打码
 */
public class StringReplaceUtil {

    /**
     * 税号只显示前四位和后四位，中间以 * 代替
     */
    public static String invoiceNumReplaceWithStar(String invoiceNum) {
        // Values of 8 characters or fewer are returned unmasked; e.g. "1234567890" gives
        // "1234**7890".
        if (invoiceNum == null || invoiceNum.length() <= 8) {
            return invoiceNum;
        }
        StringBuilder sb = new StringBuilder(invoiceNum.substring(0, 4));
        for (int i = 4; i < invoiceNum.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(invoiceNum.substring(invoiceNum.length() - 4)).toString();
    }
}
