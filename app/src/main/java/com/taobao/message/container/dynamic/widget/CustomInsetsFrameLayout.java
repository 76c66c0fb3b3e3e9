/*
 * Records each system window inset it receives, then hands only the bottom one on to the standard
 * frame layout handling, so the left, right and top insets are never applied.
 */
package com.taobao.message.container.dynamic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomInsetsFrameLayout extends FrameLayout {

    /**
     * Order is left, top, right, bottom, and all stay zero until fitSystemWindows first runs.
     */
    private int[] mInsets = new int[4];

    public CustomInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public CustomInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Returns the live array, so callers see later updates.
     */
    public final int[] getInsets() {
        return mInsets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        mInsets[3] = insets.bottom;

        //去掉左右和上侧窗口边距

        insets.left = 0;
        insets.top = 0;
        insets.right = 0;


        // The bottom inset is kept, so only it reaches the default handling.
        return super.fitSystemWindows(insets);
    }



}
