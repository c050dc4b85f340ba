/*
 * Provides two string transforms: an MD5 hex digest, and AES/CBC encryption with fixed key and IV
 * bytes from the class constants, Base64-encoded. Both return an empty string when any exception
 * occurs.
 */
package so.shanku.cloudbusiness.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具：请求签名用的 MD5，密码用的 AES/CBC
 */
public class MD5Utils {

    /** AES 密钥与向量，与服务器约定（本地设置，不是真实的密钥） */
    private static final String AES_KEY = "cloudbusiness_k1";
    private static final String AES_IV = "cloudbusiness_i1";

    /**
     * MD5，32 位小写十六进制
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so -1 prints as "ff" rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * AES/CBC/PKCS5Padding 加密，结果为 Base64
     */
    public static String get_AES_cbc_encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The UTF-8 bytes of the constants are used directly; AES needs a 16, 24 or 32 byte
            // key and CBC a 16-byte IV, or init throws and "" is returned.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(AES_IV.getBytes("UTF-8")));
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // NO_WRAP leaves out line breaks, so the result is a single line.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
