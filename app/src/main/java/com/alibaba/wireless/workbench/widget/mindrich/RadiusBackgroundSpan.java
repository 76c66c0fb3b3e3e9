/*
 * Draws a run of text on a filled background box with rounded corners, as a ReplacementSpan. A
 * RadiusConfig supplies the radius for each corner and the paddings, and both constructors fill in
 * any missing paddings from the radius. getSize reports the text width plus the horizontal padding
 * and caches it in mSize. draw reads that cached width for the background's right edge, paints the
 * background, then draws the text on top.
 */
package com.alibaba.wireless.workbench.widget.mindrich;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mColor;
    private int mRadius;
    /**
     * Width computed by getSize and reused by draw as the background's right edge; it stays zero
     * until getSize runs.
     */
    private int mSize;

    private RadiusConfig radiusConfig;
    /**
     * Zero means the text keeps the paint's current color when drawn.
     */
    private int mTextColor;


    public RadiusBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
        radiusConfig = RadiusConfig.all(
                radius, radius, radius, radius
        );
        // Horizontal padding equals the radius and vertical padding is half of it, so radius 8
        // gives 8 on the left and right and 4 on the top and bottom.
        radiusConfig.setLeftPadding(mRadius).setRightPadding(mRadius).setTopPadding(mRadius / 2).setBottomPadding(mRadius / 2);
    }

    public RadiusBackgroundSpan(int color, RadiusConfig radiusConfig, int textColor) {
        mColor = color;
        mTextColor = textColor;
        this.radiusConfig = radiusConfig;
        // The largest corner radius rounds every rounded corner and is the base for the default
        // paddings. The config passed in is changed in place, so any other span given the same
        // config sees these paddings too.
        mRadius = radiusConfig.getMaxRadius();
        // A padding of zero or less is replaced: left and right by the radius, top and bottom by
        // half of it with integer division, so radius 5 gives 2.
        int leftPadding = radiusConfig.getLeftPadding() <= 0 ? mRadius : radiusConfig.getLeftPadding();
        int rightPadding = radiusConfig.getRightPadding() <= 0 ? mRadius : radiusConfig.getRightPadding();
        int topPadding = radiusConfig.getTopPadding() <= 0 ? mRadius / 2 : radiusConfig.getTopPadding();
        int bottomPadding = radiusConfig.getBottomPadding() <= 0 ? mRadius / 2 : radiusConfig.getBottomPadding();
        radiusConfig.setLeftPadding(leftPadding).setRightPadding(rightPadding).setTopPadding(topPadding).setBottomPadding(bottomPadding);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left unchanged, so line height is not affected. A 40 px text with 8
        // px side paddings reports 56.
        int inSpace = radiusConfig.getLeftPadding() +  radiusConfig.getRightPadding();
        mSize = (int) (paint.measureText(text, start, end) + inSpace);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        //记录文字颜色,未指定时沿用画笔当前颜色
        int originColor = mTextColor == 0 ? paint.getColor() : mTextColor;
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        Log.d("pyt",""+y);
        //计算圆角矩形的各处顶点
        float rightF = x + mSize;
        // The background runs from the ascent minus the top padding to the descent plus the bottom
        // padding, with both edges moved up 4 px. The text baseline below uses the same 4 px
        // shift, so the text stays inside the box.
        float topF = y + paint.ascent()  - radiusConfig.getTopPadding()-4;
        float bottomF = y + paint.descent() + radiusConfig.getBottomPadding()-4;
        RectF r = new RectF(x, topF, rightF, bottomF);
        // Every corner is first rounded with the largest radius.
        canvas.drawRoundRect(r, mRadius, mRadius, paint);

        // A corner whose radius is zero or less is squared off by painting an mRadius-sized square
        // over it in the same fill color.
        if (radiusConfig.getTopLeftRadius() <= 0) {
            canvas.drawRect(new RectF(x, topF, x + mRadius, topF + mRadius), paint);
        }
        if (radiusConfig.getTopRightRadius() <= 0) {
            canvas.drawRect(new RectF(rightF - mRadius, topF, rightF, topF + mRadius), paint);
        }
        if (radiusConfig.getBottomLeftRadius() <= 0) {
            canvas.drawRect(new RectF(x, bottomF - mRadius, x + mRadius, bottomF), paint);
        }
        if (radiusConfig.getBottomRightRadius() <= 0) {
            canvas.drawRect(new RectF(rightF - mRadius, bottomF - mRadius, rightF, bottomF), paint);
        }

        //恢复color
        paint.setColor(originColor);
        // Text starts after the left padding and is drawn in the restored color.
        canvas.drawText(text, start, end, x + radiusConfig.getLeftPadding(), y - 4, paint);
    }
}
