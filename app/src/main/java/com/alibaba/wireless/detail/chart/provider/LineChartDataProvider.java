/*
 * Contract for an object that holds and hands out hellocharts line chart data.
 */
package com.alibaba.wireless.detail.chart.provider;

import lecho.lib.hellocharts.model.LineChartData;

public interface LineChartDataProvider {

	LineChartData getLineChartData();

	void setLineChartData(LineChartData data);

}
