/*
 * Draws one horizontal dashed line through the vertical middle of the view. The dash length, gap,
 * phase, color and thickness are read once from XML attributes in the constructor and applied to a
 * new Paint on every draw.
 */
package com.alibaba.wireless.video.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;

public class DashedLineView extends View {
    /**
     * Fallback thickness in pixels, used as-is when dash_height is absent, which gives a 1px line.
     */
    public static int DEFAULT_DASH_HEIGHT = 1;
    /**
     * Fallback length in pixels for both the dash and the gap.
     */
    public static float DEFAULT_INTERVAL = 8;
    public static float DEFAULT_PHASE = 0;

    private int dashColor;
    private float dashHeight;
    private float interval1;
    private float interval2;
    private float phase;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SV_DashedLineView);
        interval1 = a.getFloat(R.styleable.SV_DashedLineView_interval1, DEFAULT_INTERVAL);
        interval2 = a.getFloat(R.styleable.SV_DashedLineView_interval2, DEFAULT_INTERVAL);
        phase = a.getFloat(R.styleable.SV_DashedLineView_interval2, DEFAULT_PHASE);
        dashColor = a.getColor(R.styleable.SV_DashedLineView_dash_color, Color.parseColor("#C7C7C7"));
        // getDimensionPixelSize turns a dp or sp attribute value into whole pixels.
        dashHeight = a.getDimensionPixelSize(R.styleable.SV_DashedLineView_dash_height, DEFAULT_DASH_HEIGHT);
        // Recycling hands the TypedArray back, so every attribute read must happen before this
        // call.
        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // The stroke width follows dashHeight, so the dash is drawn at the configured height.
        paint.setStrokeWidth(dashHeight);
        paint.setColor(dashColor);

        //线路
        Path path = new Path();
        int viewWidth = getWidth();
        float offsetY = getHeight() / 2;
        // The stroke is centred on the path, so the path runs along the middle of the view.
        path.moveTo(0, offsetY);
        path.lineTo(viewWidth, offsetY);



        //绘制虚线
        PathEffect effects = new DashPathEffect(new float[]{interval1, interval2}, phase);
        paint.setPathEffect(effects);
        //绘制
        canvas.drawPath(path, paint);
    }
}
