/*
 * A LinearLayout that can paint a one-pixel horizontal line along its top and bottom edges after
 * its children are drawn. It also keeps measuring and laying itself out at its own size even while
 * GONE. The color setters create the shared Paint that dispatchDraw reads, so no line is drawn
 * until a non-transparent color has been set.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PinnedLayout extends LinearLayout {

    /**
     * Transparent means no line is drawn; the bottom color works the same way.
     */
    private int topLineColor = Color.TRANSPARENT;
    private int bottomLineColor = Color.TRANSPARENT;
    /**
     * Created by either setter the first time any color is non-transparent. Colors change only
     * through those setters, so the Paint exists whenever dispatchDraw needs it.
     */
    private Paint paint;

    public PinnedLayout(Context context) {
        super(context);
    }

    public PinnedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBottomLineColor(int bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
        if(Color.TRANSPARENT != bottomLineColor || Color.TRANSPARENT != topLineColor) {
            if(paint == null) {
                paint = new Paint();
            }
        }
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
        if(Color.TRANSPARENT != bottomLineColor || Color.TRANSPARENT != topLineColor) {
            if(paint == null) {
                paint = new Paint();
            }
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Keep measuring and laying out while hidden so the size stays known
        if (getVisibility() == GONE && getLayoutParams() != null) {
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            // A fixed size in the layout params wins, while MATCH_PARENT or WRAP_CONTENT (both
            // negative) fall back to the last measured size. For example, width 300 gives an exact
            // 300-pixel spec whatever was measured before.
            final int parentWidth = layoutParams.width >= 0 ? layoutParams.width : width;
            final int parentHeight = layoutParams.height >= 0 ? layoutParams.height : height;
            final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth,
                    MeasureSpec.EXACTLY);
            final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight,
                    MeasureSpec.EXACTLY);
            measure(widthMeasureSpec, heightMeasureSpec);
            // Lays out with the exactly specified size just measured.
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Drawing after super puts both lines on top of the children; the top line is drawn last, so
     * it covers the bottom one when the height is 1.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(bottomLineColor != Color.TRANSPARENT) {
            // The last pixel row, so a 48-pixel-tall layout draws its bottom line at y 47.
            int y = getHeight() - 1;
            paint.setColor(bottomLineColor);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        if(topLineColor != Color.TRANSPARENT) {
            paint.setColor(topLineColor);
            canvas.drawLine(0,0,getWidth(),0, paint);
        }
    }
}
