/*
 * Provides a line chart whose x axis is a ChartXAxis rather than the library default, drawn by a
 * renderer built around that same axis. The swap happens in init, which the LineChart base
 * constructors call, after super.init has created the view port handler and left axis transformer
 * the renderer needs. When the static $surgeonFlag dispatcher supports key 1, init is handed to it
 * instead.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import chart.ChartXAxis;

public class WXQAPLineChartView extends LineChart {
	private static transient ISurgeon $surgeonFlag;

	public WXQAPLineChartView(Context context) {
		super(context);
	}

	public WXQAPLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WXQAPLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void init() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this});
			return;
		}
		super.init();
		// mXAxis and the renderer must share this one instance, or settings made through getXAxis
		// would not be the ones drawn.
		ChartXAxis xAxis = new ChartXAxis();
		mXAxis = xAxis;
		setXAxisRenderer(new CustomXAxisRenderer(mViewPortHandler, xAxis, mLeftAxisTransformer));
	}

	/**
	 * Adds no behavior over XAxisRenderer; its constructor only narrows the axis type to
	 * ChartXAxis.
	 */
	public final class CustomXAxisRenderer extends XAxisRenderer {

		public CustomXAxisRenderer(ViewPortHandler viewPortHandler, ChartXAxis xAxis, Transformer trans) {
			super(viewPortHandler, xAxis, trans);
		}
	}
}
