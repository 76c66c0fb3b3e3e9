package com.alibaba.wireless.detail.chart.gesture;

/**
 * Direction of scrolling action between chart and it's parent container.
 */
public enum ContainerScrollType {
	/**
	 * There is no combined value; only one direction can be chosen.
	 */
	HORIZONTAL, VERTICAL
}
