/*
 * Holds the axis options shared by chart axes as nullable fields and writes them onto any
 * MPAndroidChart AxisBase. fillAxis is the only method that acts on the axis: it copies each
 * option that is present and leaves the library's own setting for each one that is null or empty.
 * Color options are kept as strings and parsed with WXResourceUtils.getColor at fill time, so an
 * invalid string is first met there and not when it is set. The class is Serializable, so every
 * field type it holds must stay serializable as well.
 */
package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

public class QAPChartBaseAxis implements Serializable {
    /**
     * Boxed types let null mean unset, so fillAxis leaves the axis's existing value in place for
     * any field that was not given.
     */
    protected Boolean enabled;
    /**
     * fillAxis never applies labelCount, so it takes effect only where other code reads
     * getLabelCount.
     */
    protected Integer labelCount;
    protected Float textSize;
    /**
     * Color fields hold strings. A null or empty string is skipped by the TextUtils.isEmpty checks
     * and never parsed.
     */
    protected String textColor;
    protected Boolean drawLabels;
    protected Boolean drawGridLines;
    protected Boolean drawAxisLine;
    protected Boolean centerAxisLabels;
    protected String gridColor;
    protected Float gridLineWidth;
    protected String axisLineColor;
    protected Float axisLineWidth;
    /**
     * When only one bound is set, only that bound is forced on the axis, and the other keeps
     * whatever the library computes.
     */
    protected Float axisMinimum;
    protected Float axisMaximum;

    /**
     * The method is generic over AxisBase so one routine fills both X and Y axes. It is protected,
     * so code in subclasses and in this package can call it. Since it writes only present options,
     * calling it on an axis that was already configured overrides only the options set here.
     */
    protected <T extends AxisBase> void fillAxis(T axis) {
        if (enabled != null) {
            axis.setEnabled(enabled);
        }
        if (!TextUtils.isEmpty(textColor)) {
            axis.setTextColor(WXResourceUtils.getColor(textColor));
        }
        if (textSize != null) {
            axis.setTextSize(textSize);
        }
        if (drawLabels != null) {
            axis.setDrawLabels(drawLabels);
        }
        if (drawGridLines != null) {
            axis.setDrawGridLines(drawGridLines);
        }
        if (!TextUtils.isEmpty(gridColor)) {
            axis.setGridColor(WXResourceUtils.getColor(gridColor));
        }
        if (gridLineWidth != null) {
            axis.setGridLineWidth(gridLineWidth);
        }
        if (!TextUtils.isEmpty(axisLineColor)) {
            axis.setAxisLineColor(WXResourceUtils.getColor(axisLineColor));
        }
        if (axisLineWidth != null) {
            axis.setAxisLineWidth(axisLineWidth);
        }
        if (drawAxisLine != null) {
            axis.setDrawAxisLine(drawAxisLine);
        }
        if (centerAxisLabels != null) {
            axis.setCenterAxisLabels(centerAxisLabels);
        }
        // The bounds are read through the getters and not the fields, so a subclass that overrides
        // getAxisMaximum or getAxisMinimum changes which bounds are applied.
        if (getAxisMaximum() != null) {
            axis.setAxisMaximum(getAxisMaximum());
        }
        if (getAxisMinimum() != null) {
            axis.setAxisMinimum(getAxisMinimum());
        }
    }
    public Boolean getEnabled() {
        return enabled;
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
    public Integer getLabelCount() {
        return labelCount;
    }
    public void setLabelCount(Integer labelCount) {
        this.labelCount = labelCount;
    }
    public Float getTextSize() {
        return textSize;
    }
    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }
    public String getTextColor() {
        return textColor;
    }
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
    public Boolean getDrawLabels() {
        return drawLabels;
    }
    public void setDrawLabels(Boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
    public Boolean getDrawGridLines() {
        return drawGridLines;
    }
    public void setDrawGridLines(Boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
    public Boolean getDrawAxisLine() {
        return drawAxisLine;
    }
    public void setDrawAxisLine(Boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }
    public Boolean getCenterAxisLabels() {
        return centerAxisLabels;
    }
    public void setCenterAxisLabels(Boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }
    public String getGridColor() {
        return gridColor;
    }
    public void setGridColor(String gridColor) {
        this.gridColor = gridColor;
    }
    public Float getGridLineWidth() {
        return gridLineWidth;
    }
    public void setGridLineWidth(Float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }
    public String getAxisLineColor() {
        return axisLineColor;
    }
    public void setAxisLineColor(String axisLineColor) {
        this.axisLineColor = axisLineColor;
    }
    public Float getAxisLineWidth() {
        return axisLineWidth;
    }
    public void setAxisLineWidth(Float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }
    public Float getAxisMinimum() {
        return axisMinimum;
    }
    public void setAxisMinimum(Float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }
    public Float getAxisMaximum() {
        return axisMaximum;
    }
    public void setAxisMaximum(Float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }
}
