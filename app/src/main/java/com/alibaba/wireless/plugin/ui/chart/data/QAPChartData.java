/*
 * Carries chart-wide value options along with the list of data sets, each typed by T.
 * valueTextSize is a boxed Float, while drawValues and highlightEnabled are strings, so any of
 * them can be left null. This class does no parsing of them.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import java.io.Serializable;
import java.util.List;

public class QAPChartData<T> implements Serializable{

    private List<T> dataSets;

    private String valueTextColor;

    /**
     * This field is null when not set, unlike the primitive 17f default in QAPChartBaseDataSet.
     */
    private Float valueTextSize;

    private String drawValues;

    private String highlightEnabled;

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setDataSets(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public String getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(String valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public Float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(Float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public String getDrawValues() {
        return drawValues;
    }

    public void setDrawValues(String drawValues) {
        this.drawValues = drawValues;
    }

    public String getHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(String highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }
}
