/*
 * Builds random strings from the 62 letters and digits in CHARS.
 */
package so.shanku.cloudbusiness.utils;

import java.util.Random;

/**
 * 随机字符串
 */
public class RandomUtils {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random random = new Random();

    /**
     * 指定长度的字母和数字组成的随机字符串
     */
    public static String generateMixString(int length) {
        StringBuilder sb = new StringBuilder();
        // Each character is drawn on its own; a length of 0 or less gives an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
