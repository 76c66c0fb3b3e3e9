/*
 * Notch check that calls the static isFeatureSupport(int) on a framework class loaded by name,
 * passing VIVO_NOTCH. If the class or method is absent or the call throws, it returns false
 * without logging.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Method;

public class VIVODetector extends INotchDetector {

    private static transient ISurgeon $surgeonFlag;

    // FtFeature flag queried for the notch
    private static final int VIVO_NOTCH = 0x00000020;

    @Override
    protected boolean hasNotchInternal(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        try {
            Class FtFeature = AppUtil.getApplication().getClassLoader().loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", Integer.TYPE);
            // The int constant is autoboxed to fit the varargs call and matches the Integer.TYPE
            // parameter. A null result would throw on unboxing and also land in the catch.
            return (Boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }
}
