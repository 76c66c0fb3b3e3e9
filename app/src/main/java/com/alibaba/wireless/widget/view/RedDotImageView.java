package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image button with an unread badge at its top right. */
public class RedDotImageView extends ImageView {

    private final RedDotBadge badge = new RedDotBadge(this);

    public RedDotImageView(Context context) {
        super(context);
    }

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedDotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows num in the badge, or only a dot if !showNum; 0 or less shows none. */
    public void setUnReadNum(int num, boolean showNum) {
        badge.set(num, showNum);
    }

    /** Shows (VISIBLE) or hides (GONE, INVISIBLE) the badge. */
    public void setDotVisibility(int visibility) {
        badge.setVisible(visibility == VISIBLE);
    }

    public void setNumColor(int color) {
        badge.setNumColor(color);
    }

    /** A red badge (the number colour is set apart). */
    public void setWhiteNumRedBackgroud() {
        badge.setBackgroundColor(Color.RED);
    }

    /** A white badge (the number colour is set apart). */
    public void setBlackNumWhiteBackgroud() {
        badge.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas);
    }
}
