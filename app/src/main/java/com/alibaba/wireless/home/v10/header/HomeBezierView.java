/*
 * Draws a filled shape across the top of the view whose lower edge is a quadratic curve, and
 * deepens that curve as a pull distance comes in. onDeltaYChanged turns the pull into two heights,
 * the edge height at both sides and the curve's control-point height at mid-width, fades a view
 * the caller passes in, then invalidates so onDraw rebuilds the path from those heights and the
 * cached screen width. setPaintColor and updateWindowWidth change the paint and width that the
 * next draw uses.
 */
package com.alibaba.wireless.home.v10.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class HomeBezierView extends View {
    /**
     * Each method first asks InstrumentAPI whether this hook supports its own key string; if so,
     * the call is forwarded to surgeon$dispatch with this and the arguments, and the method's own
     * body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    private Paint mPaint;
    private Path mPath;
    private int windowWidth = 0;
    private int halfWindowWidth = 0;
    /**
     * Field initializers run after the View constructor has stored the context, so dipToPixel can
     * read display density here. At density 3, minHeight is 210px and maxHeight is 210 + 180 =
     * 390px.
     */
    private final int minHeight = dipToPixel(70.0f);
    private final int maxHeight = dipToPixel(60.0f) + this.minHeight;
    /**
     * Both heights start at minHeight, so the curve's control point sits level with its ends and
     * the edge is flat until the first onDeltaYChanged.
     */
    private int baseDrawHeight = this.minHeight;
    private int assistDrawHeight = this.minHeight;

    public HomeBezierView(Context context) {
        this(context, null);
    }

    public HomeBezierView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeBezierView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.mPaint = new Paint();
            this.mPath = new Path();
            this.mPaint.setAntiAlias(true);
            this.mPaint.setDither(true);
            this.mPaint.setColor(Color.parseColor("#FF4000"));
            this.mPaint.setStrokeWidth(1.0f);
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.windowWidth = DensityUtil2.getScreenWidth();
            this.halfWindowWidth = this.windowWidth / 2;
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, context});
    }

    public int dipToPixel(float dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(dp)})).intValue();
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; 70dp
        // at density 2.75 gives 192.5 + 0.5, which becomes 193.
        return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public void onDeltaYChanged(int deltaY, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(deltaY), view});
            return;
        }
        int bulge = 0;
        // At density 3 the range is 180px. With deltaY 100 the bulge is 100, giving base 310 and
        // control point 410; with deltaY 250 the bulge caps at 180, giving base 460 and control
        // point 640. A zero or negative deltaY leaves the bulge at 0.
        int range = this.maxHeight - this.minHeight;
        // the curve's control point sinks by the pull, capped at the range
        if (deltaY > range) {
            bulge = range;
        } else if (deltaY > 0) {
            bulge = deltaY;
        }
        // Unlike the bulge, the base height is not capped, so the edges keep following the pull
        // past the range, and a negative deltaY lifts them above minHeight.
        this.baseDrawHeight = this.minHeight + deltaY;
        this.assistDrawHeight = this.baseDrawHeight + bulge;
        // the given view fades out over the first half of the range
        int fadeRange = range / 2;
        if (deltaY > 0 && deltaY <= fadeRange) {
            // The first branch needs deltaY > 0, so a fadeRange of 0 never reaches the division.
            // With fadeRange 90, a deltaY of 45 gives alpha 0.5.
            view.setAlpha(1.0f - (float) (((double) deltaY) / fadeRange));
        } else if (deltaY > fadeRange) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(1.0f);
        }
        // The heights only take effect in onDraw, so the view must be redrawn after they change.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        this.mPath.reset();
        float f = 0;
        this.mPath.moveTo(f, f);
        this.mPath.lineTo(f, this.baseDrawHeight);
        // On a quadratic curve the mid-width point lies halfway between the end height and the
        // control height. With base 310 and control 410, the lowest point of the edge is at 360.
        this.mPath.quadTo(this.halfWindowWidth, this.assistDrawHeight, this.windowWidth, this.baseDrawHeight);
        // The fill closes the path back to (0,0), so everything above the curved edge is painted.
        this.mPath.lineTo(this.windowWidth, f);
        canvas.drawPath(this.mPath, this.mPaint);
    }

    public void setPaintColor(String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, color});
        } else {
            this.mPaint.setColor(Color.parseColor(color));
        }
    }

    public void updateWindowWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Nothing is invalidated here, so the new width is used at the next redraw.
        this.windowWidth = DensityUtil2.getScreenWidth();
        this.halfWindowWidth = this.windowWidth / 2;
    }
}
