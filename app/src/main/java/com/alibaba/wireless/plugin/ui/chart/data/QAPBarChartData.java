/*
 * Converts a bar chart description, whose options are nullable fields and color strings, into an
 * MPAndroidChart BarData. toBarData walks the data sets from getDataSets and builds a BarDataSet
 * for each one that has entries. It copies only the options that are set and parses color strings
 * with WXResourceUtils.getColor. After all sets are added, it applies the chart-wide bar width,
 * value text color, value text size and draw-values flag.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.ui.chart.ChartUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPBarChartData extends QAPChartData<QAPBarChartDataSet> {
    /**
     * Null keeps the library's default bar width, because toBarData applies this value only when
     * it is set.
     */
    private Float barWidth;

    public Float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(Float barWidth) {
        this.barWidth = barWidth;
    }

    public BarData toBarData() {
        BarData chartData = new BarData();
        for (QAPBarChartDataSet dataSet : getDataSets()) {
            List<BarEntry> entries = dataSet.getBarEntries();
            // A set with null or no entries is logged and skipped, not added, so an input whose
            // sets are all empty yields a BarData with no data sets.
            if (entries == null || entries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
                continue;
            }
            BarDataSet chartDataSet = new BarDataSet(entries, dataSet.getLabel());
            if (!TextUtils.isEmpty(dataSet.getColor())) {
                chartDataSet.setColor(WXResourceUtils.getColor(dataSet.getColor()));
            }
            if (!TextUtils.isEmpty(dataSet.getBarBorderColor())) {
                chartDataSet.setBarBorderColor(WXResourceUtils.getColor(dataSet.getBarBorderColor()));
            }
            chartDataSet.setHighlightEnabled(dataSet.isHighlightEnabled());
            if (!TextUtils.isEmpty(dataSet.getHighlightColor())) {
                chartDataSet.setHighLightColor(WXResourceUtils.getColor(dataSet.getHighlightColor()));
            }
            if (dataSet.getHighlightAlpha() != null) {
                chartDataSet.setHighLightAlpha(ChartUtils.convertAlphaToInt(dataSet.getHighlightAlpha()));
            }
            if (dataSet.getBarBorderWidth() != null) {
                chartDataSet.setBarBorderWidth(dataSet.getBarBorderWidth());
            }
            // This runs after setColor, so a non-null int color array replaces the single color
            // parsed from the color string.
            if (dataSet.getIntColors() != null) {
                chartDataSet.setColors(dataSet.getIntColors());
            }
            if (dataSet.getIntValueColors() != null) {
                chartDataSet.setValueTextColors(dataSet.getIntValueColors());
            }
            chartData.addDataSet(chartDataSet);
        }
        // These chart-wide calls come after the loop because BarData pushes value text color, size
        // and the draw flag into each data set it already holds. A chart-wide value text color
        // therefore overrides the per-set value colors set above.
        if (getBarWidth() != null) {
            chartData.setBarWidth(getBarWidth());
        }
        if (!TextUtils.isEmpty(getValueTextColor())) {
            chartData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
        }
        if (getValueTextSize() != null) {
            chartData.setValueTextSize(getValueTextSize());
        }
        if (!TextUtils.isEmpty(getDrawValues())) {
            chartData.setDrawValues(WXUtils.getBoolean(getDrawValues(), true));
        }
        return chartData;
    }
}
