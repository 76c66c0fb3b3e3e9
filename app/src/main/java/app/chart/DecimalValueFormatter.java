/*
 * Formats chart data-point values with digit grouping and a fixed count of decimals; the
 * constructor goes through setDecimalPlaces, so the pattern can be rebuilt later without a new
 * formatter.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public final class DecimalValueFormatter implements IValueFormatter {

    public DecimalFormat decimalFormat;

    public DecimalValueFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public final void setDecimalPlaces(int decimalPlaces) {
        StringBuffer floatDna = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                floatDna.append(".");
            }
            floatDna.append("0");
        }
        // Replaces the format object, so later getFormattedValue calls use the new count; 3 places
        // gives "###,###,###,##0.000".
        decimalFormat = new DecimalFormat("###,###,###,##0" + floatDna.toString());
    }

    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }
}
