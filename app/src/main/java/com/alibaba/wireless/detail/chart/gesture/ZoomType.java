package com.alibaba.wireless.detail.chart.gesture;

/**
 * Defines zoom type: horizontal axis only, vertical axis only, or both axes.
 */
public enum ZoomType {
	/**
	 * HORIZONTAL_AND_VERTICAL zooms both axes at once.
	 */
	HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
