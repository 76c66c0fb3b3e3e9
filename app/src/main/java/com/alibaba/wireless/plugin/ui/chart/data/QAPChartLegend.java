package com.alibaba.wireless.plugin.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

/**
 * Legend settings of a chart, parsed from the component's "legend" JSON. As with the axis
 * settings, null means "not set": fillLegend then leaves that property as the legend holds it.
 */
public class QAPChartLegend implements Serializable {
    protected Boolean enabled;
    protected Float textSize;
    protected String textColor;

    public void fillLegend(Legend legend) {
        if (enabled != null) {
            legend.setEnabled(enabled);
        }
        if (!TextUtils.isEmpty(textColor)) {
            legend.setTextColor(WXResourceUtils.getColor(textColor));
        }
        if (textSize != null) {
            legend.setTextSize(textSize);
        }
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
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
}
