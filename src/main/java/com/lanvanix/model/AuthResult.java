/*
 * Pulls three strings from the map an Alipay auth call returns. resultStatus is read directly,
 * while result_code and user_id come from splitting the "result" string on '&' and each pair at
 * its first '='. Any field that is not found stays null.
 */
package com.lanvanix.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads an Alipay authorization result: "resultStatus", and "result" as "k=v&k=v" pairs
 * (result_code, user_id, ...). With removeBrackets, a value's enclosing quotes or braces are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String userId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // A missing or empty "result" leaves only resultStatus set.
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            // Pairs without '=' are skipped.
            if (i < 0) continue;
            String value = pair.substring(i + 1);
            // When a value starts with a quote or brace, its first and last characters are
            // dropped, e.g. "{abc}" gives abc; a one-character value is kept as is.
            if (removeBrackets && value.length() > 1 && "\"{".indexOf(value.charAt(0)) >= 0)
                value = value.substring(1, value.length() - 1);
            // Keys other than result_code and user_id are ignored; if a key repeats, its last
            // value wins.
            switch (pair.substring(0, i)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }
}
