/*
 * Supplies the device id through one process-wide instance, created lazily by the nested holder
 * class. Construction swaps DeviceIDManager's static id map for a concurrent copy by reflection.
 * Every public getter then goes through getDeviceId2, which takes the id cached in the Mtop
 * instance or, failing that, waits briefly for DeviceIDManager to produce one and registers it
 * back into Mtop.
 */
package device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetworkStatusUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import logging.AppLog;

import mtopsdk.mtop.deviceid.DeviceIDManager;
import mtopsdk.mtop.intf.Mtop;

public final class DeviceIdProvider {

    public DeviceIdProvider() {
        // Replace the SDK's device id cache with a thread-safe copy
        try {
            final Field deviceIdMapField = DeviceIDManager.class.getDeclaredField("deviceIdMap");
            deviceIdMapField.setAccessible(true);
            final Map deviceIdMap = (Map)deviceIdMapField.get(null);
            // The copy keeps the entries already present; if the field is missing or inaccessible,
            // the original map stays in place and only a log line is written.
            deviceIdMapField.set(null, new ConcurrentHashMap(deviceIdMap));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            AppLog.errorText("DeviceIdManager", "<init> error: " + e.getMessage());
        }
    }

    public static DeviceIdProvider getInstance() {
        return Holder.instance;
    }

    public static DeviceIdProvider get() {
        return Holder.instance;
    }

    /** Looks the id up once at start-up, so later calls take the fast path. */
    public final void init(Context context) {
        getDeviceId2(context);
    }

    public final String getDeviceId(Context context) {
        return getDeviceId2(context);
    }

    public final String fetchDeviceId(Context context) {
        return getDeviceId2(context);
    }

    /** The id that tells this device apart: the same device id. */
    public final String getUniqueId(Context context) {
        return getDeviceId2(context);
    }

    public final String getDeviceIdCompat(Context context) {
        return getDeviceId2(context);
    }

    public final String getDeviceId2(Context context) {
        Context applicationContext = context == null ? AppUtil.getApplication() : context;
        String deviceId = Mtop.instance("INNER", applicationContext).getDeviceId();
        // There are three possible outcomes: the cached id, an empty string when offline with no
        // local id, or null when fetching fails.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                final String appKey = AppUtil.getAppKey();
                String localDeviceID = DeviceIDManager.getInstance().getLocalDeviceID(applicationContext, appKey);
                // Without network and without a cached id, give up instead of waiting
                if (NetworkStatusUtils.isNetworkAvailable() || !TextUtils.isEmpty(localDeviceID)) {
                    // Blocks the calling thread for up to three seconds, and a timeout or failure
                    // lands in the catch and returns null. Registering the id lets the next call
                    // take the fast path above.
                    deviceId = DeviceIDManager.getInstance().getDeviceID(applicationContext, appKey).get(3, TimeUnit.SECONDS);
                    Mtop.instance("INNER", applicationContext).registerDeviceId(deviceId);
                } else {
                    deviceId = "";
                }
            } catch (Exception e) {
                android.taobao.zenlarex.jsbridge.ErrorLogHelper.logError(e, new StringBuilder("getDeviceID error:"), "DeviceIdManager");
                deviceId = null;
            }
        }
        return deviceId;
    }

    public static final class Holder {
        /**
         * Built when Holder is first touched by getInstance or get, and JVM class initialization
         * makes that happen once even with concurrent callers.
         */
        public static final DeviceIdProvider instance = new DeviceIdProvider();
    }

}
