/*
 * Plain stand-in for ShareSDK (a social sharing service, which cannot be reached here): hands out
 * the share target for a platform name.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
