/*
 * Plain stand-in for ShareSDK (a social sharing service, which cannot be reached here): the name
 * of the WechatMoments platform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
