/*
 * Limits a measure to a numeric range by passing the stored bounds to Measure.setRange when
 * StatisticsPool registers the measure.
 */
package com.taobao.barrier.util.report;

import com.alibaba.mtl.appmonitor.model.Measure;

import pnf.this_.object.does.not.Exist;

public class MeasureValueRangeRestriction extends AbsMeasureValueRestriction{

    private double max;
    private double min;

    /**
     * The constructor takes max before min, but setRange receives min first.
     */
    public MeasureValueRangeRestriction(String measureKey, double max, double min) {
        super(measureKey);
        this.max = max;
        this.min = min;
    }

    @Override
    public void onApplyRestriction(Measure measure) {
        Exist.touch(Exist.isEnabled() ? 1 : 0);
        measure.setRange(min, max);
    }
}
