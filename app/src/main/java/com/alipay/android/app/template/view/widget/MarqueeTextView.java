/*
 * A TextView that always reports itself focused and passes only focus gains, for the view or its
 * window, on to TextView, so TextView never handles a loss of focus.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // 使textView 默认获取焦点，可以保证字符串超过总长度时，可以实现循环滚动和动画
        if (focused) {// 关键是这句
            // Focus losses are dropped here, so TextView never sees the view lose focus.
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // 同onFocusChanged
        if (hasWindowFocus) {// 关键是这句
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Returns true whatever the real focus state is, for every caller that asks this view.
     */
    @Override
    public boolean isFocused() {
        // 这里也要返回true
        return true;
    }

}
