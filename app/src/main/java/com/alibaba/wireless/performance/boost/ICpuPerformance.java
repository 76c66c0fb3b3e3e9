package com.alibaba.wireless.performance.boost;

import android.content.Context;

/**
 * 提升机器性能.
 */
public interface ICpuPerformance {

    /**
     * 设置CPU性能提升.
     */
    boolean boostCpu(int value);

    /**
     * 设置CPU性能提升.
     */
    boolean boostCpu(int value, int[] params);


    /**
     * 初始化.
     */
    boolean init(Context value);


    /**
     * stop提升.
     */
    void stopBoost();
}
