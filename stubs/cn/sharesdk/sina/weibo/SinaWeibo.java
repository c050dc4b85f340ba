/*
 * Plain stand-in for ShareSDK (a social sharing service, which cannot be reached here): the name
 * of the SinaWeibo platform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
