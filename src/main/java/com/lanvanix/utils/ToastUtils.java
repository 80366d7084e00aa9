/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queueing another.
 */
package com.lanvanix.utils;

import android.os.Looper;
import android.widget.Toast;

import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;

public class ToastUtils {

    private static Toast mToast;

    public static void showToast(final CharSequence text) {
        // Calls from other threads are handed to AppClient's delivery to show the toast.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            AppClient.getDelivery().post(() -> show(text));
        }
    }

    private static void show(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
