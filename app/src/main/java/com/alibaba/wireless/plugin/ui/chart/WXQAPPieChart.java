/*
 * Wraps a pie chart as a Weex component whose attributes and data arrive from script. Property
 * updates flow through setProperty, which handles pie-specific keys and passes any other key up to
 * the shared pie/radar base and then the generic chart base. The "data" attribute, also callable
 * as a script method, reaches setData. setData hands the JSON to the base class first and, once
 * the chart view exists, parses it through a fastjson model class that converts itself into the
 * charting library's PieData before redrawing.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.plugin.ui.chart.data.QAPPieChartData;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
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
public class WXQAPPieChart extends WXQAPPieRadarChatBase<PieChart> {
    /**
     * Each constructor only forwards its arguments to the matching base constructor, so the
     * component can be built with or without an instance id, a lazy flag or a type.
     */
    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                         BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                         BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent,
                         BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, int type,
                         BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected PieChart initComponentHostView(Context context) {
		// The built-in description label is switched off, so the chart shows no default caption
		// text.
		PieChart chart = new PieChart(context);
		chart.getDescription().setEnabled(false);
		return chart;
	}

    @Override
    protected boolean setProperty(String key, Object param) {
		// Each recognised key updates the chart view and returns true to mark the property as
		// handled; an unrecognised key falls through to the base classes. Boolean keys fall back
		// to true when the value is missing.
		switch (key) {
            case "entryLabelTextSize": {
                getHostView().setEntryLabelTextSize(WXUtils.getFloat(param));
                return true;
            }
            case "drawEntryLabels": {
                getHostView().setDrawEntryLabels(WXUtils.getBoolean(param, true));
                return true;
            }
            case "entryLabelColor": {
                getHostView().setEntryLabelColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            }
            case "holeRadius": {
                getHostView().setHoleRadius(WXUtils.getFloat(param));
                return true;
            }
            case "drawHoleEnabled": {
                getHostView().setDrawHoleEnabled(WXUtils.getBoolean(param, true));
                return true;
            }
			case "holeColor": {
				getHostView().setHoleColor(WXResourceUtils.getColor(String.valueOf(param)));
				return true;
			}
			case "drawCenterText": {
				getHostView().setDrawCenterText(WXUtils.getBoolean(param, true));
				return true;
			}
			case "centerText": {
				getHostView().setCenterText(String.valueOf(param));
				return true;
			}
			case "centerTextSize": {
				getHostView().setCenterTextSize(WXUtils.getFloat(param));
				return true;
			}
			case "centerTextColor": {
				getHostView().setCenterTextColor(WXResourceUtils.getColor(String.valueOf(param)));
				return true;
			}
            case "transparentCircleAlpha": {
                getHostView().setTransparentCircleAlpha(ChartUtils.convertAlphaToInt(WXUtils.getFloat(param)));
                return true;
            }
            case "transparentCircleColor": {
                getHostView().setTransparentCircleColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            }
            case "transparentCircleRadius": {
                getHostView().setTransparentCircleRadius(WXUtils.getFloat(param));
                return true;
            }
            case "usePercentValues": {
                getHostView().setUsePercentValues(WXUtils.getBoolean(param, true));
                return true;
            }
        }
        return super.setProperty(key, param);
    }

	/**
	 * The same method is bound to the "data" attribute and exposed as a script-callable method, so
	 * the JSON can arrive either way.
	 */
	@Override
    @JSMethod
    @WXComponentProp(name = "data")
    public void setData(String data) {
        super.setData(data);
        // Without a host view, only the base class receives the data and nothing is drawn here.
        if (getHostView() != null) {
            PieData dataSet = parseDataSet(data);
            // The chart is cleared when the new data is missing or empty, and also whenever it
            // already held data, so old entries are removed before the new set is applied. Only a
            // first non-empty load skips the clear. The new set is then applied even when it is
            // null, which leaves the chart empty.
            if (dataSet == null || dataSet.getEntryCount() == 0 || getHostView().getData() != null) {
            	getHostView().clear();
            }
			getHostView().setData(dataSet);
			getHostView().notifyDataSetChanged();
        }
    }

	protected PieData parseDataSet(String data){
		// Null input and any parse or conversion failure both yield null, which setData treats
		// like empty data. Failures are logged to both the Weex log and Android's log, including
		// the raw JSON.
		if (data == null) {
			return null;
		}
		try {
			return JSON.parseObject(data, QAPPieChartData.class)
					.toPieData();
		} catch (Exception e) {
			WXLogUtils.e("WXQAPPieChart", "Parse PieChart data failed,data: "
					+ data + ",exception message:" + e.getMessage());
			Log.e("WXQAPPieChart", "Parse PieChart data failed:", e);
			return null;
		}
	}
}
