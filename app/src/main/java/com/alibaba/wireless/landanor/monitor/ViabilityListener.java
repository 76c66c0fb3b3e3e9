/*
 * Logs each viability report at debug level through ACLog, using the enum constant names of the
 * viability type and the result.
 */
package com.alibaba.wireless.landanor.monitor;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

public final class ViabilityListener implements IViabilityListener {

    @Override
    public void notifyViability(ViabilityType viabilityType, ViabilityResult viabilityResult, int badSubViabilityTotal) {
        // Calling name() needs both arguments to be non-null, so a null type or result throws
        // NullPointerException here.
        ACLog.d(String.format("notifyViability: viabilityType=%s, viabilityResult=%s .", viabilityType.name(), viabilityResult.name()));
    }
}
