package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;

public class DashedLineView extends View {

    public static int DEFAULT_DASH_HEIGHT = 1;
    public static float DEFAULT_INTERVAL = 8;
    public static float DEFAULT_PHASE = 0;

    private float interval1;
    private float interval2;
    private float phase;

    private int dashColor;
    private float dashHeight;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DashedLineView);

        interval1 = typedArray.getFloat(R.styleable.DashedLineView_interval1, DEFAULT_INTERVAL);
        interval2 = typedArray.getFloat(R.styleable.DashedLineView_interval2, DEFAULT_INTERVAL);
        // The phase is read from the interval2 attribute, so it equals interval2 when that
        // attribute is set.
        phase = typedArray.getFloat(R.styleable.DashedLineView_interval2, DEFAULT_PHASE);

        dashColor = typedArray.getColor(R.styleable.DashedLineView_dash_color, Color.parseColor("#C7C7C7"));

        // The result is in pixels; the default is 1 px.
        dashHeight = typedArray.getDimensionPixelSize(R.styleable.DashedLineView_dash_height, DEFAULT_DASH_HEIGHT);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.DKGRAY);

        // The stroke width follows dashHeight, so the dash is drawn at the configured height.
        p.setStrokeWidth(dashHeight);

        p.setColor(dashColor);


        Path path = new Path();
        int width = getWidth();
        float midY = getHeight() / 2;

        // The stroke is centred on the path, so the path runs along the middle of the view.
        // getHeight()/2 is integer division, so for a height of 5 midY is 2.0.
        path.moveTo(0, midY);
        path.lineTo(width, midY);


        p.setPathEffect(new DashPathEffect(new float[]{interval1, interval2}, phase));
        canvas.drawPath(path, p);
    }
}
