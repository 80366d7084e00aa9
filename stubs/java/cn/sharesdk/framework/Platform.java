/* Stand-in for ShareSDK (third-party sign-in, can't run here): showUser completes on a background thread, as the
 * real one does, with a user map: "unionid" from System property "lanvanix.wechat.unionid" (default
 * "wx-union-1001"), "openid", "nickname", "headimgurl". */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFO = 8;
    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        PlatformActionListener l = listener;
        new Thread(() -> {
            String unionid = System.getProperty("lanvanix.wechat.unionid", "wx-union-1001");
            HashMap<String, Object> res = new HashMap<>();
            res.put("unionid", unionid);
            res.put("openid", "openid-" + unionid);
            res.put("nickname", "微信用户");
            res.put("headimgurl", "");
            if (l != null) {
                l.onComplete(this, ACTION_USER_INFO, res);
            }
        }).start();
    }
}
