/*
 * Classifies the running device from its manufacturer, brand, model and device strings, a system
 * feature, and system properties read by reflection. The methods are static and share no state.
 * isHonorNewDevice and isHuaweiPhone combine the other checks with the private property reader.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.lang.reflect.Method;

public class AliDeviceUtils {
    private static final String EMUI_PROPERTY = "ro.build.version.emui";
    private static final String HARMONYOS_PROPERTY = "hw_sc.build.platform.version";

    /**
     * The posture-sensor feature check wins first; failing that, the manufacturer must be Huawei
     * and the device name must match one of five fixed names, ignoring case.
     */
    public static boolean isMateX(Context context){
        if(isHwFoldableDevice(context)){
            return true;
        }
        if("HUAWEI".equalsIgnoreCase(Build.getMANUFACTURER()) && ("unknownRLI".equalsIgnoreCase(android.os.Build.DEVICE) || "HWTAH".equalsIgnoreCase(android.os.Build.DEVICE) || "HWTAH-C".equalsIgnoreCase(android.os.Build.DEVICE) || "unknownANL".equalsIgnoreCase(android.os.Build.DEVICE) || "unknownRHA".equalsIgnoreCase(android.os.Build.DEVICE))){
            return true;
        }
        return false;
    }

    public static boolean isHwFoldableDevice(Context context) {
        if ("HUAWEI".equalsIgnoreCase(Build.getMANUFACTURER()) && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")) {
            return true;
        }
        return false;
    }

    public static boolean isGalaxyFold(Context context){
        if("samsung".equalsIgnoreCase(Build.getBRAND()) && "SM-F9000".equalsIgnoreCase(Build.getMODEL())){
            return true;
        }
        return false;
    }

    /**
     * A device made by Honor counts as new only when no EMUI version property can be read.
     */
    public static boolean isHonorNewDevice(){
        return isHonorDevice() && !isHonorOldDevice();
    }

    public static boolean isHonorDevice(){
        String manufacturer = Build.getMANUFACTURER();
        if(manufacturer.equalsIgnoreCase("HONOR")){
            return true;
        }
        return false;
    }

    private static boolean isHonorOldDevice(){
        if (!TextUtils.isEmpty(getProp(EMUI_PROPERTY))) {
            return true;
        }
        return false;
    }

    public static boolean isHuaweiPhone(){
        String brand = Build.getBRAND();
        // A brand match returns before any reflection runs. Otherwise a non-empty EMUI or
        // HarmonyOS property is enough, so a device with another brand can still return true.
        if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("华为")) {
            return true;
        }

        String emui_version = getProp(EMUI_PROPERTY);
        String harmonyos_version = getProp(HARMONYOS_PROPERTY);

        if (!TextUtils.isEmpty(emui_version) || !TextUtils.isEmpty(harmonyos_version)) {
            return true;
        }
        return false;
    }

    /**
     * Any Throwable from the reflective lookup, such as a missing class or method, returns an
     * empty string. Callers test with TextUtils.isEmpty, so a failed lookup reads the same as an
     * unset property.
     */
    private static String getProp(String property) {
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            return (String) method.invoke(null, property);
        } catch (Throwable e) {
        }
        return "";
    }
}
