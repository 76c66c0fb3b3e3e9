/*
 * A LinearLayout that never positions its children and, in its own touch handling, consumes only
 * the end of a gesture (up or cancel) while reporting every other action as unhandled.
 */
package com.alibaba.wireless.v5.search.searchimage.view;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 点击区域控制
 */
public class SearchUpLayout extends LinearLayout {

    public SearchUpLayout(Context context) {
        this(context, null);
    }

    public SearchUpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchUpLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left empty, so child views are never positioned by this layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so actions from any pointer match the plain
        // constants below.
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel return true; down, move and any unlisted action fall through to
                // false.
                return true;
        }
        return false;
    }

}
