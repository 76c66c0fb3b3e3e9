/*
 * Draws a vertical dashed marker down the horizontal center of the timeline list on every frame. A
 * 1.5dp stroke is drawn first and a 0.5dp stroke over it, both with 3.5dp dashes and 1.5dp gaps,
 * so the narrow line sits inside the wide one.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;

public class CenterLineDecoration extends AbstractBaseDecoration {

    private Paint mBigPaint;
    private Paint mSmallPaint;

    public CenterLineDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        mBigPaint = new Paint();
        mBigPaint.setColor(Color.parseColor("#8D5F1A"));
        mBigPaint.setStyle(Paint.Style.STROKE);
        mBigPaint.setAntiAlias(true);
        mBigPaint.setStrokeWidth(dp2px(1.5f));
        // Both paints share the same dash pattern and phase, so the dashes of the two lines stay
        // aligned.
        mBigPaint.setPathEffect(new DashPathEffect(new float[]{dp2px(3.5f), dp2px(1.5f)}, 0));

        mSmallPaint = new Paint();
        mSmallPaint.setColor(Color.parseColor("#FBDD2C"));
        mSmallPaint.setStyle(Paint.Style.STROKE);
        mSmallPaint.setAntiAlias(true);
        mSmallPaint.setStrokeWidth(dp2px(0.5f));
        mSmallPaint.setPathEffect(new DashPathEffect(new float[]{dp2px(3.5f), dp2px(1.5f)}, 0));
    }

    @Override
    public void onDecorationDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth();
        // Integer division, so for odd widths the line sits half a pixel left of the exact center.
        int centerX = width / 2;
        int height = parent.getHeight();
        c.drawLine(centerX, 0, centerX, height, mBigPaint);
        // The thinner line is drawn second so it stays on top of the wider one.
        c.drawLine(centerX, 0, centerX, parent.getHeight(), mSmallPaint);
    }
}
