/*
 * Plain stand-in for ShareSDK (a social sharing service, which cannot be reached here): the name
 * of the QQ platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
