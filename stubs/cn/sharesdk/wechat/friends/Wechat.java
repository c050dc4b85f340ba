/*
 * Plain stand-in for ShareSDK (a social sharing service, which cannot be reached here): the name
 * of the Wechat platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
