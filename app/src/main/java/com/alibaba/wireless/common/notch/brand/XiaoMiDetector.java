/*
 * Notch check that reads a system property and reports a notch only when the value parses to
 * exactly 1. hasNotchInternal only delegates to hasNotchBeforeApi28, which does the property read.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.analytics.utils.SystemProperties;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.core.util.Log;

public class XiaoMiDetector extends INotchDetector {
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected boolean hasNotchInternal(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        return hasNotchBeforeApi28();
    }

    private boolean hasNotchBeforeApi28(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        try {
            // A missing property falls back to "0", which gives false. A non-numeric value throws
            // NumberFormatException, which is logged and also gives false. For example, "1" gives
            // true and "2" gives false, because == unboxes the Integer and compares values.
            String notch = SystemProperties.get("ro.miui.notch", "0");
            return Integer.valueOf(notch) == 1;
        } catch (Exception e) {
            Log.e("Notch","hasNotchAtMIUI Exception");
        }
        return false;
    }
}
