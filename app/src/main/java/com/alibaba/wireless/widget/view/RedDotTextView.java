package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view with an unread badge at its top right. */
public class RedDotTextView extends TextView {

    private final RedDotBadge badge = new RedDotBadge(this);

    public RedDotTextView(Context context) {
        super(context);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows num in the badge, or only a dot if !showNum; 0 or less shows none. */
    public void setUnReadNum(int num, boolean showNum) {
        badge.set(num, showNum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas);
    }
}
