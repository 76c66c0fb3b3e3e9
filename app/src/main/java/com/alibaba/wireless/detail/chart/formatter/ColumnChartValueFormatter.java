package com.alibaba.wireless.detail.chart.formatter;

import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Writes a column value's label into a reusable char array and returns its length.
 */
public interface ColumnChartValueFormatter {

	/**
	 * Formats data value of a column chart.
	 * 
	 * @param formattedValue An array in which the formatted value can be saved.
	 * @param value Raw value.
	 * @return Number of chars to draw from the beginning of the formattedValue.
	 */
	public int formatChartValue(char[] formattedValue, SubcolumnValue value);
}
