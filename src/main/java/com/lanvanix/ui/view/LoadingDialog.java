/*
 * Builds and shows a no-title dialog in code: a vertical, centred layout with a spinner above the
 * message, padded on every side by 20 dp converted through CommonUtil.dip2px. The caller gets back
 * a dialog that is already showing and must dismiss it.
 */
package com.lanvanix.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvanix.utils.CommonUtil;

/**
 * A shown, not cancelable-by-outside-touch dialog with a spinner and a line of text.
 */
public class LoadingDialog {

    /**
     * Shows the fixed default message.
     */
    public static Dialog show(Activity activity) {
        return show(activity, "加载中...");
    }

    public static Dialog show(Context context, String msg) {
        int pad = CommonUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setText(msg);
        // Half the padding goes between spinner and text. At density 2, pad is 40 px and the gap
        // is 20 px.
        tvMsg.setPadding(0, pad / 2, 0, 0);
        layout.addView(tvMsg);
        Dialog dialog = new Dialog(context);
        // Has to come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
