// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.log.utils.DeviceUtil (not served): the device
// fields that logs carry, keyed by LogField name (app version, OS, and a device id made once and kept in preferences).
package com.alibaba.mtl.log.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceUtil {
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put(LogField.OS.toString(), "a");
        if (context == null) {
            return info;
        }
        try {
            info.put(LogField.APPVERSION.toString(),
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception ignored) {
        }
        SharedPreferences sp = context.getSharedPreferences("mtl_device", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", id).apply();
        }
        info.put(LogField.UTDID.toString(), id);
        return info;
    }
}
