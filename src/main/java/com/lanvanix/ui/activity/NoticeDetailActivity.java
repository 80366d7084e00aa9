/*
 * Reads a Message from the intent and fills the title, date, WebView and picture from it. Tapping
 * the picture opens ShowImageActivity. The click handler reads the message field that processLogic
 * stores, so processLogic must have run before any tap.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.model.Message;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * One notice or message (the "data" extra): title, date, its HTML content and its picture, which
 * opens full screen.
 */
public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pic)
    ImageView pic;
    private Message message;

    @Override
    protected int getLayout() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Callers must put a Message under "data", because the fields below are read without a
        // null check.
        message = (Message) getIntent().getSerializableExtra("data");
        tvTitle.setText(message.info_title);
        tvDate.setText(message.createtime);
        // Renders the content string as an HTML document in UTF-8 instead of loading a URL.
        webView.loadDataWithBaseURL(null, message.content, "text/html", "utf-8", null);
        // An empty or null image hides the view, and a GONE view takes no taps, so the click
        // listener only ever sees a non-empty path.
        if (TextUtils.isEmpty(message.image)) {
            pic.setVisibility(View.GONE);
        } else {
            ImageLoaderUtils.displayImage(mContext, message.image, pic);
        }
    }

    @Override
    protected void setListener() {
        pic.setOnClickListener(v -> {
            // ShowImageActivity takes a list of paths under "data", so the single image is wrapped
            // in a one-element list.
            ArrayList<String> paths = new ArrayList<>();
            paths.add(message.image);
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("data", paths);
            startActivity(intent);
        });
    }
}
