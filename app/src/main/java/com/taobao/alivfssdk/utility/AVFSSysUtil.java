/*
 * Finds the process Application context the first time it is needed and caches it, so default
 * shared preferences can be read without passing a context in. appContext reads the Application by
 * reflection on ActivityThread once and reuses the cached context after that. Each availability
 * check calls isClassAvailable with a fixed class name.
 */
package com.taobao.alivfssdk.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AVFSSysUtil {
    private static final String TAG = AVFSSysUtil.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in appContext shows a fully set context to other
     * threads.
     */
    private static volatile Context sApplicationContext;

    public static Context appContext() {
        if (sApplicationContext == null) {
            synchronized (AVFSSysUtil.class) {
                // Checked again under the lock so that two threads that both pass the first check
                // set the field only once.
                if (sApplicationContext == null) {
                    sApplicationContext = getSystemApp().getApplicationContext();
                }
            }
        }
        return sApplicationContext;
    }

    /**
     * @return system default shared preferences
     */
    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext());
    }

    /**
     * @return get system application.
     */
    private static Application getSystemApp() {
        // Any reflective failure is wrapped in an IllegalStateException, which reaches callers of
        // appContext uncaught.
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method currentAtMethod = atClass.getDeclaredMethod("currentActivityThread");
            Field appField = atClass.getDeclaredField("mInitialApplication");
            appField.setAccessible(true);
            Object at = currentAtMethod.invoke(null);
            return (Application) appField.get(at);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return orange is available.
     */
    public static boolean orangeIsAvailable() {
        return isClassAvailable("com.taobao.orange.OrangeConfig");
    }

    /**
     * @return appmonitor is available.
     */
    public static boolean appMonitorIsAvailable() {
        return isClassAvailable("com.alibaba.mtl.appmonitor.AppMonitor");
    }

    /**
     * @return accs is available.
     */
    public static boolean accsMonitorIsAvailable() {
        return isClassAvailable("com.taobao.accs.ACCSManager");
    }

    /**
     * @return alivfssdk is available.
     */
    public static boolean alivfssdkIsAvailable() {
        return isClassAvailable("com.taobao.alivfssdk.cache.AVFSCacheManager");
    }

    /**
     * @return the given class is available or not.
     */
    public static boolean isClassAvailable(@Nullable String className) {
        boolean available = false;
        if (!TextUtils.isEmpty(className)) {
            try {
                Class.forName(className);
                available = true;
            } catch (ClassNotFoundException e) {
                // class is not available
            } catch (Throwable t) {
                Log.e(TAG, "Unexpected exception when checking if class:" + className + " exists at runtime", t);
            }
        }
        return available;
    }

}
