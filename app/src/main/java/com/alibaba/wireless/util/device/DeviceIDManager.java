/*
 * Returns a device ID for the app by wrapping the mtopsdk device-ID manager. getInstance hands out
 * one lazily built instance, whose constructor uses reflection to swap the mtopsdk manager's
 * static deviceIdMap for a ConcurrentHashMap copy. getDeviceID first asks the "INNER" Mtop
 * instance for an already registered ID. Only when that is empty does it check the local cache and
 * network, wait on the mtopsdk future, and register the result back into Mtop so later calls take
 * the fast path. getLocalDeviceID does the same first lookup but falls back only to the local
 * cached ID, never waiting. Each method except the constructor first checks InstrumentAPI.support
 * on $surgeonFlag with its own id string, and when that returns true it returns the result of
 * surgeon$dispatch instead of running its body.
 */
package com.alibaba.wireless.util.device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.alibaba.wireless.util.AppUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.Mtop;

public class DeviceIDManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * 获取单例对象方法
     */
    public static DeviceIDManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook accepts id "1", the dispatcher's object is returned in place of the
        // singleton.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (com.alibaba.wireless.util.device.DeviceIDManager)
                    iSurgeon.surgeon$dispatch("1", new Object[]{});
        }

        // The holder class is initialized on the first call here, so the constructor's reflection
        // runs then and the JVM guarantees it runs once.
        return DeviceIDManagerInstance.single;
    }

    /**
     * 单例的内部封装
     */
    private static class DeviceIDManagerInstance {
        private static final DeviceIDManager single = new DeviceIDManager();
    }

    /**
     * 私有化构造方法
     */
    private DeviceIDManager() {
        //把MTOP的deviceIdMap替换为线程安全的ConcurrentHashMap
        Field deviceIdMap = null;
        try {
            // The field is static, so get and set below take null as the target; setAccessible is
            // needed because the field is not public.
            deviceIdMap = mtopsdk.mtop.deviceid.DeviceIDManager.class.getDeclaredField("deviceIdMap");
            deviceIdMap.setAccessible(true);

            Map<String, String> map = (Map<String, String>) deviceIdMap.get(null);
            // Copying the current entries keeps any IDs already cached while making the map safe
            // for concurrent access; on either caught exception the original map stays in place
            // and is only logged.
            deviceIdMap.set(null, new ConcurrentHashMap<String, String>(map));
        } catch (NoSuchFieldException e) {
            Log.e("DeviceIdManager", "<init> error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("DeviceIdManager", "<init> error: " + e.getMessage());
        }

    }

    /**
     * 方法描述：获取UUID,首次获取有可能花费时间较长，因此强烈建议异步调用
     *
     * @return UUID
     */
    public String getDeviceID(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, context});
        }

        // Default wait of 3 seconds for the asynchronous lookup below.
        return getDeviceID(context, 3L);
    }

    /**
     * 方法描述：获取UUID,首次获取有可能花费时间较长，因此强烈建议异步调用
     *
     * @return UUID
     */
    public String getDeviceID(Context context, long timeOut) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, context, Long.valueOf(timeOut)});
        }

        String deviceId = null;
        // A null context falls back to the application context, so callers may pass null.
        if (context == null) {
            context = AppUtil.getApplication();
        }
        Mtop instance = Mtop.instance("INNER", context);
        // Fast path: a non-empty ID already registered in the "INNER" Mtop instance is returned
        // without blocking or touching the network.
        deviceId = instance.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            try {
                String appKey = AppUtil.getAppKey();
                String local = mtopsdk.mtop.deviceid.DeviceIDManager.getInstance().getLocalDeviceID(context, appKey);
                //无网络且无本地缓存时直接返回空串
                if (!AliNetworkUtils.isAvailable() && TextUtils.isEmpty(local)) {
                    // An empty string here differs from the null returned on failure below, so
                    // callers can tell "no network and nothing cached" apart from an error or
                    // timeout.
                    return "";
                }
                Future<String> future = mtopsdk.mtop.deviceid.DeviceIDManager.getInstance().getDeviceID(context, appKey);
                // Blocks the calling thread for up to timeOut seconds, e.g. 3 seconds via
                // getDeviceID(context); a timeout, interruption or failed computation throws and
                // is caught below.
                deviceId = future.get(timeOut, TimeUnit.SECONDS);
                // 注册到MTOP中
                Mtop instance1 = Mtop.instance("INNER", context);
                // Registering the ID makes the getDeviceId call above return it on every later
                // call, so the wait happens at most until one lookup succeeds.
                instance1.registerDeviceId(deviceId);
            } catch (Exception e) {
                Log.e("DeviceIdManager", "getDeviceID error:" + e.getMessage());
                // Any failure, including a timeout, yields null rather than a partial value.
                deviceId = null;
            }
        }
        return deviceId;
    }

    public String getLocalDeviceID(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("4", new Object[]{this, context});
        }

        if (context == null) {
            context = AppUtil.getApplication();
        }
        // Same registered-ID check as getDeviceID, reached without any network check.
        String deviceId = Mtop.instance("INNER", context).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            try {
                // Reads only the locally cached ID, without waiting on a future or registering the
                // result; errors are logged and give null.
                deviceId = mtopsdk.mtop.deviceid.DeviceIDManager.getInstance().getLocalDeviceID(context, AppUtil.getAppKey());
            } catch (Exception e) {
                Log.e("DeviceIdManager", "getLocalDeviceID error:" + e.getMessage());
                deviceId = null;
            }
        }
        return deviceId;
    }
}
