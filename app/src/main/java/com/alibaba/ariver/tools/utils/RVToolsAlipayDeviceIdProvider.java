/*
 * Supplies a device id by reflectively calling getImei on a DeviceInfo singleton in the same
 * process. The first non-empty answer is cached in a static field shared by all instances. A
 * failure yields an empty string, so the lookup runs again on the next call.
 */
package com.alibaba.ariver.tools.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class RVToolsAlipayDeviceIdProvider implements RVToolsDeviceIdProvider {
    /**
     * Stays empty until a lookup returns a non-empty id; after that, getDeviceId never repeats the
     * reflection.
     */
    private static String imei = "";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public String getDeviceId() {
        // quick path
        if(TextUtils.isEmpty(imei)) {
            // may slow at first time.
            imei = getDeviceIdOnce();
        }
        return imei;
    }

    private String getDeviceIdOnce() {
        String deviceId = "";
        try {
            // get device id via reflection
            Class<?> deviceinfoClazz = Class.forName("com.alipay.mobile.common.info.DeviceInfo");
            // invoke(null) works here because getInstance is static.
            Object deviceInfo = deviceinfoClazz.getDeclaredMethod("getInstance").invoke(null);
            deviceId = (String) deviceinfoClazz.getDeclaredMethod("getImei").invoke(deviceInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return deviceId;
    }
}
