/*
 * Exposes a bar chart as a lazily loaded Weex component, with a BarChart as its host view.
 * Bar-specific properties are handled here and all other keys pass up through
 * WXQAPBarLineChartBase. The data property arrives as JSON and is parsed into QAPBarChartData,
 * which converts itself to BarData. The chart is then reset when needed, its x axis is set up, and
 * it is redrawn.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPBarChartData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPBarChart<T extends BarChart> extends WXQAPBarLineChartBase<BarChart> {
    public WXQAPBarChart(WXSDKInstance instance, WXVContainer wxVContainer, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, instanceId, isLazy, basicComponentData);
    }

    public WXQAPBarChart(WXSDKInstance instance, WXVContainer wxVContainer, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, isLazy, basicComponentData);
    }

    public WXQAPBarChart(WXSDKInstance instance, WXVContainer wxVContainer, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, basicComponentData);
    }

    public WXQAPBarChart(WXSDKInstance instance, WXVContainer wxVContainer, int widgetType, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, widgetType, basicComponentData);
    }


    @Override
    protected BarChart initComponentHostView(Context context) {
        // Turns off the chart's description text, so no description label is drawn.
        BarChart barChart = new BarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each boolean property falls back to true when its value cannot be read; returning true
        // marks the key as consumed, so the base classes never see it.
        switch (key) {
            case "fitBars":
                getHostView().setFitBars(WXUtils.getBoolean(param, true));
                return true;
            case "drawBarShadow":
                getHostView().setDrawBarShadow(WXUtils.getBoolean(param, true));
                return true;
            case "drawValueAboveBar":
                getHostView().setDrawValueAboveBar(WXUtils.getBoolean(param, true));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @Override
    protected void onHostViewInitialized(BarChart host) {
        super.onHostViewInitialized(host);

    }


    @Override
    @JSMethod
    @WXComponentProp(name = "data")
    public void setData(String json) {
        // The base class receives the JSON first; the chart itself is updated only once the host
        // view exists.
        super.setData(json);
        if (getHostView() != null) {
            BarData data = parseDataSet(json);
            // Clears the chart when parsing gave nothing, when the data set is empty, or when
            // older data is already shown, so stale entries are never mixed with new ones.
            if (data == null || data.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            getHostView().setFitBars(true);
            // A granularity of 1 keeps x-axis steps at whole units, so one bar position never gets
            // two labels.
            getHostView().getXAxis().setGranularity(1f);
            if (data != null) {
                // Asks for one label per entry: a single data set of 7 bars requests 7 x-axis
                // labels.
                getHostView().getXAxis().setLabelCount(data.getEntryCount());
            }
            getHostView().setData(data);
            // Recomputes axis ranges and the legend from the data just set, so the chart redraws
            // with it.
            getHostView().notifyDataSetChanged();

        }
    }

    /**
     * Returns null for null input and for any failure while parsing or converting, after logging
     * to both the Weex log and the Android log.
     */
    private BarData parseDataSet(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            return JSON.parseObject(jsonStr, QAPBarChartData.class).toBarData();
        } catch (Exception e) {
            WXLogUtils.e("WXQAPBarChart", "Parse BarChart data failed,data: " + jsonStr + ",exception message:" + e.getMessage());
            Log.e("WXQAPBarChart", "Parse BarChart data failed:", e);
        }
        return null;
    }
}
