package com.alibaba.wireless.detail.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The line chart of the offer's sale and price trends, inflated from the suggest page's layout.
 */
public class TLineChartView extends LineChartView {

    public TLineChartView(Context context) {
        this(context, null, 0);
    }

    public TLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
