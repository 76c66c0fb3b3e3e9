// Stand-in for the MPAndroidChart class com.github.mikephil.charting.data.RadarData (not served): the data sets of a radar chart.
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData() {
    }
}
