/*
 * Contract for an object that holds and replaces the TColumnChartData that a column chart renders.
 */
package com.alibaba.wireless.detail.chart.provider;

import com.alibaba.wireless.detail.chart.model.TColumnChartData;

public interface TColumnChartDataProvider {
    TColumnChartData getColumnChartData();

    void setColumnChartData(TColumnChartData data);
}
