/*
 * Computes evenly spaced values for a radar chart's radial axis, then draws their labels and
 * polygonal limit lines around the chart center. computeAxisValues writes the entries, label
 * count, decimal digits, min, max and range onto the shared axis object. The drawing methods read
 * those fields back and turn a value into a radius as (value minus axis min) times the chart
 * factor. Offset points are taken from a pool and recycled at the end of each draw.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.axis.AxisBase;
import app.chart.utils.OffsetPoint;
import app.chart.utils.DpUtils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;

public final class RadarYAxisRenderer extends AxisRenderer2 {
    public final RadarChart chart;
    public final Path linePath;

    public RadarYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, RadarChart chart) {
        // No transformer is passed here; positions come from the chart's center, factor and
        // rotation instead.
        super(viewPortHandler, yAxis, null);

        this.linePath = new Path();
        this.chart = chart;
    }

    @Override
    public void computeAxisValues(final float min, final float max) {
        AxisBase a = this.axis;
        int labelCount = a.maxLabelCount;

        double range = Math.abs(max - min);
        // When no labels are requested or the range is empty or infinite, the entries are cleared
        // and labelCount is set to 0, while min, max and range keep their previous values.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            a.entries = new float[0];
            a.labelCount = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = DpUtils.roundToSignificant(rawInterval);

        double intervalMagnitude = DpUtils.roundToSignificant(Math.pow(10, (int) Math.log10(interval)));
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        // A leading digit above 5 jumps to the next power of ten; e.g. interval 70 with magnitude
        // 10 gives digit 7, so the interval becomes floor(10 × 10) = 100.
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        // first is min rounded up to a multiple of interval; last is max rounded down to one, then
        // passed through DpUtils.nextUp before the counting loop compares against it.
        double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;

        double last = interval == 0.0 ? 0.0 : DpUtils.nextUp(Math.floor(max / interval) * interval);

        double f;
        int n = 0;
        if (interval != 0.0) {
            for (f = first; f <= last; f += interval) {
                ++n;
            }
        }

        // One entry is added beyond the counted ones, so the top value lies one interval past
        // last; e.g. min 0, max 100 and interval 20 count 0 to 100 as 6 values, n becomes 7, and
        // the entries run 0 to 120.
        n += 1;

        a.labelCount = n;

        // The array only grows, so it can be longer than labelCount, and readers must stop at
        // labelCount.
        if (a.entries.length < n) {
            // make sure the entries array can hold all values
            a.entries = new float[n];
        }

        int i;
        for (f = first, i = 0; i < n; f += interval, ++i) {
            // turns -0.0 into 0.0
            if (f == 0.0) {
                f = 0.0;
            }

            a.entries[i] = (float) f;
        }

        // set decimals
        if (interval < 1) {
            // E.g. interval 0.25 gives ceil(0.60) = 1 decimal digit, and 0.05 gives ceil(1.30) =
            // 2.
            a.decimalDigits = (int) Math.ceil(-Math.log10(interval));
        } else {
            a.decimalDigits = 0;
        }

        // min and max come from the first and last entries, so max includes the extra step added
        // above.
        a.min = a.entries[0];
        a.max = a.entries[n - 1];
        a.range = Math.abs(a.max - a.min);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        YAxis yAxis = this.yAxis;
        if (!yAxis.p) {
            return;
        }

        Paint paint = this.labelPaint;
        yAxis.getClass();
        paint.setTypeface(null);
        paint.setTextSize(yAxis.c);
        paint.setColor(yAxis.d);

        OffsetPoint center = this.chart.getCenterOffsets();
        OffsetPoint pOut = OffsetPoint.obtain(0, 0);
        float factor = this.chart.getFactor();

        int labelCount = yAxis.labelCount;

        // yAxis.w false drops index 0, and yAxis.x false drops the last index.
        int from = yAxis.w ? 0 : 1;
        int to = yAxis.x ? labelCount : labelCount - 1;

        for (int j = from; j < to; ++j) {
            // Each label is placed along the rotation angle at its value's radius, then shifted 10
            // px to the right of that point.
            float r = (yAxis.entries[j] - yAxis.min) * factor;

            DpUtils.positionOnCircle(center, r, this.chart.getRotationAngle(), pOut);
            String label = yAxis.getFormattedLabel(j);
            c.drawText(label, pOut.x + 10, pOut.y, paint);
        }

        OffsetPoint.recycle(center);
        OffsetPoint.recycle(pOut);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        ArrayList<LimitLine> limitLines = this.yAxis.q;
        // Only null returns early; an empty list still obtains and recycles the points but draws
        // nothing.
        if (limitLines == null) {
            return;
        }

        float sliceangle = chart.getSliceAngle();
        float factor = chart.getFactor();
        OffsetPoint center = chart.getCenterOffsets();
        OffsetPoint pOut = OffsetPoint.obtain(0, 0);
        for (int i = 0; i < limitLines.size(); i++) {
            Paint p = this.limitLinePaint;
            p.setColor(0);
            p.setPathEffect(null);
            p.setStrokeWidth(0.0F);

            // The radius is where value 0 falls relative to the chart's minimum, scaled by the
            // factor.
            float r = (0.0F - chart.getYChartMin()) * factor;

            Path limitPath = this.linePath;
            limitPath.reset();

            // There is one vertex per entry of chart.getData().g(), each advanced by the slice
            // angle; with 5 entries and a 72 degree slice angle, the vertices sit at rotation +0,
            // +72, up to +288 and close into a pentagon.
            for (int j = 0; j < chart.getData().g().getEntryCount(); j++) {
                DpUtils.positionOnCircle(center, r, chart.getRotationAngle() + j * sliceangle, pOut);
                if (j == 0) {
                    limitPath.moveTo(pOut.x, pOut.y);
                } else {
                    limitPath.lineTo(pOut.x, pOut.y);
                }
            }
            limitPath.close();

            c.drawPath(limitPath, this.limitLinePaint);
        }

        OffsetPoint.recycle(center);
        OffsetPoint.recycle(pOut);
    }
}
