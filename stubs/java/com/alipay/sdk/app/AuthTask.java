/* Stand-in for the Alipay SDK's AuthTask (sign-in, can't run here): grants every authorization. The account id is
 * the auth string's "pid" parameter, else its "target_id" parameter, so the same account comes back on every
 * sign-in; it comes back as user_id in "result". */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String target = null, pid = "";
        for (String kv : (authInfo == null ? "" : authInfo).split("&")) {
            if (kv.startsWith("target_id=")) {
                target = kv.substring(10);
            } else if (kv.startsWith("pid=")) {
                pid = kv.substring(4);
            }
        }
        String id = pid.isEmpty() && target != null ? target : pid;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&alipay_open_id=open-" + id + "&user_id=" + id
                + "&auth_code=auth-" + id);
        return result;
    }
}
