/*
 * A view that fills a triangle spanning its whole bounds, in the colour set by setProp, pointing
 * left or right. Nothing is drawn until setProp supplies a non-zero colour. setProp stores the
 * values and schedules a redraw. onDraw rebuilds the path from the current width and height each
 * time.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TriangleView extends View {

    private static transient ISurgeon $surgeonFlag;

    private Paint mPaint;
    private int mColor;
    private boolean mIsLeft;

    public TriangleView(Context context) {
        super(context);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        mPaint = new Paint();
        // onDraw replaces this red with mColor before every fill, so it never shows.
        mPaint.setColor(Color.RED);
    }

    public void setProp(int color, boolean isLeft) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,color,isLeft});
            return;
        }
        mColor = color;
        mIsLeft = isLeft;
        // postInvalidate rather than invalidate, so setProp may also be called from a thread other
        // than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,canvas});
            return;
        }
        super.onDraw(canvas);
        // 0 is both the default before setProp and fully transparent, so drawing is skipped.
        if (mColor == 0) {
            return;
        }

        mPaint.setColor(mColor);
        int w = getWidth();
        int h = getHeight();

        mPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Left-pointing: the apex is at the middle of the left edge and the base runs along the
        // right edge. For a 20x30 view the points are (0,15), (20,0) and (20,30). Otherwise the
        // apex is at the middle of the right edge and the base lies on the left edge.
        if (mIsLeft) {
            path.moveTo(0, h / 2);
            path.lineTo(w, 0);
            path.lineTo(w, h);
        } else {
            path.moveTo(0, 0);
            path.lineTo(w, h / 2);
            path.lineTo(0, h);
        }

        path.close();
        canvas.drawPath(path, mPaint);
    }
}
