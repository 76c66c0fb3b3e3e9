/*
 * Holds the state of a chart axis: its padded min, max and range, the label values in entries, and
 * a cached decimal formatter that turns those values into label text. computeMinMax sets the
 * bounds from the data limits. getFormattedLabel and getLongestLabel read entries through
 * getValueFormatter, which rebuilds the formatter whenever decimalDigits has changed.
 */
package app.chart.axis;

import app.chart.DecimalAxisFormatter;
import app.chart.utils.DpUtils;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public abstract class AxisBase extends ComponentBase {
    public DecimalAxisFormatter formatter;
    public int labelCount;
    public int decimalDigits;
    public final int axisColor = -7829368;
    public final float axisWidth = 1.0f;
    public final int gridColor = -7829368;
    public final float gridWidth = 1.0f;
    public float[] entries = new float[0];
    public final int maxLabelCount = 6;
    public final boolean enabled = true;
    public final boolean drawLabels = true;
    public final boolean drawLine = true;
    public float offsetMin = 0.0f;
    public float offsetMax = 0.0f;
    public float max = 0.0f;
    public float min = 0.0f;
    public float range = 0.0f;
    public final ArrayList limitLines;

    /**
     * Text size and both offsets are replaced with dp-converted values, overriding the raw 5.0f
     * offsets that ComponentBase sets first.
     */
    public AxisBase() {
        this.textSize = DpUtils.dpToPx(10.0f);
        this.xOffset = DpUtils.dpToPx(5.0f);
        this.yOffset = DpUtils.dpToPx(5.0f);
        this.limitLines = new ArrayList();
    }

    /**
     * Offsets pad outward: dataMin 2, dataMax 8, offsetMin 1 and offsetMax 1 give min 1, max 9 and
     * range 8. Equal limits of 3 and 3 with no offsets give min 2, max 4 and range 2.
     */
    public void computeMinMax(float dataMin, float dataMax) {
        float newMin = dataMin - this.offsetMin;
        float newMax = dataMax + this.offsetMax;
        // widen an empty range so the axis never has zero span
        if (Math.abs(newMax - newMin) == 0.0f) {
            newMax += 1.0f;
            newMin -= 1.0f;
        }
        this.min = newMin;
        this.max = newMax;
        this.range = Math.abs(newMax - newMin);
    }

    /**
     * An index outside entries yields "" instead of throwing. The formatter is this axis's own
     * DecimalAxisFormatter, which reads no axis, and it takes the library's axis type, not this one.
     */
    public final String getFormattedLabel(int i) {
        return (i < 0 || i >= this.entries.length) ? "" : getValueFormatter().getFormattedValue(this.entries[i], null);
    }

    /**
     * When labels tie for greatest length, the first one wins; with no entries the result is "".
     */
    public final String getLongestLabel() {
        String label = "";
        for (int i = 0; i < this.entries.length; i++) {
            String formattedLabel = getFormattedLabel(i);
            if (formattedLabel != null && label.length() < formattedLabel.length()) {
                label = formattedLabel;
            }
        }
        return label;
    }

    /**
     * A change to decimalDigits takes effect on the next call, which replaces the cached
     * formatter; otherwise the same instance is reused.
     */
    public final IAxisValueFormatter getValueFormatter() {
        DecimalAxisFormatter decimalAxisFormatter = this.formatter;
        if (decimalAxisFormatter == null || decimalAxisFormatter.decimalPlaces != this.decimalDigits) {
            this.formatter = new DecimalAxisFormatter(this.decimalDigits);
        }
        return this.formatter;
    }
}
