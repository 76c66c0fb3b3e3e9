/*
 * Abstract Weex chart component for charts with x and y axes, mapping shared property keys onto
 * BarLineChartBase setters. Subclasses such as WXQAPBarChart first handle their own keys and then
 * fall through to this class, which in turn passes unknown keys to WXQAPChartBase. The leftAxis
 * and rightAxis properties are JSON strings. They are parsed into QAPChartYAxis and applied to the
 * chart's left or right y axis.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPChartYAxis;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public abstract class WXQAPBarLineChartBase<T extends BarLineChartBase<?>> extends WXQAPChartBase<T> {


    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer wxVContainer, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, instanceId, isLazy, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer wxVContainer, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, isLazy, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer wxVContainer, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer wxVContainer, int widgetType, BasicComponentData basicComponentData) {
        super(instance, wxVContainer, widgetType, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Colors are parsed from the value's string form and booleans default to true; a true
        // return marks the key as handled, so WXQAPChartBase never sees it.
        switch (key) {
            case "maxVisibleValueCount":
                getHostView().setMaxVisibleValueCount(WXUtils.getInt(param));
                return true;
            case "gridBackgroundColor":
                getHostView().setGridBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "drawGridBackground":
                getHostView().setDrawGridBackground(WXUtils.getBoolean(param, true));
                return true;
            case "scaleEnabled":
                getHostView().setScaleEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "leftAxis":
                // The value is stringified first, so a null parameter reaches setYAxis as the text
                // "null".
                setYAxis(String.valueOf(param), true);
                return true;
            case "rightAxis":
                setYAxis(String.valueOf(param), false);
                return true;
            case "borderColor":
                getHostView().setBorderColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "borderWidth":
                // The width is parsed as a float from the value's string form.
                getHostView().setBorderWidth(WXUtils.getFloat(String.valueOf(param)));
                return true;
            case "drawBorders":
                getHostView().setDrawBorders(WXUtils.getBoolean(param, true));
                return true;
            case "dragEnabled":
                getHostView().setDragEnabled(WXUtils.getBoolean(param, true));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }


    /**
     * Any exception while parsing the JSON or filling the axis is logged and swallowed, so
     * setProperty still reports the key as handled even when the axis was not changed.
     */
    private void setYAxis(String param, boolean isLeft) {
        try {
            QAPChartYAxis axis = JSON.parseObject(param, QAPChartYAxis.class);
            axis.fillYAxis(isLeft ? getHostView().getAxisLeft() : getHostView().getAxisRight());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setYAxis() parse data failed :" + param + " , error:" + e.getMessage());
        }
    }


}
