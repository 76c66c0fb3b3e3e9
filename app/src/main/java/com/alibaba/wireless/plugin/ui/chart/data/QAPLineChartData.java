/*
 * Converts the object's line data sets, plus chart-wide value settings, into an MPAndroidChart
 * LineData. The method first reads the static ISurgeon field, and when InstrumentAPI.support
 * accepts key "1" it returns the result of surgeon$dispatch instead of running the body. Styling
 * values arrive as strings or boxed Floats, and each one is applied only when present, so unset
 * options keep the library's defaults.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPLineChartData extends QAPChartData<QAPLineChartDataSet> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Builds a new LineData on each call and adds data sets in the order getDataSets yields them.
     */
    public LineData toLineData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LineData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        LineData lineData = new LineData();
        for (QAPLineChartDataSet dataSet : getDataSets()) {
            List<Entry> entries = dataSet.getEntries();
            // A set whose entries are null or empty is logged and left out, so the result can hold
            // fewer sets than the source, or none at all.
            if (entries == null || entries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
            } else {
                LineDataSet lineDataSet = new LineDataSet(entries, dataSet.getLabel());
                // String options are skipped when null or empty; colour strings become packed ints
                // through WXResourceUtils.getColor.
                if (!TextUtils.isEmpty(dataSet.getColor())) {
                    lineDataSet.setColor(WXResourceUtils.getColor(dataSet.getColor()));
                }
                if (dataSet.getCircleRadius() != null) {
                    lineDataSet.setCircleRadius(WXUtils.getFloat(dataSet.getCircleRadius()));
                }
                if (!TextUtils.isEmpty(dataSet.getCircleColor())) {
                    lineDataSet.setCircleColor(WXResourceUtils.getColor(dataSet.getCircleColor()));
                }
                if (dataSet.getCircleHoleRadius() != null) {
                    lineDataSet.setCircleHoleRadius(WXUtils.getFloat(dataSet.getCircleHoleRadius()));
                }
                if (!TextUtils.isEmpty(dataSet.getCircleHoleColor())) {
                    lineDataSet.setCircleColorHole(WXResourceUtils.getColor(dataSet.getCircleHoleColor()));
                }
                // Boolean options are stored as strings and parsed by WXUtils.getBoolean; the
                // second argument is the fallback given to the parser, and it differs per option.
                if (!TextUtils.isEmpty(dataSet.getDrawCircles())) {
                    lineDataSet.setDrawCircles(WXUtils.getBoolean(dataSet.getDrawCircles(), Boolean.valueOf(true)).booleanValue());
                }
                if (!TextUtils.isEmpty(dataSet.getDrawCircleHole())) {
                    lineDataSet.setDrawCircleHole(WXUtils.getBoolean(dataSet.getDrawCircleHole(), Boolean.valueOf(false)).booleanValue());
                }
                if (!TextUtils.isEmpty(dataSet.getDrawFilled())) {
                    lineDataSet.setDrawFilled(WXUtils.getBoolean(dataSet.getDrawFilled(), Boolean.valueOf(false)).booleanValue());
                }
                if (!TextUtils.isEmpty(dataSet.getFillColor())) {
                    lineDataSet.setFillColor(WXResourceUtils.getColor(dataSet.getFillColor()));
                }
                if (!TextUtils.isEmpty(dataSet.getDrawHighlightIndicators())) {
                    lineDataSet.setDrawHighlightIndicators(WXUtils.getBoolean(dataSet.getDrawHighlightIndicators(), Boolean.valueOf(true)).booleanValue());
                }
                if (dataSet.getFillAlpha() != null) {
                    // fillAlpha is a fraction that is scaled to 0–255 and truncated by the int
                    // cast: 0.5 gives 127.5, stored as 127, and the 0.33 fallback would give 84.
                    lineDataSet.setFillAlpha((int) (WXUtils.getFloat(dataSet.getFillAlpha(), Float.valueOf(0.33f)).floatValue() * 255.0f));
                }
                if (!TextUtils.isEmpty(dataSet.getMode())) {
                    LineDataSet.Mode mode = null;
                    String mode2 = dataSet.getMode();
                    try {
                        // Upper-casing lets lower-case names match the enum, so "cubic_bezier"
                        // becomes CUBIC_BEZIER. For an unknown name, valueOf throws; the exception
                        // is logged and mode stays null, so the set keeps its current mode.
                        mode = LineDataSet.Mode.valueOf(mode2.toUpperCase());
                    } catch (Exception e) {
                        WXLogUtils.e("QAPLineChartData", "Invalid LineChart mode: " + mode2);
                    }
                    if (mode != null) {
                        lineDataSet.setMode(mode);
                    }
                }
                if (dataSet.getLineWidth() != null) {
                    lineDataSet.setLineWidth(dataSet.getLineWidth().floatValue());
                }
                lineData.addDataSet(lineDataSet);
            }
        }
        // These run after the loop because LineData applies them to the data sets it already
        // holds; called before addDataSet, they would reach no set.
        if (!TextUtils.isEmpty(getDrawValues())) {
            lineData.setDrawValues(WXUtils.getBoolean(getDrawValues(), Boolean.valueOf(true)).booleanValue());
        }
        if (!TextUtils.isEmpty(getValueTextColor())) {
            lineData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
        }
        if (getValueTextSize() != null) {
            lineData.setValueTextSize(getValueTextSize().floatValue());
        }
        return lineData;
    }
}
