package com.alibaba.security.biometrics.face.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureRect extends View
{
    private int color, left, top, width, height;
    Paint paint = new Paint();

    public CaptureRect(Context context)
    {
        super(context);
        initialize();
    }

    public CaptureRect(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    private void initialize()
    {
        color = 0xFF00FF00;
        left = top = width = height = 0;
        paint.setColor(color);
        // drawLine ignores the fill style; only the color and stroke width affect the lines.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Order of the lines: top edge, right edge, left edge, bottom edge.
        canvas.drawLine(left, top, left + width, top, paint);
        canvas.drawLine(left + width, top, left + width, top + height, paint);
        canvas.drawLine(left, top, left, top + height, paint);
        canvas.drawLine(left, top + height, left + width, top + height, paint);
        super.onDraw(canvas);
    }

}
