/* Small replacement for the XPopup library, written here from the app's calls: a Dialog on the
   bound layout, filling its tv_title, tv_content, tv_cancel and tv_confirm. Confirm runs the
   listener then dismisses; cancel dismisses. */
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Each show() builds a new Dialog on the bound layout, sized to 85% of the screen width; its text
 * views are found by resource name, and one the layout lacks is skipped.
 */
public class ConfirmPopupView {

    private final Context context;
    private final CharSequence title, content;
    private final OnConfirmListener confirmListener;
    private CharSequence cancelText = "取消", confirmText = "确定";
    private int layoutId;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmListener = confirmListener;
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without bindLayout the id stays 0 and this call fails, whereas the library falls back to
        // its own confirm layout.
        dialog.setContentView(layoutId);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fill(dialog, "tv_title", title, null);
        fill(dialog, "tv_content", content, null);
        fill(dialog, "tv_cancel", cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fill(dialog, "tv_confirm", confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onConfirm();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    // The ids are looked up by name, as the layout is the app's own.
    private static void fill(Dialog dialog, String idName, CharSequence text, View.OnClickListener click) {
        Context c = dialog.getContext();
        TextView view = dialog.findViewById(c.getResources().getIdentifier(idName, "id", c.getPackageName()));
        if (view == null) return;
        view.setText(text);
        if (click != null) view.setOnClickListener(click);
    }
}
