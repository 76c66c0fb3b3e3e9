/*
 * Formats chart axis labels as grouped numbers with a fixed count of decimal places; the
 * constructor builds one DecimalFormat pattern and every label reuses it.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public final class DecimalAxisFormatter implements IAxisValueFormatter {

    public final DecimalFormat decimalFormat;
    public int decimalPlaces = 0;

    public DecimalAxisFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        StringBuffer floatDna = new StringBuffer();
        // For 2 places the loop yields ".00", giving the pattern "###,###,###,##0.00"; zero or
        // negative counts add no fraction part, so values round to whole numbers.
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                floatDna.append(".");
            }
            floatDna.append("0");
        }
        decimalFormat = new DecimalFormat("###,###,###,##0" + floatDna.toString());
    }

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        return decimalFormat.format(value);
    }
}
