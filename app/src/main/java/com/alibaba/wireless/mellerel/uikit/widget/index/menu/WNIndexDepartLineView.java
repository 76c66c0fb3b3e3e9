/*
 * Draws a 1-pixel dashed horizontal line in the separator gray along the top edge of the view; the
 * popup menu places one between each pair of sub-menu rows.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class WNIndexDepartLineView extends View {

    private final int STROKE_WIDTH = 1;

    private final int DEPART_LINE_COLOR = 0xFFC5C5C5;

    public WNIndexDepartLineView(Context context) {
        super(context);
        // Uses a software layer so the dash effect is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(DEPART_LINE_COLOR);
        paint.setStrokeWidth(STROKE_WIDTH);

        // Dashes of 8 pixels with 5-pixel gaps, starting 1 pixel into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{8, 5, 8, 5}, 1);

        paint.setPathEffect(dashPathEffect);

        // Drawn at y 0 across the canvas width, so the view only needs to be tall enough for the
        // stroke.
        canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
    }
}
