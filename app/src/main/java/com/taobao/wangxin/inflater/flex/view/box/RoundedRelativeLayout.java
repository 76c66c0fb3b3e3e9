/*
 * A RelativeLayout that draws itself and its children inside a rounded rectangle the size of the
 * view. draw picks one of three paths: a positive uniform radius clips all corners alike and can
 * add a border, otherwise any positive corner radius clips with per-corner values and no border,
 * and with no positive radius nothing is clipped. Setter values are only stored and are read on
 * the next draw.
 */
package com.taobao.wangxin.inflater.flex.view.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角相对布局
 */
public class RoundedRelativeLayout extends RelativeLayout {
    /**
     * Values are in pixels, matching the getWidth and getHeight bounds of the clip rectangle.
     */
    private float radius = 0.0f; // 统一圆角值
    private float topLeftRadius = 0.0f; // 左上圆角值
    private float topRightRadius = 0.0f; // 右上圆角值
    private float bottomLeftRadius = 0.0f; // 左下圆角值
    private float bottomRightRadius = 0.0f; // 右下圆角值
    /**
     * The default 0 is fully transparent, so a visible border needs both a color and a positive
     * width.
     */
    private int strokeColor = 0;// 边框颜色
    private float strokeWidth = 0.0f; // 边框宽度

    public RoundedRelativeLayout(Context context) {
        // Both shorter constructors chain down to the three-argument one with null attributes and
        // a default style of 0, so only that constructor calls super.
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {

        if (radius > 0.0f) {
            RectF rectF = new RectF();
            rectF.set(0, 0, getWidth(), getHeight());
            Path path = new Path();
            path.reset();
            // Eight values as x/y pairs per corner in clockwise order from top-left; here every
            // pair is the uniform radius.
            float[] rids = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            path.addRoundRect(rectF, rids, Path.Direction.CW);
            path.close();
            // The clip is set before super.draw so the background and children are cut to the
            // outline as well.
            canvas.clipPath(path);
            super.draw(canvas);
            // Drawn after the content along the clip path; the outer half of the stroke falls
            // outside the clip, so a width of 6 shows about 3 pixels.
            if (strokeWidth > 0) {
                Paint paint = new Paint();
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor);
                canvas.drawPath(path, paint);
            }
        } else if (topLeftRadius > 0.0f || topRightRadius > 0.0f || bottomLeftRadius > 0.0f || bottomRightRadius > 0.0f) {
            RectF rectF = new RectF();
            rectF.set(0, 0, getWidth(), getHeight());
            Path path = new Path();
            path.reset();
            // Corner pairs run top-left, top-right, bottom-right, bottom-left, so with
            // topLeftRadius and topRightRadius at 8 and the others 0, only the top corners are
            // rounded.
            float[] rids = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            path.addRoundRect(rectF, rids, Path.Direction.CW);
            path.close();
            canvas.clipPath(path);
            super.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }


    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
