/*
 * View whose background color is set from a color string and which keeps the screen width and half
 * of it for later use. minHeight and maxHeight are fixed in pixels when the view is created.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.util.DensityUtil2;

public class HomeBezierView2B extends View {
    private int windowWidth = 0;
    private int halfWindowWidth = 0;
    private final int minHeight = dipToPixel(70f);
    /**
     * 60 dp above minHeight, so 130 dp in all.
     */
    private final int maxHeight = dipToPixel(60f) + minHeight;

    public HomeBezierView2B(Context context) {
        this(context, null);
    }

    public HomeBezierView2B(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBezierView2B(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int dipToPixel(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 70 dp at density 2.75 gives
        // 193 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBgColor(String bgColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int color =  Color.parseColor(bgColor);
        setBackgroundColor(color);
    }

    /**
     * Needs a call after screen size changes; the fields stay 0 until it is called.
     */
    public void updateWindowWidth() {
        windowWidth = DensityUtil2.getScreenWidth();
        halfWindowWidth = windowWidth / 2;
    }
}
