/*
 * Converts the object's radar data sets into an MPAndroidChart RadarData, taking each set's values
 * from QAPRadarChartDataSet.getRadarEntries and applying fill, line and colour options only when
 * they are set. Chart-wide value options are applied last, once every usable set has been added.
 * When InstrumentAPI.support accepts key "1" for the static ISurgeon field, surgeon$dispatch
 * supplies the result instead.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class QAPRadarChartData extends QAPChartData<QAPRadarChartDataSet> {
    private static transient ISurgeon $surgeonFlag;

    public RadarData toRadarData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RadarData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        RadarData radarData = new RadarData();
        for (QAPRadarChartDataSet dataSet : getDataSets()) {
            List<RadarEntry> radarEntries = dataSet.getRadarEntries();
            // getRadarEntries returns null for a set with no entries, so null and empty both lead
            // to a log message and the set being left out.
            if (radarEntries == null || radarEntries.isEmpty()) {
                WXLogUtils.e("DataSet entries is null or empty!");
            } else {
                RadarDataSet radarDataSet = new RadarDataSet(radarEntries, dataSet.getLabel());
                if (!TextUtils.isEmpty(dataSet.getColor())) {
                    radarDataSet.setColor(WXResourceUtils.getColor(dataSet.getColor()));
                }
                if (!TextUtils.isEmpty(dataSet.getDrawFilled())) {
                    radarDataSet.setDrawFilled(WXUtils.getBoolean(dataSet.getDrawFilled(), Boolean.valueOf(false)).booleanValue());
                }
                if (!TextUtils.isEmpty(dataSet.getFillColor())) {
                    radarDataSet.setFillColor(WXResourceUtils.getColor(dataSet.getFillColor()));
                }
                if (dataSet.getFillAlpha() != null) {
                    // The fraction is scaled to 0–255 and truncated, so 0.6 gives 153 and the 0.33
                    // fallback would give 84.
                    radarDataSet.setFillAlpha((int) (WXUtils.getFloat(dataSet.getFillAlpha(), Float.valueOf(0.33f)).floatValue() * 255.0f));
                }
                if (dataSet.getLineWidth() != null) {
                    radarDataSet.setLineWidth(dataSet.getLineWidth().floatValue());
                }
                radarData.addDataSet(radarDataSet);
            }
        }
        // These run after the loop because RadarData applies them to its existing sets.
        // WXUtils.getBoolean is given a fallback of true for drawValues and false for
        // highlightEnabled.
        if (!TextUtils.isEmpty(getDrawValues())) {
            radarData.setDrawValues(WXUtils.getBoolean(getDrawValues(), Boolean.valueOf(true)).booleanValue());
        }
        if (!TextUtils.isEmpty(getHighlightEnabled())) {
            radarData.setHighlightEnabled(WXUtils.getBoolean(getHighlightEnabled(), Boolean.valueOf(false)).booleanValue());
        }
        if (!TextUtils.isEmpty(getValueTextColor())) {
            radarData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
        }
        if (getValueTextSize() != null) {
            radarData.setValueTextSize(getValueTextSize().floatValue());
        }
        return radarData;
    }
}
