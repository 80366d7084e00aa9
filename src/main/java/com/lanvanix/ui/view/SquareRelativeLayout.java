/*
 * RelativeLayout that makes its height equal to its width, so it lays out as a square.
 */
package com.lanvanix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取最终宽高
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
        );
        // 设置当前控件的宽高，让高等同于宽
        int spec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth(), MeasureSpec.EXACTLY);
        // The width from the first pass becomes an EXACTLY spec for both sides, so a 300px-wide
        // view measures 300x300; under an UNSPECIFIED width spec, getDefaultSize returns 0 and the
        // square collapses to zero.
        super.onMeasure(spec, spec);
    }
}
