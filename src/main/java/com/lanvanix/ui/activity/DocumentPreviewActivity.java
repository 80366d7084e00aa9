/*
 * Shows a local document in a TbsReaderView that fills the rlRoot layout. start() passes the path
 * as the filePath extra; processLogic creates the reader, adds it to the layout and opens the
 * file, and onDestroy stops the reader.
 */
package com.lanvanix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文档查看器
 */

public class DocumentPreviewActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;

    private TbsReaderView readerView;

    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, DocumentPreviewActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_document_preview;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //创建TbsReaderView对象
        readerView = new TbsReaderView(this, this);
        //将该控件添加到布局中
        rlRoot.addView(readerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //显示文档
        displayFile();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 显示文档
     */
    private void displayFile() {
        String filePath = getIntent().getStringExtra("filePath");
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putBoolean("menu_show", false);
        // Scratch directory under external storage, handed to the reader as tempPath.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + File.separator + "temp");
        // preOpen gets the extension without its dot, and the file is opened only when it returns
        // true; otherwise the screen stays blank.
        boolean canOpen = readerView.preOpen(getFileType(filePath), false);
        if (canOpen) {
            readerView.openFile(bundle);
        }
    }

    /**
     * Returns the text after the last dot, e.g. "/sdcard/a.report.pdf" gives "pdf"; a null or
     * empty name, a name with no dot, or one ending in a dot gives "".
     */
    private String getFileType(String name) {
        String type = "";
        if (TextUtils.isEmpty(name)) {
            return type;
        }
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex <= -1) {
            return type;
        }
        type = name.substring(dotIndex + 1);
        return type;
    }

    @Override
    public void onCallBackAction(Integer action, Object args, Object result) {

    }

    @Override
    protected void onDestroy() {
        // Guards against processLogic never having created the reader.
        if (readerView != null) {
            //记得销毁,等关闭当前界面时执行销毁资源操作
            readerView.onStop();
        }
        super.onDestroy();
    }
}
