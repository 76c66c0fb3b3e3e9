/*
 * Process-wide static settings for the message kit: the application, device ID, app key, service
 * map, environment and a user-info provider. bind stores these values and then initializes
 * MsgRouter. init must run after bind, because it throws an Error when any required field is empty
 * or null, and then it caches the debug flag and the version name. generateDataId hashes the
 * device ID, app key, time and a random number, and getUserId and getToken return "" in place of
 * null.
 */
package com.taobao.tao.messagekit.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.tao.messagekit.base.MsgRouter;
import com.taobao.tao.messagekit.core.utils.MD5;

import java.util.Map;
import java.util.Random;

public class MsgEnvironment {
    public static Application application;
    public static String deviceID;
    public static String appKey;
    public static Map<Integer, String> serviceMap;
    public static int env = -1;
    /**
     * Returns empty strings until bind supplies a non-null provider.
     */
    public static IInfo info = new IInfo() {
        @Override
        public String returnUserId() {
            return "";
        }

        @Override
        public String returnToken() {
            return "";
        }
    };
    private static boolean DEBUG = false;
    /**
     * -1 means the flag has not been read yet, and 0 means it has been read.
     */
    private static int debugKey = -1;
    private static String versionName;

    public MsgEnvironment() {
    }

    /**
     * A null userInfo keeps the current provider. The fields are set before MsgRouter is
     * initialized.
     */
    public static void bind(Application app, String deviceId, String key, Map<Integer, String>
            service, IInfo userInfo) {
        application = app;
        deviceID = deviceId;
        appKey = key;
        serviceMap = service;
        if (userInfo != null) {
            info = userInfo;
        }
        // 初始化路由
        MsgRouter.getInstance().init(application);
    }

    /**
     * As bind above, also keeping the environment the caller names (-1: none given).
     */
    public static void bind(Application app, String deviceId, String key, int environment,
            Map<Integer, String> service, IInfo userInfo) {
        // Set before delegating, so env is in place by the time the router is initialized.
        env = environment;
        bind(app, deviceId, key, service, userInfo);
    }

    public static void init() {
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(appKey) || application == null || serviceMap == null) {
            throw new Error("deviceID | appKey | application | serviceMap not bind");
        }

        MsgEnvironment.isDebug();    // 初始化debug
        MsgEnvironment.getVersionName();    // 初始化version
    }

    /**
     * Reads FLAG_DEBUGGABLE only once. If the read throws, debugKey stays -1, the next call tries
     * again, and the current DEBUG value (false at first) is returned.
     */
    public static boolean isDebug() {
        if (debugKey != 0) {
            try {
                ApplicationInfo ai = application.getApplicationInfo();
                DEBUG = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                debugKey = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DEBUG;
    }

    /**
     * A null or empty versionName is queried again on each call. On NameNotFoundException, "5.0.0"
     * is returned without being cached.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo pi = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                versionName = pi.versionName;
                return versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return "5.0.0";
        }
        return versionName;
    }

    public static String generateDataId() {
        Random random = new Random();
        // The random suffix is 10000 to 99999, always five digits. For example, "d", "k", time
        // 1000 and nextInt 0 give the MD5 of "dk100010000".
        String source = deviceID + appKey + System.currentTimeMillis() + (10000 + random.nextInt(90000));
        return MD5.getMd5Hex(source);
    }

    public static String getUserId() {
        String userId = info.returnUserId();
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    public static String getToken() {
        String token = info.returnToken();
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * Implementers must supply only the first two methods, and the defaults return null.
     */
    public static interface IInfo {
        public String returnUserId();
        public String returnToken();

        default Boolean returnIsDebug() {
            return null;
        }

        default String returnHost() {
            return null;
        }
    }
}
