/*
 * Holds one shared map of device and session parameters. The static block fills device fields
 * once. getParams refreshes network type, user id and device id on every call, adds or removes the
 * gray keys according to the debug flag, and returns the map field itself. Both methods lock on
 * the class.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.user.AliMemberService;

import java.util.HashMap;

import mtopsdk.mtop.global.SDKConfig;

public class GlobalParam {
    public static final String USER_ID = "userId";
    public static final String DEVICE_ID = "deviceId";
    public static final String APP_VERSION = "appVersion";
    public static final String NET_TYPE = "netType";
    public static final String BUILD_MANUFACTURER = "manufacturer";
    public static final String BUILD_MODEL = "model";
    public static final String BUILD_PLANTFORM = "platform";
    public static final String BUILD_VERSION = "osVersion";
    public static final String LOCATION_CITY = "city";


    /**
     * Values set through putGlobalParam persist, but any key named userId, deviceId, netType or a
     * gray key is overwritten or removed by the next getParams call.
     */
    private static HashMap<String, String> params;

    static {
        params = new HashMap<>();
        params.put(BUILD_MODEL, Build.getMODEL());
        params.put(BUILD_MANUFACTURER, Build.getMANUFACTURER());
        params.put(BUILD_PLANTFORM, "android");
        // VERSION.SDK holds the API level as a string.
        params.put(BUILD_VERSION, android.os.Build.VERSION.SDK);
        params.put(APP_VERSION, AppUtil.getVersionName());
    }

    public synchronized static void putGlobalParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized static HashMap<String, String> getParams() {
        params.put(NET_TYPE, NetWorkUtils.getDetailedNetworkType());
        AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
        // Re-read on each call, so a login or logout shows up in the next result.
        params.put(USER_ID, aliMemberService.getUserId());
        params.put(DEVICE_ID, SDKConfig.getInstance().getGlobalDeviceId());
        // Gray keys are added only in debug builds and removed when debug is switched off.
        if (AliSettings.TAO_SDK_DEBUG) {
            params.put("grayIndividuation", AliSettings.GRAY_INDIVIDUATION);
            params.put("grayTime", AliSettings.GRAY_TIME);
        } else {
            params.remove("grayIndividuation");
            params.remove("grayTime");
        }
        return params;
    }
}
