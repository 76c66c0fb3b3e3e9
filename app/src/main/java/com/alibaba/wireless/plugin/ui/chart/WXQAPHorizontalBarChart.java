/*
 * Exposes MPAndroidChart's HorizontalBarChart as a lazily loaded Weex component. It passes every
 * constructor through to WXQAPBarChart and only supplies its own host view, so property handling
 * and deferred calls come from the shared chart base.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Horizontal bar chart component based on MPAndroidChart.
 */
@Component(lazyload = true)
public class WXQAPHorizontalBarChart extends WXQAPBarChart<HorizontalBarChart> {

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected HorizontalBarChart initComponentHostView(Context context) {
        // The chart's description label is switched off so no description text is drawn on the
        // chart.
        HorizontalBarChart barChart = new HorizontalBarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }
}
