/*
 * A TextView that reports taps on its right or left compound drawable to listeners and, when a
 * left drawable exists, draws the drawable and text as one centered block. On ACTION_DOWN the
 * right zone is tested before the left, and a hit returns true so the default TextView handling is
 * skipped for that event; every other touch falls through to super. onDraw only shifts the canvas,
 * leaving the real layout to TextView.
 */
package com.alibaba.wireless.v5.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Tools;

public class V5HomeSeachTextView extends TextView {

    public DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;

    public V5HomeSeachTextView(Context context) {
        super(context);
    }

    public V5HomeSeachTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V5HomeSeachTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    /**
     * drawableLeft
     */
    final int DRAWABLE_LEFT = 0;
    /**
     * drawableTop
     */
    final int DRAWABLE_TOP = 1;
    /**
     * drawableRight
     */
    final int DRAWABLE_RIGHT = 2;
    /**
     * drawableBottom
     */
    final int DRAWABLE_BOTTOM = 3;

    /**
     * The right zone wins when both zones overlap in a narrow view. Example: width 300 px, right
     * drawable 40 px and 8 dp as 16 px makes the right zone x from 244 and the left zone, for a 40
     * px drawable, x up to 56.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mRightListener != null) {
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // getX and getWidth are both in this view's own coordinates.
                    // The zone is the drawable's width plus 8 dp.
                    if (drawableRight != null
                            && event.getX() >= (getWidth() - drawableRight.getBounds().width() - Tools.dip2px(8))) {
                        mRightListener.onDrawableRightClick(this);
                        return true;
                    }
                }

                if (mLeftListener != null) {
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    // Mirrors the right zone from the left edge: drawable width plus 8 dp.
                    if (drawableLeft != null
                            && event.getX() <= (drawableLeft.getBounds().width() + Tools.dip2px(8))) {
                        mLeftListener.onDrawableLeftClick(this);
                        return true;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Center the left drawable together with the text
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            // Half the unused width shifts everything right: width 300, text 100, drawable 40 and
            // padding 10 give a body of 150 and a shift of 75.
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2f, 0);
        }
        super.onDraw(canvas);
    }


    /**
     * Called on ACTION_DOWN in the right zone with this view.
     */
    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }
}
