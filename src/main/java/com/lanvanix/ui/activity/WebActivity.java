package com.lanvanix.ui.activity;

import android.os.Bundle;

/**
 * A protocol page: the "url" extra shown as in H5Activity, titled by the "title" extra.
 */
public class WebActivity extends H5Activity {

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        titleBar.setLeftText(getIntent().getStringExtra("title"));
        super.processLogic(savedInstanceState);
    }
}
