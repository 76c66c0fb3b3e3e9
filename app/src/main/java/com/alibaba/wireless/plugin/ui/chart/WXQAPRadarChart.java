/*
 * Wraps a radar chart as a Weex component, mirroring the pie component. setProperty handles the
 * web grid styling keys before deferring to the pie/radar base, which supplies the rotation
 * settings and spin. The "data" attribute or script call goes through setData, which parses the
 * JSON through a fastjson model into RadarData and redraws the chart.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPRadarChartData;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPRadarChart extends WXQAPPieRadarChatBase<RadarChart> {
    /**
     * The constructors only forward to the matching base constructors.
     */
    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                           BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                           BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent,
                           BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, int type,
                           BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected RadarChart initComponentHostView(Context context) {
		// As with the pie chart, the default description label is turned off.
		RadarChart chart = new RadarChart(context);
		chart.getDescription().setEnabled(false);
		return chart;
	}

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "webAlpha":{
                // The value is treated as a 0 to 1 fraction and scaled to 0 to 255; for example
                // 0.5 gives 127. A missing or unreadable value keeps the current alpha.
                Float webAlpha = WXUtils.getFloat(param, null);
                if (webAlpha != null) {
                    getHostView().setWebAlpha((int)(webAlpha * 255));
                }
                return true;
            }
            case "webColor":{
                // String.valueOf lets a value of any type reach the Weex color parser.
                getHostView().setWebColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            }
            case "webColorInner":{
                getHostView().setWebColorInner(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            }
            // The line widths fall back to 1 when the value is missing or unreadable. webAlpha
            // behaves differently and keeps its current value in that case.
            case "webLineWidth":{
                getHostView().setWebLineWidth(WXUtils.getFloat(param, 1f));
                return true;
            }
            case "webLineWidthInner":{
                getHostView().setWebLineWidthInner(WXUtils.getFloat(param, 1f));
                return true;
            }
            case "drawWeb":{
                getHostView().setDrawWeb(WXUtils.getBoolean(param, true));
                return true;
            }
        }
        return super.setProperty(key,param);
    }

	@Override
    @JSMethod
    @WXComponentProp(name = "data")
    public void setData(String data) {
        super.setData(data);
        if (getHostView() != null) {
            RadarData dataSet = parseDataSet(data);
            // The same clearing rule as the pie chart applies: the chart is cleared when the data
            // is null or empty, or when it already had data. The new set, possibly null, is then
            // applied and the view redrawn.
            if (dataSet == null || dataSet.getEntryCount() == 0 || getHostView().getData() != null) {
            	getHostView().clear();
            }
			getHostView().setData(dataSet);
			getHostView().notifyDataSetChanged();
        }
    }

	private RadarData parseDataSet(String data){
		// Returns null for null input or any parse failure, and setData then leaves the chart
		// cleared. The raw JSON is logged through Weex and the exception through Android's log.
		// Unlike the pie version, this method is private, so subclasses can't replace the parsing.
		if (data == null) {
			return null;
		}
		try {
			return JSON.parseObject(data, QAPRadarChartData.class)
					.toRadarData();
		} catch (Exception e) {
			WXLogUtils.e("WXQAPRadarChart", "Parse RadarChart data failed,data: "
					+ data + ",exception message:" + e.getMessage());
			Log.e("WXQAPRadarChart", "", e);
			return null;
		}
	}
}
