/*
 * Extends the chart library's XAxis with two extra settings: an ignore-last-label flag that
 * defaults to false, and a nullable label interval. Both are held only as state.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.github.mikephil.charting.components.XAxis;

public class WXQAPLineChartXAXis extends XAxis {
    private boolean mIgnoreLastLabel = false;

    public boolean isIgnoreLastLabel() {
        return mIgnoreLastLabel;
    }

    public void setIgnoreLastLabel(boolean ignoreLastLabel) {
        this.mIgnoreLastLabel = ignoreLastLabel;
    }

    private Integer labelInterval;

    public Integer getLabelInterval() {
        return labelInterval;
    }

    public void setLabelInterval(Integer labelInterval) {
        this.labelInterval = labelInterval;
    }
}
