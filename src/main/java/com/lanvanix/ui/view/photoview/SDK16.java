/*
 * Wraps View.postOnAnimation, which runs the runnable on the next animation frame.
 */
package com.lanvanix.ui.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
