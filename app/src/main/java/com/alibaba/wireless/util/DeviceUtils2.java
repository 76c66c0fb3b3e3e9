/*
 * Device checks based on manufacturer and brand strings, system features, hidden system properties
 * and a library helper. The property lookup uses reflection and turns every failure into an empty
 * string. The library call turns failures into false, so callers get a plain answer instead of an
 * exception.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.lang.reflect.Method;

public final class DeviceUtils2 {

    public static boolean isHuaweiSpecialDevice(@NonNull Context context) {
        // Qualifies on the posture system feature or, failing that, on one of the listed device
        // names, but only for the matching manufacturer. The manufacturer comes from the Build
        // wrapper, while the device name is read from android.os.Build directly.
        if ("HUAWEI".equalsIgnoreCase(Build.getMANUFACTURER()) && existHuaweiPostureClass(context)) {
            return true;
        }
        if ("HUAWEI".equalsIgnoreCase(Build.getMANUFACTURER())) {
            final String device = android.os.Build.DEVICE;
            return "unknownRLI".equalsIgnoreCase(device)
                    || "HWTAH".equalsIgnoreCase(device)
                    || "HWTAH-C".equalsIgnoreCase(device)
                    || "unknownANL".equalsIgnoreCase(device)
                    || "unknownRHA".equalsIgnoreCase(device);
        }
        return false;
    }

    private static boolean existHuaweiPostureClass(Context context) {
        return context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }


    public static boolean isEmuiDevice() throws Throwable {
        boolean isHuawei = false;
        String brand = Build.getBRAND();
        if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("华为")) {
            isHuawei = true;
        } else {
            // These properties are consulted only when the brand does not match; a non-empty value
            // in either one counts.
            String emui = getSystemProperty("ro.build.version.emui");
            String harmonyos = getSystemProperty("hw_sc.build.platform.version");
            if (!TextUtils.isEmpty(emui) || !TextUtils.isEmpty(harmonyos)) {
                isHuawei = true;
            }
        }
        return isHuawei;
    }

    public static String getSystemProperty(String name) {
        String value = "";
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection; any
            // failure returns the empty string.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(null, name);
        } catch (Throwable e) {
            // ignore
        }
        return value;
    }

    public static boolean isFoldDevice(Context context){
        boolean isFoldDevice = false;
        try{
            // Any Throwable is logged as a warning, and the result stays false.
            isFoldDevice = TBDeviceUtils.e(context);
        }catch (Throwable e){
            AdapterForTLog.logw("AliDeU","isFoldDevice fail:"+e.getMessage());
        }
        return isFoldDevice;
    }
}
