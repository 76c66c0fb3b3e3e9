/*
 * Connects the app to an optional mock tool that is found only at runtime, by class name, so the
 * app builds and runs whether or not the tool is packaged. isPackaged probes the class loader once
 * and caches the answer. init and startSettingActivity both check that answer first, so they do
 * nothing when the tool is absent.
 */
package com.alibaba.wireless.v5.developer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.util.AliConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EasyMockManager {

    private static EasyMockManager sInstance = new EasyMockManager();
    private static boolean sPackaged = false;
    private static boolean sChecked = false;
    /**
     * Holds the class found by isPackaged and stays null when the probe fails, which init checks
     * before using reflection on it.
     */
    private static Class sDisguiserClass;

    private EasyMockManager() {
    }

    public static EasyMockManager getInstance() {
        return sInstance;
    }

    /**
     * The class is loaded only on the first call, under this singleton's monitor, so concurrent
     * callers share one probe. Later calls return the cached flag, and a cached false is never
     * retried.
     */
    public boolean isPackaged() {
        synchronized (this) {
            if (!sChecked) {
                try {
                    sDisguiserClass = getClass().getClassLoader()
                            .loadClass("com.tmall.wireless.disguiser.TMDisguiser");
                    sPackaged = true;
                } catch (ClassNotFoundException e) {
                    sPackaged = false;
                }
                sChecked = true;
            }
            return sPackaged;
        }
    }

    public void init(Application application) {
        if (isPackaged() && sDisguiserClass != null) {
            try {
                // Looks up a public init(Application) and invokes it with a null receiver, as a
                // static method. Any reflection failure is printed and swallowed, and startup
                // continues without the mock tool.
                Method initMethod = sDisguiserClass.getMethod("init", Application.class);
                if (initMethod != null) {
                    initMethod.invoke(null, application);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void startSettingActivity(Context context) {
        if (isPackaged()) {
            Intent intent = new Intent();
            intent.setComponent(
                    new ComponentName(context, "com.tmall.wireless.disguiser.main.MockActivity"));
            intent.putExtra("app_key", AliConfig.getAppKey());
            // A context that is not an Activity has no task to launch into, so startActivity
            // requires NEW_TASK there.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
