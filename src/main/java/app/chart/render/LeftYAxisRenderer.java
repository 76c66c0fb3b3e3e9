/*
 * Renders a value axis laid out horizontally, with entry values mapped to x pixels and grid lines
 * running vertically. Labels and the axis line sit on the top edge of the content area when the
 * axis depends on LEFT, and on the bottom edge otherwise. computeAxis narrows the range to what is
 * visible when zoomed, getEntryPositions turns the computed entries into x pixels, and
 * renderAxisLabels feeds those positions to drawYLabels. The positions array, limit path and limit
 * points are fields reused across calls, and positions is reallocated only when the label count
 * changes.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.Transformer;
import app.chart.utils.PointD;
import app.chart.utils.DpUtils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;

public final class LeftYAxisRenderer extends AxisRenderer2 {
    /**
     * limitPoints holds one start point and one end point as x,y pairs, and it is overwritten on
     * every limit-line pass.
     */
    public final float[] limitPoints;
    public final Path limitPath;

    public LeftYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        // allocated but never used
        new Path();
        this.limitPath = new Path();
        this.limitPoints = new float[4];
        // The limit-line paint is set to left alignment once here; renderAxisLabels switches the
        // label paint, not this one, to center.
        this.limitLinePaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public final void computeAxis(float yMin, float yMax) {
        // The caller's bounds are replaced only when the content area is taller than 10 px and the
        // chart is zoomed in; otherwise yMin and yMax pass through as given.
        if (((ViewPortHandler) this.viewPortHandler).contentRect.height() > 10.0f && !((ViewPortHandler) this.viewPortHandler).isFullyZoomedOut()) {
            ViewPortHandler ViewPortHandler = ((ViewPortHandler) this.viewPortHandler);
            RectF contentRect = ViewPortHandler.contentRect;
            // Values are read at the top-left and top-right corners, and only their x parts are
            // used; e.g. if the left edge maps to 20 and the right edge to 80, the axis is
            // computed over 20 to 80.
            PointD position = this.transformer.pixelToValue(contentRect.left, contentRect.top);
            ViewPortHandler ViewPortHandler2 = ((ViewPortHandler) this.viewPortHandler);
            RectF contentRect2 = ViewPortHandler2.contentRect;
            PointD position2 = this.transformer.pixelToValue(contentRect2.right, contentRect2.top);
            double min = position.x;
            double max = position2.x;
            // Both points go back to the pool after their x values are copied out, so they must
            // not be read after this.
            PointD.recycle(position);
            PointD.recycle(position2);
            yMin = (float) min;
            yMax = (float) max;
        }
        computeAxisValues(yMin, yMax);
    }

    @Override
    public final void drawYLabels(Canvas c2, float fixedPosition, float[] positions, float offset) {
        Paint paint = this.labelPaint;
        YAxis yAxis = this.yAxis;
        paint.setTypeface(null);
        paint.setTextSize(yAxis.c);
        paint.setColor(yAxis.d);
        int to = yAxis.labelCount;
        // When yAxis.w is false the first entry gets no label, and when yAxis.x is false the last
        // one is skipped; with labelCount 5 and both false, only indices 1 to 3 are drawn.
        int from = yAxis.w ? 0 : 1;
        if (!yAxis.x) {
            to--;
        }

        for (int i = from; i < to; ++i) {
            // Only the even x slots of positions are read, and every label shares the same
            // baseline of fixedPosition minus offset.
            float x = positions[i * 2];
            c2.drawText(yAxis.getFormattedLabel(i), x, fixedPosition - offset, paint);
        }
    }

    @Override
    public final RectF getClipRect() {
        this.clipRect.set(((ViewPortHandler) this.viewPortHandler).contentRect);
        // The negative inset widens the rect left and right by the grid line width, e.g. 1 px on
        // each side for a width of 1, so lines on the edges are not cut; the height is unchanged.
        this.clipRect.inset(-this.axis.gridLineWidth, 0.0F);
        return this.clipRect;
    }

    @Override
    public final float[] getEntryPositions() {
        // When the array is reused, its odd slots keep whatever values the last transform left in
        // them.
        if (this.positions.length != this.yAxis.labelCount * 2) {
            this.positions = new float[this.yAxis.labelCount * 2];
        }

        float[] positions = this.positions;

        int i;
        for (i = 0; i < positions.length; i += 2) {
            // only fill x values, y values are not needed for the labels
            positions[i] = this.yAxis.entries[i / 2];
        }

        // The transform rewrites the pairs in place as pixel coordinates, and the field itself is
        // returned, so callers share it.
        this.transformer.valuesToPixels(positions);
        return positions;
    }

    @Override
    public final Path buildGridLinePath(Path p, int i, float[] positions) {
        // i must be an even index into positions; the line spans the full content height at that
        // x.
        p.moveTo(positions[i], ((ViewPortHandler) viewPortHandler).contentRect.top);
        p.lineTo(positions[i], ((ViewPortHandler) viewPortHandler).contentRect.bottom);
        return p;
    }

    @Override
    public final void renderAxisLabels(Canvas c) {
        YAxis yAxis = this.yAxis;
        if (!yAxis.p) {
            return;
        }

        float[] positions = this.getEntryPositions();

        Paint paint = this.labelPaint;
        paint.setTypeface(null);
        paint.setTextSize(yAxis.c);
        paint.setColor(yAxis.d);

        // Each label is centered horizontally on its x pixel.
        paint.setTextAlign(Paint.Align.CENTER);

        float yoffset = DpUtils.dpToPx(2.5f);
        float textHeight = DpUtils.calcTextHeight(paint, "Q");
        YAxis.AxisDependency dependency = yAxis.B;
        YAxis.YAxisLabelPosition labelPosition = yAxis.A;

        float yPos = 0;

        // With LEFT dependency the baseline sits 2.5 dp above the content top; otherwise it sits
        // one "Q" text height plus 2.5 dp below the bottom, so the text clears the edge. Both
        // label-position branches give the same result, so only the dependency changes placement.
        if (dependency == YAxis.AxisDependency.LEFT) {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                yPos = ((ViewPortHandler) this.viewPortHandler).contentRect.top - yoffset;
            } else {
                yPos = ((ViewPortHandler) this.viewPortHandler).contentRect.top - yoffset;
            }

        } else {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                yPos = ((ViewPortHandler) this.viewPortHandler).contentRect.bottom + textHeight + yoffset;
            } else {
                yPos = ((ViewPortHandler) this.viewPortHandler).contentRect.bottom + textHeight + yoffset;
            }
        }

        // yAxis.b is subtracted from this baseline inside drawYLabels.
        this.drawYLabels(c, yPos, positions, yAxis.b);
    }

    @Override
    public final void renderAxisLine(Canvas c) {
        YAxis yAxis = this.yAxis;
        if (!yAxis.o) {
            return;
        }

        Paint paint = this.axisLinePaint;
        paint.setColor(yAxis.h);
        paint.setStrokeWidth(yAxis.i_3);
        // The line spans the full content width, along the top edge for LEFT dependency and along
        // the bottom otherwise, on the same side as the labels.
        if (yAxis.B == YAxis.AxisDependency.LEFT) {
            c.drawLine(((ViewPortHandler) this.viewPortHandler).contentRect.left, ((ViewPortHandler) this.viewPortHandler).contentRect.top, ((ViewPortHandler) this.viewPortHandler).contentRect.right, ((ViewPortHandler) this.viewPortHandler).contentRect.top, paint);
        } else {
            c.drawLine(((ViewPortHandler) this.viewPortHandler).contentRect.left, ((ViewPortHandler) this.viewPortHandler).contentRect.bottom, ((ViewPortHandler) this.viewPortHandler).contentRect.right, ((ViewPortHandler) this.viewPortHandler).contentRect.bottom, paint);
        }
    }

    @Override
    public final void renderLimitLines(Canvas c) {
        ArrayList<LimitLine> limitLines = this.yAxis.q;
        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }

        float[] position = limitPoints;
        position[0] = 0;
        position[1] = 0;
        position[2] = 0;
        position[3] = 0;

        Path limitLinePath = limitPath;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {
            // Each pass saves the canvas and clips to the content rect, and restoreToCount later
            // undoes that clip so it does not affect later drawing.
            int clipRestoreCount = c.save();
            limitLineClippingRect.set(((ViewPortHandler) viewPortHandler).contentRect);
            limitLineClippingRect.inset(-0.0F, 0.0F);
            c.clipRect(limitLineClippingRect);

            // Only the x slots are zeroed before the transform; afterwards the y slots are
            // replaced with the content top and bottom, giving a vertical line at the pixel where
            // value 0 falls.
            position[0] = 0.0F;
            position[2] = 0.0F;

            // convert the limit value into pixel coordinates
            this.transformer.valuesToPixels(position);

            position[1] = ((ViewPortHandler) viewPortHandler).contentRect.top;
            position[3] = ((ViewPortHandler) viewPortHandler).contentRect.bottom;

            limitLinePath.moveTo(position[0], position[1]);
            limitLinePath.lineTo(position[2], position[3]);

            Paint p = limitLinePaint;
            p.setStyle(Paint.Style.STROKE);
            p.setColor(0);
            p.setPathEffect(null);
            p.setStrokeWidth(0.0F);

            c.drawPath(limitLinePath, p);
            // Resetting after each draw keeps one pass's segment out of the next pass's path.
            limitLinePath.reset();
            c.restoreToCount(clipRestoreCount);
        }

    }
}
