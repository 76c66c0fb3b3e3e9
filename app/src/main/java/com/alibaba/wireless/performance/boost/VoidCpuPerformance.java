/*
 * No-op ICpuPerformance: both boostCpu overloads and init return false without doing anything, and
 * stopBoost does nothing.
 */
package com.alibaba.wireless.performance.boost;

import android.content.Context;

/**
 * 空实现.
 */
public class VoidCpuPerformance  implements ICpuPerformance{
    @Override
    public boolean boostCpu(int value) {
        //do nothing
        return false;
    }

    @Override
    public boolean boostCpu(int value, int[] params) {
        return false;
    }

    @Override
    public boolean init(Context value) {
        return false;
    }

    @Override
    public void stopBoost() {

    }
}
