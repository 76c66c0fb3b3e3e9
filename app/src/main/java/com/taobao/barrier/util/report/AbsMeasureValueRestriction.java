/*
 * Base for rules that configure a Measure during registration. StatisticsPool calls
 * onApplyRestriction on each non-null restriction it registers.
 */
package com.taobao.barrier.util.report;

import com.alibaba.mtl.appmonitor.model.Measure;

public abstract class AbsMeasureValueRestriction {
    /**
     * the measure key
     */
    private String measureKey;

    public AbsMeasureValueRestriction(String measureKey) {
        this.measureKey = measureKey;
    }

    public abstract void onApplyRestriction(Measure measure);

}
