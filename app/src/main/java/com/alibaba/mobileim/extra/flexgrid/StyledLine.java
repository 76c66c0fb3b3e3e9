/*
 * Custom View that draws one straight line through the middle of its bounds in a set colour. The
 * line is horizontal or vertical, solid or dashed. The style, orientation, colour and dash fields
 * are plain settings read on each onDraw. The setters only store values, so a change shows on the
 * next redraw.
 */
package com.alibaba.mobileim.extra.flexgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

public class StyledLine extends View{
    /**
     * DASH_LINE gives a dashed stroke; LINE and any other value, including the default 0, draw a
     * plain stroke.
     */
    private int style;

    /**
     * LINE_VERTICAL draws vertically; LINE_HORIZONTAL and any other value, including the default
     * 0, draw horizontally.
     */
    private int orientation;

    /**
     * ARGB colour, opaque black by default.
     */
    private int color = 0xFF000000;

    /**
     * Dash lengths in pixels, used only when style is DASH_LINE.
     */
    private int dashGap = 2;

    private int dashWidth = 2;


    public static final int LINE_VERTICAL = 1; //竖线
    public static final int LINE_HORIZONTAL = 2; //横线
    public static final int DASH_LINE = 3; //虚线
    public static final int LINE  = 4;  //实心线




    public StyledLine(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint and Path are made on each draw, which is what the lint suppression above
        // covers.
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        if(this.style == LINE){
            // solid line keeps the plain stroke
        }else if(this.style == DASH_LINE){
            // Intervals alternate drawn and skipped. With the defaults that is 2 px drawn, then 2
            // px skipped, starting 1 px into the pattern.
            PathEffect effects = new DashPathEffect(new float[]{dashWidth, dashGap, dashWidth, dashGap}, 1);
            p.setPathEffect(effects);
        }else{
            p.setStyle(Paint.Style.STROKE);
        }
        p.setColor(color);
        Path path = new Path();
        if (orientation == LINE_HORIZONTAL) {
            // Integer division places the line, e.g. a height of 5 puts it at y 2.
            path.moveTo(0, getHeight()/2);
            path.lineTo(getWidth(), getHeight()/2);
        } else if (orientation == LINE_VERTICAL) {
            path.moveTo(getWidth()/2, 0);
            path.lineTo(getWidth()/2, getHeight());
        } else {
            path.moveTo(0, getHeight()/2);
            path.lineTo(getWidth(), getHeight()/2);
        }
        canvas.drawPath(path, p);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDashGap() {
        return dashGap;
    }

    public void setDashGap(int dashGap) {
        this.dashGap = dashGap;
    }

    public int getDashWidth() {
        return dashWidth;
    }

    public void setDashWidth(int dashWidth) {
        this.dashWidth = dashWidth;
    }
}
