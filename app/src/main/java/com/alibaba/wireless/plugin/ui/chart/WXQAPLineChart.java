/*
 * Exposes a line chart as a lazily loaded Weex component built on WXQAPBarLineChartBase. Its host
 * view is a WXQAPLineChartView. The data string is parsed through QAPLineChartData into
 * MPAndroidChart LineData and handed to the view. Data that arrives before the view exists is
 * queued by the base class and later fed back through the same setData.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPLineChartData;
import com.github.mikephil.charting.data.LineData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Line chart component based on MPAndroidChart.
 */
@Component(lazyload = true)
public class WXQAPLineChart extends WXQAPBarLineChartBase<WXQAPLineChartView>{

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected WXQAPLineChartView initComponentHostView(Context context) {
        // The description label is switched off so the chart draws no description text.
        WXQAPLineChartView chartView = new WXQAPLineChartView(context);
        chartView.getDescription().setEnabled(false);
        return chartView;
    }

    /**
     * Set data for chart.
     *
     * @param data {"dataSets":[{"label":"DataSet1","data":[{"y":-12},{"y":-95},{"y":49},...]},{"label":"DataSet2","data":[{"y":-8},{"y":34},...]},...]}
     */
    @Override
    @JSMethod
    @WXComponentProp(name = "data")
    public void setData(String data) {
        // Queues the call when there is no view yet; in that case the block below is skipped and
        // the data is applied at replay.
        super.setData(data);
        if (getHostView() != null) {
            LineData lineData = parseDataSet(data);
            // The old data is cleared when the new data is unusable (null or no entries), or when
            // old data exists, so stale values are never kept.
            if (lineData == null || lineData.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            getHostView().setData(lineData);
            // refresh so that the new values get drawn
            getHostView().notifyDataSetChanged();
        }
    }

    /**
     * parse DataSet from String data
     *
     * @param data data in JSON format
     * @return line data
     */
    private LineData parseDataSet(String data) {
        // A null string yields null, which setData treats like empty data and clears the chart.
        if (data == null) {
            return null;
        }

        LineData lineData = null;
        try {
            // A parse or conversion failure is caught and logged, leaving lineData null so the
            // chart gets cleared.
            QAPLineChartData chartData = JSON.parseObject(data, QAPLineChartData.class);
            lineData = chartData.toLineData();
        } catch (Exception e) {
            WXLogUtils.e("WXQAPLineChart", "Parse LineChart data failed,data: " + data +",exception message:" + e.getMessage());
            // The Android log gets the full stack trace; the Weex log above only gets the message.
            Log.e("WXQAPLineChart", "", e);
        }

        return lineData;
    }
}
