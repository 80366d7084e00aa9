/* Stand-in for ShareSDK (third-party sign-in, can't run here): hands out the platforms the app names. */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }

    public static void setEnableAuthTag(boolean enable) {
    }
}
