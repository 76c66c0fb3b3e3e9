/*
 * Sets up the paints for an axis and computes evenly spaced tick values into an AxisBase.
 * adjustRange may replace the given min and max with the values the transformer reports at two
 * edges of the view port. It then calls computeTicks, which derives a rounded interval from
 * maxLabelCount and writes entries, labelCount and decimalDigits on the axis.
 */
package app.chart.render;

import android.graphics.Color;
import android.graphics.Paint;

import app.chart.axis.AxisBase;
import app.chart.utils.DpUtils;
import app.chart.utils.PointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {

    public Paint gridPaint;
    public Paint axisLinePaint;
    public Paint fillPaint;
    public Paint limitPaint;

    /**
     * transformer to transform values to screen pixels and return
     */
    public final Transformer transformer;

    public final AxisBase axis;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans,
                        AxisBase axis) {
        super(viewPortHandler);
        this.transformer = trans;

        this.axis = axis;

        // The four paints are created only when the superclass holds a non-null view port handler;
        // otherwise they remain null.
        if ((ViewPortHandler) mViewPortHandler != null) {

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            gridPaint = new Paint();
            gridPaint.setColor(Color.GRAY);
            gridPaint.setStrokeWidth(1f);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAlpha(90);

            axisLinePaint = new Paint();
            axisLinePaint.setColor(Color.BLACK);
            axisLinePaint.setStrokeWidth(1f);
            axisLinePaint.setStyle(Paint.Style.STROKE);

            limitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            limitPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void adjustRange(float min, float max) {
        // Take the range from the values at the edges of the content area when it is large enough
        ViewPortHandler handler = (ViewPortHandler) mViewPortHandler;
        if (handler != null && handler.b() > 10 && !handler.d()) {
            PointD point = transformer.pixelsToValues(handler.b.left, handler.b.top);
            PointD point2 = transformer.pixelsToValues(handler.b.left, handler.b.bottom);
            // Pixel y grows downward, so the bottom point gives min and the top point gives max.
            min = (float) point2.y;
            max = (float) point.y;
            PointD.recycle(point);
            PointD.recycle(point2);
        }

        computeTicks(min, max);
    }

    public void computeTicks(float min, float max) {
        int interval = this.axis.maxLabelCount;
        double range = Math.abs(max - min);
        // A zero maxLabelCount, a zero range (min equal to max) or an infinite range skips tick
        // computation. The axis is then left with an empty entries array and labelCount 0.
        if (interval != 0 && !(range <= 0) && !Double.isInfinite(range)) {

            // Find out how much spacing (in y value space) between axis values
            double rawInterval = range / interval;
            double interval1 = DpUtils.roundToSignificant(rawInterval);

            // Normalize interval
            double intervalMagnitude = DpUtils.roundToSignificant(Math.pow(10, (int) Math.log10(interval1)));
            int intervalSigDigit = (int) (interval1 / intervalMagnitude);
            // If interval1 were 70 with intervalMagnitude 10, the leading digit 7 exceeds 5, so
            // the interval widens to 100. A leading digit of 5 or less keeps interval1 as it is.
            if (intervalSigDigit > 5) {
                interval1 = Math.floor(10 * intervalMagnitude);
            }

            // f is the first multiple of the interval at or above min, and f2 the last at or below
            // max, nudged by DpUtils.nextUp. For min -3, max 97 and interval 20, f is -0.0 and f2
            // about 80, so the loop counts 5 ticks.
            double f = interval1 == 0.0 ? 0.0 : (Math.ceil(min / interval1) * interval1);
            double f2 = interval1 == 0.0 ? 0.0 : DpUtils.nextUp(Math.floor(max / interval1) * interval1);
            int count = 0;
            if (interval1 != 0.0) {
                for (double x = f; x <= f2; x += interval1) {
                    ++count;
                }
            }
            this.axis.labelCount = count;

            // The array is replaced only when too short, so it may be longer than labelCount.
            // Values past labelCount are left over, and readers must stop at labelCount.
            if (this.axis.entries.length < count) {
                // make sure the entries array can hold all labels
                this.axis.entries = new float[count];
            }

            for (int i = 0; i < count; ++i) {
                // turn negative zero into zero
                if (f == 0.0) {
                    // In Java, -0.0 == 0.0 is true, so this stores +0.0 in place of the -0.0 from
                    // the example above.
                    f = 0.0;
                }
                this.axis.entries[i] = (float) f;
                f += interval1;
            }

            // set decimals
            if (interval1 < 1) {
                // An interval of 0.25 gives ceil(0.60) = 1 decimal; an interval of 0.05 gives
                // ceil(1.30) = 2.
                this.axis.decimalDigits = (int) Math.ceil(-Math.log10(interval1));
            } else {
                this.axis.decimalDigits = 0;
            }

        } else {
            this.axis.entries = new float[0];
            this.axis.labelCount = 0;
        }
    }

}
