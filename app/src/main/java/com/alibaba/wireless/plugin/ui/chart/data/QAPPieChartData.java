/*
 * Converts the object's pie data sets and chart-wide value settings into an MPAndroidChart
 * PieData, and logs and drops each set that has no pie entries. When InstrumentAPI.support accepts
 * key "1" for the static ISurgeon field, the result comes from surgeon$dispatch instead.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPPieChartData extends QAPChartData<QAPPieChartDataSet> {
    private static transient ISurgeon $surgeonFlag;

    public PieData toPieData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PieData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        PieData pieData = new PieData();
        for (QAPPieChartDataSet dataSet : getDataSets()) {
            // getPieEntries supplies the library PieEntry list, and a null list is treated the
            // same as an empty one.
            List<PieEntry> pieEntries = dataSet.getPieEntries();
            if (pieEntries == null || pieEntries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
            } else {
                PieDataSet pieDataSet = new PieDataSet(pieEntries, dataSet.getLabel());
                if (!TextUtils.isEmpty(dataSet.getColor())) {
                    pieDataSet.setColor(WXResourceUtils.getColor(dataSet.getColor()));
                }
                if (!TextUtils.isEmpty(dataSet.getLabel())) {
                    pieDataSet.setLabel(dataSet.getLabel());
                }
                // This runs after setColor, so a non-null colour list replaces the single colour
                // set just above; a set that has both keeps only the list.
                if (dataSet.getIntColors() != null) {
                    pieDataSet.setColors(dataSet.getIntColors());
                }
                if (dataSet.getSelectionShift() != null) {
                    // selectionShift passes through WXUtils.getFloat with 18 as the fallback
                    // value.
                    pieDataSet.setSelectionShift(WXUtils.getFloat(dataSet.getSelectionShift(), Float.valueOf(18.0f)).floatValue());
                }
                if (dataSet.getSliceSpace() != null) {
                    pieDataSet.setSliceSpace(dataSet.getSliceSpace().floatValue());
                }
                pieData.addDataSet(pieDataSet);
            }
        }
        // These follow the loop because PieData pushes them to the sets it already holds.
        // drawValues falls back to true and highlightEnabled to false.
        if (!TextUtils.isEmpty(getDrawValues())) {
            pieData.setDrawValues(WXUtils.getBoolean(getDrawValues(), Boolean.valueOf(true)).booleanValue());
        }
        if (!TextUtils.isEmpty(getHighlightEnabled())) {
            pieData.setHighlightEnabled(WXUtils.getBoolean(getHighlightEnabled(), Boolean.valueOf(false)).booleanValue());
        }
        if (!TextUtils.isEmpty(getValueTextColor())) {
            pieData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
        }
        if (getValueTextSize() != null) {
            pieData.setValueTextSize(getValueTextSize().floatValue());
        }
        return pieData;
    }
}
