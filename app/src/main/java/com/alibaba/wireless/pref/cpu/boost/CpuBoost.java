/*
 * Contract for a CPU booster that is set up by init, then boosted and stopped.
 */
package com.alibaba.wireless.pref.cpu.boost;

import android.content.Context;

public interface CpuBoost {

    boolean init(Context context);

    /**
     * 用于CPU调速，提升CPU运行频率
     */
    boolean boostCpu(int duration);

    void stopBoost();
}
