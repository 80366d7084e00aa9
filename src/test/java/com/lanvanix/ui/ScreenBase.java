package com.lanvanix.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanix.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the screen tests: texts on screen, list rows and the app's AlertDialogs. */
public abstract class ScreenBase extends AppTestBase {
    /** Texts of the shown TextViews (buttons included) under v, in tree order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the shown view under root that reads text. */
    static void tap(View root, String text) {
        View v = byText(root, text);
        if (v == null) throw new AssertionError("no view reads " + text + " in " + texts(root));
        v.performClick();
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The list's row at pos once laid out, scrolled into view. */
    static View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        if (rv.findViewHolderForAdapterPosition(pos) == null) rv.scrollToPosition(pos);
        waitUntil(() -> (h[0] = rv.findViewHolderForAdapterPosition(pos)) != null);
        return h[0].itemView;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The AlertDialog shown after prev (null: any), once it shows. */
    static AlertDialog alertAfter(Dialog prev) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != prev && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** Taps item pos of a list dialog (setItems / setSingleChoiceItems). */
    static void pick(AlertDialog d, int pos) {
        ListView lv = d.getListView();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        idle();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
