/*
 * Holds the options of one bar data set as nullable fields, with colors kept as strings, and
 * exposes its entries as plain BarEntry objects for MPAndroidChart. QAPBarChartData.toBarData
 * reads these values and copies only the ones that are set.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class QAPBarChartDataSet extends QAPChartBaseDataSet<QAPBarChartDataSet.Entry> {
    /**
     * Gives BarEntry a no-argument constructor, which starts the entry at x 0 and y 0.
     */
    public static class Entry extends BarEntry {
        public Entry() {
            super(0, 0);
        }
    }

    private String barShadowColor;
    private Float barBorderWidth;
    private String barBorderColor;
    private String highlightColor;
    /**
     * Kept as a Float and turned into an int alpha by ChartUtils.convertAlphaToInt in
     * QAPBarChartData, only when it is not null.
     */
    private Float highlightAlpha;
    private String[] stackLabels;

    /**
     * The entries are copied into a new List of BarEntry because Java generics do not let a List
     * of Entry be passed where a List of BarEntry is expected. Each call builds a fresh list, so
     * adding to or removing from the result leaves this set's entries unchanged.
     */
    public List<BarEntry> getBarEntries() {
        List<BarEntry> entries = new ArrayList<>();
        for (QAPBarChartDataSet.Entry entry : getEntries()) {
            entries.add(entry);
        }
        return entries;
    }

    public String getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(String barShadowColor) {
        this.barShadowColor = barShadowColor;
    }

    public Float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderWidth(Float barBorderWidth) {
        this.barBorderWidth = barBorderWidth;
    }

    public String getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderColor(String barBorderColor) {
        this.barBorderColor = barBorderColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public Float getHighlightAlpha() {
        return highlightAlpha;
    }

    public void setHighlightAlpha(Float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

}
