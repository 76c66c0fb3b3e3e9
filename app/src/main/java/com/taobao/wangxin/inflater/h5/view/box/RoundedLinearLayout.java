/*
 * Clips a LinearLayout, background and children included, to a rounded rectangle over its full
 * bounds, and can outline that shape. The rectangle uses either one radius for every corner or
 * four separate corner radii. All of it happens in draw(): a positive radius wins over the corner
 * fields, and the clip is set before super.draw so everything drawn is cut by it. The stroke is
 * painted afterwards so it lies on top. The setters only store values that the next draw pass
 * reads.
 */
package com.taobao.wangxin.inflater.h5.view.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundedLinearLayout extends LinearLayout {


    /**
     * Pixel radius for all four corners; above zero it takes precedence and the four corner fields
     * are ignored.
     */
    private float radius = 0;

    /**
     * Per-corner pixel radii, read only when radius is zero or less; any one of them above zero
     * turns the clip on.
     */
    private float topLeftRadius = 0;
    private float topRightRadius = 0;
    private float bottomLeftRadius = 0;
    private float bottomRightRadius = 0;



    /**
     * Outline settings, used only in the uniform-radius branch; a width of zero or less draws no
     * outline.
     */
    private int strokeColor = 0;
    private float strokeWidth = 0;





    public RoundedLinearLayout(Context context) {
        super(context);




    }

    @Override
    public void draw(Canvas canvas) {



        if(radius > 0){

            RectF rectF = new RectF();

            rectF.set(0, 0, getWidth(), getHeight()); // 4个参数按顺序分别是左上右下
            Path path = new Path();
            path.reset();
            // The eight values are x,y radius pairs per corner, clockwise from top-left, so
            // setting all of them to radius gives circular corners.
            float[] rx = new float[8];
            rx[0] = rx[1] = rx[2] = rx[3] = rx[4] = rx[5] = rx[6] = rx[7] = radius;
            path.addRoundRect(rectF, rx, Path.Direction.CW);
            path.close();
            canvas.clipPath(path);

            super.draw(canvas);

            // Android centers a stroke on its path and the clip is still active, so only the inner
            // half shows: strokeWidth 4 leaves a 2-pixel band.
            if(strokeWidth > 0) {
                Paint paint = new Paint();
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokeColor);
                canvas.drawPath(path, paint);

            }


        }else if(topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0){

            RectF rectF = new RectF();
            rectF.set(0, 0, getWidth(), getHeight()); // 4个参数按顺序分别是左上右下
            Path path = new Path();
            path.reset();
            // Same clockwise pair order: topLeftRadius 10 with the others 0 rounds only the
            // top-left corner; this branch paints no stroke.
            float[] rx = new float[8];
            rx[0] = rx[1] = topLeftRadius;
            rx[2] = rx[3] = topRightRadius;
            rx[4] = rx[5] = bottomRightRadius;
            rx[6] = rx[7] = bottomLeftRadius;
            path.addRoundRect(rectF, rx, Path.Direction.CW);
            path.close();
            canvas.clipPath(path);

            super.draw(canvas);

        }else{

            super.draw(canvas);
        }



    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }
}
