package chart;

import com.github.mikephil.charting.components.XAxis;

/**
 * The x axis of the plugin line chart; it is an XAxis as the chart and its renderer configure it.
 */
public class ChartXAxis extends XAxis {
}
