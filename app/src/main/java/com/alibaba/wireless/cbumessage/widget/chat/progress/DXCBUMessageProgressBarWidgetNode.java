/*
 * Stores a progress value, three colors and a gap width that a template sets as int attributes,
 * and applies them to a circular progress view when the node renders. onSetIntAttribute files each
 * value into a field by its long key, onClone copies those fields between nodes of this type,
 * onCreateView makes a SectorProgressView, and onRenderView pushes the fields onto it through its
 * setters. The view paints a filled background disc, a stroked ring whose width is the gap, and a
 * pie sector that sweeps clockwise from the top in proportion to the progress. Every method except
 * the view's constructor first checks the static surgeon flag. When the flag supports that
 * method's id, the method hands the call to it and skips its own body.
 */
package com.alibaba.wireless.cbumessage.widget.chat.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo widget node that keeps progress, three colors and a gap width as template attributes
 * and pushes them onto a SectorProgressView at render time.
 */
public class DXCBUMessageProgressBarWidgetNode extends DXWidgetNode {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These keys are what onSetIntAttribute and getDefaultValueForIntAttr compare against to route
     * attributes to fields. They are matched by equality only.
     */
    public static final long DXCBUMESSAGEPROGRESSBAR_BGCOLOR = 1234567890123456789L;
    public static final long DXCBUMESSAGEPROGRESSBAR_CBUMESSAGEPROGRESSBAR = 3534533600485344030L;
    public static final long DXCBUMESSAGEPROGRESSBAR_CIRCLECOLOR = 2345678901234567890L;
    public static final long DXCBUMESSAGEPROGRESSBAR_FGCOLOR = 7891234567890123456L;
    public static final long DXCBUMESSAGEPROGRESSBAR_GAPWIDTH = 3456789012345678901L;
    public static final long DXCBUMESSAGEPROGRESSBAR_PROGRESS = 5587939702916175485L;
    /**
     * These values are kept between onSetIntAttribute and onRenderView. progress is a percentage
     * that the view clamps to 0..100, the colors are ARGB ints, and gapWidth is in dp and is
     * converted to pixels only by the view's setGapWidth.
     */
    private int progress = 0;
    private int fgColor = Color.parseColor("#ffffff");
    private int bgColor = Color.parseColor("#10000000");
    private int circleColor = Color.parseColor("#ffffff");
    private int gapWidth = 2;

    /**
     * Creates a fresh node holding the field defaults on each build, and ignores its argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object obj) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "1")) {
                return (DXWidgetNode) incrementalChange.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new DXCBUMessageProgressBarWidgetNode();
        }
    }

    /**
     * A square view that paints progress as a pie sector inside a ring. Its ovals exist only after
     * onSizeChanged, so onDraw paints nothing before the first size is known.
     */
    public static class SectorProgressView extends View {
        private static transient ISurgeon $surgeonFlag = null;
        /**
         * This is the side length used when a measure spec is not exact; onMeasure repeats the
         * same 36 as a literal.
         */
        private static final float DEFAULT_SIZE_DP = 36.0f;
        /**
         * Android measures arc angles clockwise from three o'clock, so 270 starts the sector at
         * twelve o'clock.
         */
        private static final float START_ANGLE = 270.0f;
        /**
         * ovalOutside is inset by half the stroke so the whole ring stroke stays inside the
         * content box. ovalInner is inset by a full gap so the sector begins at the ring's inner
         * edge.
         */
        private RectF ovalInner;
        private RectF ovalOutside;
        private final Paint circlePaint;
        private int bgColor = Color.parseColor("#10000000");
        private final Paint bgPaint;
        private int fgColor = Color.parseColor("#ffffff");
        private final Paint fgPaint;
        private int circleColor = Color.parseColor("#ffffff");
        /**
         * This is the ring's stroke width in pixels. It starts as 2 dp, and the constructor
         * converts it to pixels.
         */
        private int gapPixel = 2;
        private float percent = 0.0f;

        public SectorProgressView(Context paramContext) {
            super(paramContext);
            // Paint flag 1 turns on anti-aliasing for each of the three paints.
            this.bgPaint = new Paint(1);
            this.fgPaint = new Paint(1);
            this.circlePaint = new Paint(1);
            // The conversion must run before initPaints, which uses gapPixel as the stroke width
            // without converting it. At density 3 the starting 2 becomes 6 px.
            this.gapPixel = dip2px(paramContext, this.gapPixel);
            initPaints();
        }

        /**
         * Rounds density times dp to the nearest pixel by adding 0.5 before the int cast. For
         * example, density 2.75 with 2 dp gives 5.5 + 0.5 = 6. A null context yields 0 instead of
         * throwing.
         */
        private int dip2px(Context paramContext, float paramFloat) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "10")) {
                return (Integer) incrementalChange.surgeon$dispatch("10", new Object[]{this, paramContext, new Float(paramFloat)});
            }
            if (paramContext == null) {
                return 0;
            }
            return (int) ((paramContext.getResources().getDisplayMetrics().density * paramFloat) + 0.5f);
        }

        /**
         * Loads each color field into its paint and makes the ring paint a stroke as wide as
         * gapPixel; the background and foreground paints keep the default fill style.
         */
        private void initPaints() {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "1")) {
                incrementalChange.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            this.bgPaint.setColor(this.bgColor);
            this.fgPaint.setColor(this.fgColor);
            this.circlePaint.setColor(this.circleColor);
            this.circlePaint.setFilterBitmap(true);
            this.circlePaint.setStyle(Paint.Style.STROKE);
            this.circlePaint.setStrokeWidth((float) this.gapPixel);
        }

        @Override
        public void onDraw(Canvas paramCanvas) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "4")) {
                incrementalChange.surgeon$dispatch("4", new Object[]{this, paramCanvas});
                return;
            }
            super.onDraw(paramCanvas);
            if (this.ovalOutside != null && this.ovalInner != null) {
                // Flags 3 set the anti-alias and bitmap-filter bits on every paint drawn on this
                // canvas afterwards.
                paramCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                // The draw order layers the shapes: first the full background disc, then the ring
                // on the same oval, then the sector on the smaller oval so it sits inside the
                // ring.
                paramCanvas.drawArc(this.ovalOutside, 0.0f, 360.0f, true, this.bgPaint);
                paramCanvas.drawArc(this.ovalOutside, 0.0f, 360.0f, false, this.circlePaint);
                // The sweep maps percent 0..100 onto 0..360 degrees; 25 gives 90, a quarter turn
                // clockwise from the top.
                paramCanvas.drawArc(this.ovalInner, START_ANGLE, this.percent * 3.6f, true, this.fgPaint);
            }
        }

        @Override
        public void onMeasure(int paramInt1, int paramInt2) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "2")) {
                incrementalChange.surgeon$dispatch("2", new Object[]{this, new Integer(paramInt1), new Integer(paramInt2)});
                return;
            }
            // 1073741824 is the value of MeasureSpec.EXACTLY. Any other mode, AT_MOST included, is
            // replaced by 36 dp whatever size is offered, and the smaller side is used for both
            // dimensions so the view stays square. At density 3, an exact width of 200 with a
            // non-exact height gives 108 by 108.
            int mode = View.MeasureSpec.getMode(paramInt1);
            int size = View.MeasureSpec.getSize(paramInt1);
            int mode2 = View.MeasureSpec.getMode(paramInt2);
            int size2 = View.MeasureSpec.getSize(paramInt2);
            int dip2px = dip2px(getContext(), 36.0f);
            if (mode != 1073741824) {
                size = dip2px;
            }
            if (mode2 != 1073741824) {
                size2 = dip2px;
            }
            int min = Math.min(size, size2);
            setMeasuredDimension(min, min);
        }

        @Override
        public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "3")) {
                incrementalChange.surgeon$dispatch("3", new Object[]{this, new Integer(paramInt1), new Integer(paramInt2), new Integer(paramInt3), new Integer(paramInt4)});
                return;
            }
            super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
            // Works from the content box inside the padding and ignores the old sizes. With width
            // 108, no padding and a 6 px gap, the ring oval runs 3..105, so the 6 px stroke covers
            // 0..108. The sector oval runs 6..102 and starts at the ring's inner edge.
            float paddingLeft = (float) (getPaddingLeft() + getPaddingRight());
            float paddingTop = (float) (getPaddingTop() + getPaddingBottom());
            float f = ((float) paramInt1) - paddingLeft;
            float f2 = ((float) paramInt2) - paddingTop;
            float f3 = ((float) this.gapPixel) / 2.0f;
            this.ovalOutside = new RectF(((float) getPaddingLeft()) + f3, ((float) getPaddingTop()) + f3, (((float) getPaddingLeft()) + f) - f3, (f2 + ((float) getPaddingTop())) - f3);
            this.ovalInner = new RectF((float) (this.gapPixel + getPaddingLeft()), (float) (this.gapPixel + getPaddingTop()), (f + ((float) getPaddingLeft())) - ((float) this.gapPixel), (f2 + ((float) getPaddingTop())) - ((float) this.gapPixel));
        }

        /**
         * Each color setter updates the field and the matching paint, then invalidates so the next
         * onDraw uses the new color.
         */
        public void setBgColor(int paramInt) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "7")) {
                incrementalChange.surgeon$dispatch("7", new Object[]{this, new Integer(paramInt)});
                return;
            }
            this.bgColor = paramInt;
            this.bgPaint.setColor(paramInt);
            invalidate();
        }

        public void setCircleColor(int paramInt) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "8")) {
                incrementalChange.surgeon$dispatch("8", new Object[]{this, new Integer(paramInt)});
                return;
            }
            this.circleColor = paramInt;
            this.circlePaint.setColor(paramInt);
            invalidate();
        }

        public void setFgColor(int paramInt) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "6")) {
                incrementalChange.surgeon$dispatch("6", new Object[]{this, new Integer(paramInt)});
                return;
            }
            this.fgColor = paramInt;
            this.fgPaint.setColor(paramInt);
            invalidate();
        }

        /**
         * Takes dp, unlike the pixel field. It calls onSizeChanged directly because both oval
         * insets depend on the gap. Before the first layout the width and height are 0, and the
         * ovals are rebuilt when the framework reports the real size.
         */
        public void setGapWidth(int paramInt) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "9")) {
                incrementalChange.surgeon$dispatch("9", new Object[]{this, new Integer(paramInt)});
                return;
            }
            int dip2px = dip2px(getContext(), (float) paramInt);
            this.gapPixel = dip2px;
            this.circlePaint.setStrokeWidth((float) dip2px);
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            invalidate();
        }

        public void setProgress(float paramFloat) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "5")) {
                incrementalChange.surgeon$dispatch("5", new Object[]{this, new Float(paramFloat)});
                return;
            }
            // Clamping means 150 paints a full disc and -5 paints no sector.
            this.percent = Math.max(0.0f, Math.min(100.0f, paramFloat));
            invalidate();
        }
    }

    /**
     * Returns a new node holding the field defaults; the argument is not used.
     */
    @Override
    public DXWidgetNode build(Object obj) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            return (DXWidgetNode) incrementalChange.surgeon$dispatch("1", new Object[]{this, obj});
        }
        return new DXCBUMessageProgressBarWidgetNode();
    }

    @Override
    public int getDefaultValueForIntAttr(long paramLong) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "8")) {
            return (Integer) incrementalChange.surgeon$dispatch("8", new Object[]{this, new Long(paramLong)});
        }
        if (paramLong == DXCBUMESSAGEPROGRESSBAR_PROGRESS) {
            return 0;
        }
        if (paramLong == DXCBUMESSAGEPROGRESSBAR_GAPWIDTH) {
            return 2;
        }
        return super.getDefaultValueForIntAttr(paramLong);
    }

    @Override
    public void onBindEvent(Context paramContext, View paramView, long paramLong) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "5")) {
            incrementalChange.surgeon$dispatch("5", new Object[]{this, paramContext, paramView, new Long(paramLong)});
            return;
        }
        super.onBindEvent(paramContext, paramView, paramLong);
    }

    @Override
    public void onClone(DXWidgetNode paramDXWidgetNode, boolean paramBoolean) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            incrementalChange.surgeon$dispatch("2", new Object[]{this, paramDXWidgetNode, new Boolean(paramBoolean)});
        } else if (paramDXWidgetNode instanceof DXCBUMessageProgressBarWidgetNode) {
            super.onClone(paramDXWidgetNode, paramBoolean);
            DXCBUMessageProgressBarWidgetNode dXCBUMessageProgressBarWidgetNode = (DXCBUMessageProgressBarWidgetNode) paramDXWidgetNode;
            this.progress = dXCBUMessageProgressBarWidgetNode.progress;
            this.fgColor = dXCBUMessageProgressBarWidgetNode.fgColor;
            this.bgColor = dXCBUMessageProgressBarWidgetNode.bgColor;
            this.circleColor = dXCBUMessageProgressBarWidgetNode.circleColor;
            this.gapWidth = dXCBUMessageProgressBarWidgetNode.gapWidth;
        }
    }

    @Override
    public View onCreateView(Context paramContext) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "3")) {
            return (View) incrementalChange.surgeon$dispatch("3", new Object[]{this, paramContext});
        }
        return new SectorProgressView(paramContext);
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "6")) {
            incrementalChange.surgeon$dispatch("6", new Object[]{this, new Integer(paramInt1), new Integer(paramInt2)});
            return;
        }
        super.onMeasure(paramInt1, paramInt2);
    }

    @Override
    public void onRenderView(Context paramContext, View paramView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "4")) {
            incrementalChange.surgeon$dispatch("4", new Object[]{this, paramContext, paramView});
            return;
        }
        super.onRenderView(paramContext, paramView);
        if (paramView instanceof SectorProgressView) {
            SectorProgressView sectorProgressView = (SectorProgressView) paramView;
            sectorProgressView.setProgress((float) this.progress);
            sectorProgressView.setFgColor(this.fgColor);
            sectorProgressView.setBgColor(this.bgColor);
            sectorProgressView.setCircleColor(this.circleColor);
            sectorProgressView.setGapWidth(this.gapWidth);
        }
    }

    @Override
    public void onSetIntAttribute(long paramLong, int paramInt) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "7")) {
            incrementalChange.surgeon$dispatch("7", new Object[]{this, new Long(paramLong), new Integer(paramInt)});
            return;
        }
        if (paramLong == DXCBUMESSAGEPROGRESSBAR_PROGRESS) {
            this.progress = paramInt;
        } else if (paramLong == DXCBUMESSAGEPROGRESSBAR_FGCOLOR) {
            this.fgColor = paramInt;
        } else if (paramLong == DXCBUMESSAGEPROGRESSBAR_BGCOLOR) {
            this.bgColor = paramInt;
        } else if (paramLong == DXCBUMESSAGEPROGRESSBAR_CIRCLECOLOR) {
            this.circleColor = paramInt;
        } else if (paramLong == DXCBUMESSAGEPROGRESSBAR_GAPWIDTH) {
            this.gapWidth = paramInt;
        } else {
            super.onSetIntAttribute(paramLong, paramInt);
        }
    }
}
