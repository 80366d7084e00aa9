/* Stand-in for Tencent TBS's document reader (native renderer, can't run here): accepts every file type and shows
 * the opened file's name and size (Bundle key "filePath") in a TextView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object args, Object result);
    }

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean preOpen(String fileType, boolean download) {
        return true;
    }

    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        File file = new File(path == null ? "" : path);
        text.setText(file.getName() + "\n" + file.length() + " B");
    }

    public void onStop() {
        removeAllViews();
    }
}
