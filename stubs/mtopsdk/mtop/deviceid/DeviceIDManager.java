// Stand-in for the mtop SDK class mtopsdk.mtop.deviceid.DeviceIDManager: the device id the gateway gives.
// No gateway can be reached, so only a device id stored earlier (by registerDeviceId) is known.
package mtopsdk.mtop.deviceid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DeviceIDManager {
    private static final DeviceIDManager INSTANCE = new DeviceIDManager();
    private static final String STORE = "MtopConfigStore";
    /** Device ids by app key. */
    private static Map<String, Future<String>> deviceIdMap = new HashMap<String, Future<String>>();

    public static DeviceIDManager getInstance() {
        return INSTANCE;
    }

    public String getLocalDeviceID(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("deviceId_" + appKey, null);
    }

    public void saveDeviceID(Context context, String appKey, String deviceId) {
        if (context != null && deviceId != null) {
            context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString("deviceId_" + appKey, deviceId).apply();
        }
    }

    /** The stored id (null when none), as a completed future. */
    public Future<String> getDeviceID(final Context context, final String appKey) {
        Future<String> f = deviceIdMap.get(appKey);
        if (f != null) {
            return f;
        }
        FutureTask<String> task = new FutureTask<String>(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() {
                return getLocalDeviceID(context, appKey);
            }
        });
        task.run();
        deviceIdMap.put(appKey, task);
        return task;
    }
}
