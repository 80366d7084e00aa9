/*
 * Context helpers that report whether an active network is connected and convert dp to px.
 */
package com.lanvanix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5, so
        // 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
