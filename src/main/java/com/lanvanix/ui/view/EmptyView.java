/*
 * Custom placeholder view that inflates a layout holding an image, a hint text and a button. It
 * switches between two states: hint mode shows the image and text, and button mode shows only the
 * button with its click listener. The setters and state methods return this, so calls can be
 * chained, for example setText(...).setImageResource(...).showHint().
 */
package com.lanvanix.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvanix.R;

public class EmptyView extends RelativeLayout {

    private ImageView ivHint;
    private TextView tvHint;
    private Button btnLoad;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_empty_view, this);
        ivHint = findViewById(R.id.ivHint);
        tvHint = findViewById(R.id.tvHint);
        btnLoad = findViewById(R.id.btnLoad);
        // Fills the parent when added in code without params; params from an XML tag replace
        // these.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    public EmptyView setText(String text) {
        tvHint.setText(text);
        return this;
    }

    public EmptyView setImageResource(int resId) {
        ivHint.setImageResource(resId);
        return this;
    }

    public EmptyView showHint() {
        btnLoad.setVisibility(GONE);
        ivHint.setVisibility(VISIBLE);
        tvHint.setVisibility(VISIBLE);
        return this;
    }

    public EmptyView showButton(String txt, OnClickListener listener) {
        ivHint.setVisibility(GONE);
        tvHint.setVisibility(GONE);
        // A null or empty label keeps the button's current text.
        if (!TextUtils.isEmpty(txt)) {
            btnLoad.setText(txt);
        }
        // 显示加载按钮，绑定事件
        btnLoad.setVisibility(VISIBLE);
        btnLoad.setOnClickListener(listener);
        return this;
    }

    /**
     * Passes null, so the existing label stays.
     */
    public EmptyView showButton(OnClickListener listener) {
        return showButton(null, listener);
    }
}
