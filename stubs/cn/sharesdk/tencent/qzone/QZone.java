/*
 * Plain stand-in for ShareSDK (a social sharing service, which cannot be reached here): the name
 * of the QZone platform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
