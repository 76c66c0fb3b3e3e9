package com.alibaba.wireless.detail.chart.formatter;

import lecho.lib.hellocharts.model.PointValue;

/**
 * Interface for formatting chart values nearby points (labels).
 */
public interface LineChartValueFormatter {
	/**
	 * Formats data value of a line chart point.
	 * 
	 * @param formattedValue An array in which the formatted value can be saved.
	 * @param value Raw value.
	 * @return Number of chars to draw from the beginning of the formattedValue.
	 */
	public int formatChartValue(char[] formattedValue, PointValue value);
}
