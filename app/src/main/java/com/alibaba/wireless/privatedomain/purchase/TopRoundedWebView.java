/*
 * A web view that clips its drawing to a rounded outline before the superclass draws the page.
 * onLayout caches the view's width and height, and onDraw builds the clip path from those values
 * and the corner radius.
 */
package com.alibaba.wireless.privatedomain.purchase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class TopRoundedWebView extends AliWebView {
    float width;
    float height = 0;
    /**
     * Corner radius in dp; onDraw converts it to pixels on every draw.
     */
    private int radius = 14;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public TopRoundedWebView(Context context) {
        super(context);
    }
    public TopRoundedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TopRoundedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scaleY = this.getScaleY();
        int mRadius = DisplayUtil.dipToPixel(radius);
        // No clipping happens until layout has given a size above 1 pixel in each direction, so
        // any draw before layout is unclipped. Each corner is a quadratic curve whose control
        // point is the corner itself; with r as the radius in pixels, the top-right corner runs
        // from (width - r, 0) through the control point (width, 0) to (width, r).
        if(width > 1 && height > 1){
            Path path = new Path();
            path.moveTo(mRadius, 0);
            path.lineTo(width - mRadius, 0);
            path.quadTo(width, 0, width, mRadius);
            //从右上角到右下角
            path.lineTo(width, height + scaleY - mRadius);
            path.quadTo( width, height + scaleY, width - mRadius, height + scaleY);
            path.lineTo(mRadius, height + scaleY);
            path.quadTo(0, height, 0, height + scaleY - mRadius);
            path.lineTo( 0, mRadius);
            path.quadTo(0, 0, mRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
