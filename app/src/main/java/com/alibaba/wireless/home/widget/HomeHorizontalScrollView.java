/*
 * Draws a custom horizontal scroll indicator: a short track centered near the bottom edge, with a
 * thumb whose width and offset follow the visible fraction and scroll position of the content. The
 * constructor turns off the built-in scroll bar. onDraw recomputes the track bounds on every
 * frame, then paints the track and then the thumb with one shared Paint. setHighVersion switches
 * between a thin flat bar with a solid thumb and a thicker rounded bar with a three-stop gradient
 * thumb. The color setters, invisibleScrollBar and visibleTrackColor change the colors that the
 * next draw reads.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.viewpager2.ViewPager2HorizontalScrollView;

import ui.dimen.SystemUtil;

public class HomeHorizontalScrollView extends ViewPager2HorizontalScrollView {
    /**
     * Static instrumentation hook checked at the start of each method except the constructor; when
     * InstrumentAPI.support reports that method's key, the call and its arguments go to
     * surgeon$dispatch and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Default ARGB colors; visibleTrackColor restores exactly these values, and invisibleScrollBar
     * sets them all to 0, which is fully transparent.
     */
    private int scrollBarTrackColor = 0xFFD4D8DE;
    private int scrollBarThumbColor = 0xFFFF6D2A;
    private int scrollBarThumbBeginColor = 0xFFFD844D;
    private int scrollBarThumbMiddleColor = 0xFFFD5A1E;
    private int scrollBarThumbEndColor = 0xFFFF4000;
    /**
     * Selects the gradient thumb over the solid scrollBarThumbColor in onDraw; it is changed only
     * through setHighVersion.
     */
    private boolean isHighVersion = false;
    /**
     * Reused on every frame so onDraw allocates no rectangles; scrollBarRectF is the track and
     * thumbRectF is the thumb inside it.
     */
    private RectF scrollBarRectF = new RectF();
    private RectF thumbRectF = new RectF();

    private int scrollBarWidth;
    private int scrollBarHeight;
    private int scrollBarMarginBottom = DensityUtil2.dipToPixel(0.0F);

    private float radii; // 水平滚动条圆弧半径

    /**
     * Gradient colors read by the LinearGradient in onDraw; the begin, middle and end setters
     * write here directly, so these entries can differ from the scalar fields above.
     */
    private int colors[] = new int[3];
    /**
     * Gradient stops: the begin color sits at the thumb start, the middle color at 60% of its
     * length and the end color at its far edge.
     */
    float positions[] = {0.0f, 0.6f, 1.0f};

    private Paint rectPaint;

    public HomeHorizontalScrollView(Context context) {
        super(context);
        // Turns off the framework scroll bar so that only the bar drawn in onDraw shows.
        setHorizontalScrollBarEnabled(false);

        // These are the same sizes as the non-high-version branch of setHighVersion.
        scrollBarWidth = SystemUtil.parseSize(context, "24", -1);
        scrollBarHeight = SystemUtil.parseSize(context, "2", -1);
        radii = SystemUtil.parseSize(context, "0", -1);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        colors[0] = scrollBarThumbBeginColor;
        colors[1] = scrollBarThumbMiddleColor;
        colors[2] = scrollBarThumbEndColor;
    }

    /**
     * Centers the track horizontally and pins its bottom scrollBarMarginBottom above the view's
     * bottom edge, using the view's own width and height. getScrollX is added because the canvas
     * passed to onDraw is already translated by the scroll offset; for example, width 1080, bar 72
     * and scrollX 500 give left 504 + 500 = 1004, which still appears centered on screen.
     */
    private void setHorizontalScrollBarBounds(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        int right = getRight() - getLeft();
        int bottom = getBottom() - getTop();
        scrollBarRectF.top = bottom - scrollBarHeight - scrollBarMarginBottom;
        int scrollBarLeft = (right - scrollBarWidth) / 2 + getScrollX();
        scrollBarRectF.left = scrollBarLeft;
        scrollBarRectF.right = scrollBarLeft + scrollBarWidth;
        scrollBarRectF.bottom = bottom - scrollBarMarginBottom;
    }

    public void invisibleScrollBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        scrollBarTrackColor = 0;
        scrollBarThumbColor = 0;
        colors[0] = scrollBarThumbBeginColor=0;
        colors[1] = scrollBarThumbMiddleColor=0;
        colors[2] = scrollBarThumbEndColor=0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);

        setHorizontalScrollBarBounds();
      
        rectPaint.setColor(scrollBarTrackColor);
        canvas.drawRoundRect(scrollBarRectF,radii,radii, rectPaint);
        
        // The thumb width is the visible share of the range, and its offset spreads the scroll
        // offset over the track space the thumb does not take. For example, with range 1000,
        // extent 250, offset 375 and track 24: thumbW = round(24*250/1000) = 6 and thumbMoveW =
        // round(18*375/750) = 9, so the thumb spans left+9 to left+15.
        int totalWidth = computeHorizontalScrollRange();
        int movedWidth = computeHorizontalScrollOffset();
        int screenWidth = computeHorizontalScrollExtent();
        float rectWidth = scrollBarRectF.width();
        int thumbW = Math.round(rectWidth * screenWidth / totalWidth);
        int thumbMoveW = Math.round((rectWidth - thumbW) * movedWidth / (totalWidth - screenWidth));
        thumbRectF.set(scrollBarRectF.left + thumbMoveW, scrollBarRectF.top, scrollBarRectF.left + thumbMoveW + thumbW, scrollBarRectF.bottom);
        // The gradient runs corner to corner across the current thumb rectangle, so it is rebuilt
        // on every frame as the thumb moves.
        if (isHighVersion) {
            LinearGradient linearGradient = new LinearGradient(
                    scrollBarRectF.left + thumbMoveW,
                    scrollBarRectF.top,
                    scrollBarRectF.left + thumbMoveW + thumbW,
                    scrollBarRectF.bottom,
                    colors, positions, Shader.TileMode.CLAMP);
            rectPaint.setShader(linearGradient);
        } else {    
            rectPaint.setColor(scrollBarThumbColor);
        }
        canvas.drawRoundRect(thumbRectF, radii, radii, rectPaint);
        // The shader must be cleared because it overrides setColor; otherwise the next frame's
        // track would be painted with the old gradient.
        rectPaint.setShader(null);
    }

    // 是否为采用高版本的水平滚动条
    public void setHighVersion(boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, b});
            return;
        }
        // Besides setting the flag, this swaps all three size values; passing false restores the
        // sizes the constructor uses.
        isHighVersion = b;
        if (isHighVersion) {
            scrollBarWidth = SystemUtil.parseSize(getContext(), "21", -1);
            scrollBarHeight = SystemUtil.parseSize(getContext(), "4", -1);
            radii = SystemUtil.parseSize(getContext(), "2", -1);
        } else {
            scrollBarWidth = SystemUtil.parseSize(getContext(), "24", -1);
            scrollBarHeight = SystemUtil.parseSize(getContext(), "2", -1);
            radii = SystemUtil.parseSize(getContext(), "0", -1);
        }
    }

    /**
     * Updates only colors[0], which the gradient thumb uses, so scrollBarThumbBeginColor keeps its
     * value. If Color.parseColor cannot parse the string, the exception is swallowed and the
     * previous color stays.
     */
    public void setScrollBarThumbBeginColor(String color){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, color});
            return;
        }
        try {
            colors[0] = Color.parseColor(color);
        } catch (Throwable e) {
        }
    }

    /**
     * Sets the solid thumb color used while the high-version flag is off; if the string cannot be
     * parsed, the color stays unchanged.
     */
    public void setScrollBarThumbColor(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, color});
            return;
        }
        try {
            scrollBarThumbColor = Color.parseColor(color);
        } catch (Throwable e) {
        }
    }

    /**
     * Updates only colors[2], the far-edge gradient color; unparseable input leaves it as it was.
     */
    public void setScrollBarThumbEndColor(String color){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, color});
            return;
        }
        try {
            colors[2] = Color.parseColor(color);
        } catch (Throwable e) {
        }
    }

    /**
     * Updates only colors[1], the gradient color at the 60% stop; unparseable input leaves it as
     * it was.
     */
    public void setScrollBarThumbMiddleColor(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, color});
            return;
        }
        try {
            colors[1] = Color.parseColor(color);
        } catch (Throwable e) {
        }
    }

    /**
     * Sets the track color drawn under the thumb in both modes; unparseable input keeps the
     * previous value.
     */
    public void setScrollBarTrackColor(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, color});
            return;
        }
        try {
            scrollBarTrackColor = Color.parseColor(color);
        } catch (Throwable e) {
        }
    }

    /**
     * Undoes invisibleScrollBar by restoring the same defaults as the field initializers, which
     * also discards any colors set through the string setters.
     */
    public void visibleTrackColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        scrollBarTrackColor = 0xFFD4D8DE;
        scrollBarThumbColor = 0xFFFF6D2A;
        colors[0] = scrollBarThumbBeginColor = 0xFFFD844D;
        colors[1] = scrollBarThumbMiddleColor = 0xFFFD5A1E;
        colors[2] = scrollBarThumbEndColor = 0xFFFF4000;
    }

}
