/*
 * Notch check for the "huawei" entry. It loads a vendor utility class through the application
 * class loader and calls its no-argument hasNotchInScreen method by reflection.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Method;

public class HWDetector extends INotchDetector {
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected boolean hasNotchInternal(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        try {
            // Any failure here prints a stack trace and reports no notch. This covers a missing
            // class or method, an exception from the call, or a null result that fails to unbox.
            Class HwNotchSizeUtil = AppUtil.getApplication().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The Class object is passed as the receiver. Reflection ignores the receiver for a
            // static method.
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
