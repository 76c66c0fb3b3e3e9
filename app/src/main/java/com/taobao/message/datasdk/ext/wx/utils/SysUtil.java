/*
 * Holds process-wide static state for the messaging layer: the Application, app id and key, IM
 * version string, debug flag and a foreground flag. register does the one-time wiring: it caches
 * the application context, reports an initial foreground state, installs activity lifecycle
 * callbacks that flip the foreground flag and notify visibility listeners, and seeds the network
 * state cache, then keeps it updated from network change events. isForeground combines the
 * lifecycle flag with a reflective screen-on check, while isInBackground defers entirely to Env.
 * Everything is static, so each getter returns null, zero or false until its setter or register
 * has run.
 */
package com.taobao.message.datasdk.ext.wx.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.kit.network.NetworkManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SysUtil {
    private static int sAppId;
    private static String appKey;

    private static Application sApp;
    public static int sInetMode = -1;//默认值需要是一个无效值

    private static boolean isForeground;
    /**
     * Makes register run its setup only once; it is set only after the lifecycle callbacks are
     * installed.
     */
    private static volatile boolean hasSetApplication;
    private static int foregroundActivityCount;
    private static long imLoginStartTime;
    private static int restartConnectionCount;
    /**
     * -1 means not yet resolved, 0 means not debuggable, 1 means debuggable; setDebug can force
     * any of these.
     */
    private static int sDebug = -1;

    /**
     * Only stores the reference: it installs no lifecycle callbacks or network listener and leaves
     * hasSetApplication false, so a later register still does the full setup.
     */
    public static void setApplication(Application application){
        sApp = application;
    }

    public static void register(Application app) {
        if(!hasSetApplication){
            // Keeps the application context rather than the passed object; the cast requires that
            // context to be an Application.
            sApp = (Application)app.getApplicationContext();
            registerLifecycleListener(app);
            hasSetApplication = true;
            // Seeds the network cache before the listener is added, so reads have a value before
            // the first change event.
            NetworkUtil.updateNetworkStateCache(app);
            NetworkManager.getInstance().addNetworkChangeListener(new NetworkManager.INetworkChangeListener() {
                public void onNetworkChanged(boolean connected, int networkType) {
                    WxLog.e("SysUtil", "sDataNetworkTypeOfTcp:" + networkType);
                    // Only the network type is cached; the connected flag passed to the listener
                    // is not used here.
                    NetworkUtil.setNetworkStateCache(networkType);
                }
            });

        }
    }

    public static Application getApplication() {
        return sApp;
    }

    public static int getAppId() {
        return sAppId;
    }

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appkey) {
        appKey = appkey;
    }

    /**
     * 应用是否在前台运行
     */
    public static boolean isForeground() {
        // Without an application no screen state can be read, so the app counts as not in the
        // foreground.
        if (sApp == null) {
            return false;
        }
        int screenOn = isScreenOn();
        // Both conditions are needed: for example, a foreground flag of true with the screen off
        // gives false.
        return isForeground && screenOn == 1;
    }

    /**
     * ActivityLifecycleCallback 进行调用
     *
     * @param result
     */
    public static void setForeground(boolean result) {

        isForeground = result;

    }

    public static boolean isDebug() {
        return debug() == 1;
    }

    @SuppressWarnings("unused")
    public static void setDebug(int debug) {
        sDebug = debug;
    }

    /**
     * Resolves the flag lazily from the package's debuggable bit. When sApp is null it returns 0
     * without caching, so a call after register can still resolve. Otherwise sDebug is set to 0
     * before the lookup, so a failing lookup leaves 0 cached and is never retried.
     */
    private static int debug() {
        if (sDebug > -1) {
            return sDebug;
        }
        if (sApp == null) {
            return 0;
        }
        sDebug = 0;
        PackageManager pm = sApp.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(sApp.getPackageName(), 0);
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
                sDebug = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sDebug;
    }

    private static String currentProcessName;

    /**
     * The name is cached only after a pid match in the running-process list; the /proc fallback
     * result is not cached, so a later call tries ActivityManager again.
     */
    public static String getCurProcessName() {
        if (!TextUtils.isEmpty(currentProcessName))
            return currentProcessName;

        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return getProcessNameFromProc();
        }

        List<ActivityManager.RunningAppProcessInfo> appList = mActivityManager
                .getRunningAppProcesses();
        if (appList == null || appList.isEmpty()) {
            return getProcessNameFromProc();
        }
        for (ActivityManager.RunningAppProcessInfo appInfo : appList) {
            if (appInfo.pid == pid) {
                currentProcessName = appInfo.processName;
                return currentProcessName;
            }
        }
        // No entry has this pid, so nothing is cached and the current cached value is returned
        // unchanged.
        return currentProcessName;
    }

    /**
     * Reads /proc/<pid>/cmdline byte by byte and casts each byte straight to a char. Returns "" if
     * opening or reading fails.
     */
    private static String getProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    "/proc/" + android.os.Process.myPid() + "/cmdline")));
            StringBuilder processName = new StringBuilder();
            int c;
            // Stops at the first value of 0 or less: the NUL after the process name, or -1 at end
            // of stream. This keeps only the name and drops any arguments that follow it.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // 判断屏幕是否开启 通过反射调用系统函数
    public static int isScreenOn() {
        if (sApp == null) {
            return 1;
        }
        Boolean isOn = null;
        try {
            Method method = PowerManager.class.getMethod("isScreenOn");
            PowerManager powerManager = (PowerManager) sApp.getSystemService(Context.POWER_SERVICE);
            isOn = (Boolean) method.invoke(powerManager);
        } catch (Exception e) {
            return 1;
        }
        if (isOn == null || isOn.booleanValue()) {
            return 1;
        } else {
            return 0;
        }
    }

    private static String sIMVersion;

    public static String getIMVersion() {
        return sIMVersion;
    }

    /**
     * 设置IM版本
     *
     * @param version 版本号
     */
    public static void setIMVersion(String version) {
        sIMVersion = version;
    }

    /**
     * Iterated while holding its own monitor, so any code that changes it must lock the same
     * object.
     */
    private static final Set<AppVisibilityChangedListener> visibilityListeners = new HashSet<AppVisibilityChangedListener>(2);

    /**
     * If Env already reports the app as visible at registration, the flag is set and listeners get
     * true at once, without waiting for the next resume.
     */
    private static void registerLifecycleListener(Application app){
        if (!isInBackground()) {
            setForeground(true);
            synchronized (visibilityListeners) {
                for (AppVisibilityChangedListener appVisibilityChangedListener : visibilityListeners) {
                    appVisibilityChangedListener.onAppVisibilityChanged(true);
                }
                WxLog.e("SysUtil","App enter foreground!");
            }
        }

        app = (Application)app.getApplicationContext();

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Acts only when Env reports background. Listeners are notified before the flag is
            // cleared, so during their callback isForeground can still return true.
            public void onActivityStopped(Activity a) {
                if (SysUtil.isInBackground()) {
                    synchronized (visibilityListeners) {
                        hasRepotedAppVisibility = true;
                        for (AppVisibilityChangedListener appVisibilityChangedListener : visibilityListeners) {
                            appVisibilityChangedListener.onAppVisibilityChanged(false);
                        }
                        WxLog.e("SysUtil","App enter background!");
                    }
                    setForeground(false);
                }
            }

            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            public void onActivityResumed(Activity a) {
                // Notifies listeners only on a transition, when the app is visible but the flag is
                // still false. Later resumes while in the foreground skip notification, but the
                // flag is set to true each time.
                if(!isInBackground() && !isForeground){
                    synchronized (visibilityListeners) {
                        hasRepotedAppVisibility = true;
                        for (AppVisibilityChangedListener appVisibilityChangedListener : visibilityListeners) {
                            appVisibilityChangedListener.onAppVisibilityChanged(true);
                        }
                        WxLog.e("SysUtil","App enter foreground!");
                    }
                }
                foregroundActivityCount++;
                setForeground(true);
            }

            public void onActivityPaused(Activity a) {
                // Paired with the increment in onActivityResumed; background detection uses Env,
                // not this counter.
                foregroundActivityCount--;
            }

            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityDestroyed(Activity activity) {

            }
        });

    }


    private static boolean hasRepotedAppVisibility;

    public static boolean isInBackground() {
        return Env.isAppBackground();
    }

    /**
     * @Description 应用可见性监听
     *
     */
    public interface AppVisibilityChangedListener {
        /**
         * invoked when the app becomes visible or invisible for the user
         *
         * @param foreground true->foreground false->background
         */
        void onAppVisibilityChanged(boolean foreground);
    }
}
