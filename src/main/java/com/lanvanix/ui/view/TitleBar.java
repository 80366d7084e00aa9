/*
 * Reusable title bar that inflates a layout with a left icon and text, a centered title, a right
 * icon and text, and a divider line. The constructor first sets these children up from XML
 * attributes, and chainable setters let code change texts, images, background and click listeners
 * later. The background attribute and setter change the inner bar layout's background, not this
 * view's own.
 */
package com.lanvanix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lanvanix.R;

public class TitleBar extends RelativeLayout {
    /**
     * Inner root of the inflated layout, and the target of every background change here.
     */
    private RelativeLayout rl_titlebar;
    private ImageView titlebar_iv_left;
    private TextView titlebar_tv_left;
    private TextView titlebar_tv;
    private ImageView titlebar_iv_right;
    private TextView titlebar_tv_right;
    private View line;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // initView must run before parseAttrs, because parseAttrs writes into the child views that
        // initView finds.
        super(context, attrs);
        // 初始化页面
        initView(context);
        // 解析属性
        parseAttrs(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        rl_titlebar = findViewById(R.id.rl_titlebar);
        titlebar_iv_left = findViewById(R.id.titlebar_iv_left);
        titlebar_tv_left = findViewById(R.id.titlebar_tv_left);
        titlebar_tv = findViewById(R.id.titlebar_tv);
        titlebar_iv_right = findViewById(R.id.titlebar_iv_right);
        titlebar_tv_right = findViewById(R.id.titlebar_tv_right);
        line = findViewById(R.id.line);
    }

    /**
     * Each attribute is read at its index in R.styleable.TitleBar, named by the generated
     * R.styleable.TitleBar_* constant.
     */
    private void parseAttrs(Context context, AttributeSet attrs) {
        // 通过属性工具获得属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // 设置左侧文本
        String leftText = typedArray.getString(R.styleable.TitleBar_leftText);
        titlebar_tv_left.setText(leftText);

        // 设置标题文本
        String title = typedArray.getString(R.styleable.TitleBar_title);
        titlebar_tv.setText(title);

        // 设置右侧文本
        String rightText = typedArray.getString(R.styleable.TitleBar_rightText);
        // The right text view is made visible only for a non-empty attribute; with none, it keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(rightText)) {
            titlebar_tv_right.setVisibility(VISIBLE);
            titlebar_tv_right.setText(rightText);
        }
        // 设置右侧按钮
        Drawable rightIcon = typedArray.getDrawable(R.styleable.TitleBar_rightIcon);
        if (rightIcon != null) {
            titlebar_iv_right.setVisibility(VISIBLE);
            titlebar_iv_right.setImageDrawable(rightIcon);
        }
        // 设置左侧按钮
        boolean leftIconVisable = typedArray.getBoolean(R.styleable.TitleBar_leftIconVisible, true);
        titlebar_iv_left.setVisibility(leftIconVisable ? VISIBLE : GONE);
        Drawable mTitleBarBackground = typedArray.getDrawable(R.styleable.TitleBar_titleBackground);
        if (mTitleBarBackground != null) {
            rl_titlebar.setBackgroundDrawable(mTitleBarBackground);
        }

        // The divider stays hidden unless lineVisible is true.
        boolean lineVisable = typedArray.getBoolean(R.styleable.TitleBar_lineVisible, false);
        line.setVisibility(lineVisable ? VISIBLE : GONE);

        // Recycled only after the last read, since the TypedArray must not be used once it is
        // returned.
        typedArray.recycle();
    }

    public TitleBar setLeftText(String text) {
        titlebar_tv_left.setText(text);
        return this;
    }

    public TitleBar setLeftText(@StringRes int resId) {
        titlebar_tv_left.setText(resId);
        return this;
    }

    public TitleBar setRightText(String text) {
        // Unlike the attribute path, this shows the right text even for an empty string.
        titlebar_tv_right.setVisibility(VISIBLE);
        titlebar_tv_right.setText(text);
        return this;
    }

    public TitleBar setRightTvColor(int color) {
        titlebar_tv_right.setTextColor(color);
        return this;
    }

    public TitleBar setRightText(@StringRes int resId) {
        titlebar_tv_right.setVisibility(VISIBLE);
        titlebar_tv_right.setText(resId);
        return this;
    }

    public TitleBar setRightImage(@DrawableRes int resId) {
        titlebar_iv_right.setVisibility(VISIBLE);
        titlebar_iv_right.setImageResource(resId);
        return this;
    }

    /**
     * Each listener attaches to one child view, so taps elsewhere on the bar reach none of them.
     */
    public TitleBar setLeftIvClickListener(OnClickListener listener) {
        titlebar_iv_left.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftTvClickListener(OnClickListener listener) {
        titlebar_tv_left.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightIvClickListener(OnClickListener listener) {
        titlebar_iv_right.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightTvClickListener(OnClickListener listener) {
        titlebar_tv_right.setOnClickListener(listener);
        return this;
    }


    /**
     * Takes a resource ID rather than a Drawable, so it overloads View.setBackground and colors
     * the inner bar layout, not this view.
     */
    public TitleBar setBackground(@DrawableRes int resId) {
        rl_titlebar.setBackgroundResource(resId);
        return this;
    }

    /**
     * Exposes the right text view for changes that no setter here covers.
     */
    public TextView getRightTv() {
        return titlebar_tv_right;
    }

}
