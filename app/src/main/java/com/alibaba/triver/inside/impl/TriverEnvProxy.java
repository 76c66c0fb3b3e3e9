/*
 * Supplies environment data to the container: the Application, the current top activity, this
 * process's index, resources, and app metadata. The Application comes from init, or, if init was
 * never called, from a reflective read of the framework's ActivityThread. The constructor
 * registers lifecycle callbacks that keep mActivity pointing at the most recently created, started
 * or resumed activity. The same callbacks count started minus stopped activities. App name,
 * version and group are read from IEnvProxy. Region, currency and language return null, and the
 * layout direction is 0.
 */
package com.alibaba.triver.inside.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.utils.FileUtil;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TriverEnvProxy implements RVEnvironmentService {

    private static final String TAG = "TriverEnvProxy";

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Shared by all instances; it is filled by init or lazily by getSystemApp, and
     * getApplicationContext returns it.
     */
    private static Application sApplication;

    private Activity mActivity;
    /**
     * Number of started activities minus stopped ones; 0 means no activity is currently started.
     */
    private int mActivityCount = 0;

    public TriverEnvProxy() {
        // Needs a non-null Application, either from an earlier init or from the reflective lookup;
        // if both are null, this call throws and construction fails.
        getApplicationContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivity = activity;
                mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is dropped only when no activity is started. While another
                // activity is still started, mActivity keeps whatever the callbacks last assigned.
                if (mActivityCount == 0) {
                    mActivity = null;
                }
            }
        });
    }

    public static void init(Application application) {
        sApplication = application;
    }

    @Override
    public Application getApplicationContext() {
        if (sApplication == null) {
            sApplication = getSystemApp();
        }
        return sApplication;
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        // A fresh WeakReference is created on each call; its get() returns null when no activity
        // is being tracked.
        return new WeakReference<>(mActivity);
    }

    @Override
    public int getLpid() {
        try {
            // The main process always reports index 0, without scanning the running processes.
            if (ProcessUtils.isMainProcess()) {
                return 0;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                int pid = android.os.Process.myPid();
                if (appProcess.pid == pid) {
                    String processName = appProcess.processName;
                    // Integer.valueOf throws when the last character is not a digit; the catch
                    // below then makes the method return 0. A process name ending in "2" yields 2.
                    if (!TextUtils.isEmpty(processName)) {
                        // the process index is the last character of the process name
                        return Integer.valueOf(processName.substring(processName.length() - 1));
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // Also reached when no running process matches this pid or its name is empty.
        return 0;
    }

    @Override
    public Resources getResources(@Nullable String tag) {
        // The tag is ignored; the application's resources are returned for every tag.
        return getApplicationContext().getResources();
    }

    @Override
    public String getAppRegion() {
        return null;
    }

    @Override
    public String getAppCurrency() {
        return null;
    }

    @Override
    public String getAppLanguage() {
        return null;
    }

    @Override
    public String getProductVersion() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
    }

    @Override
    public boolean isBackgroundRunning() {
        return false;
    }

    @Override
    public String convertPlatform(String platform) {
        // Only "1" maps to "AP"; any other value, including null, gives "TB", which is also what
        // defaultPlatform returns.
        if (TextUtils.equals("1", platform)) {
            return "AP";
        } else {
            return "TB";
        }
    }

    @Override
    public int getAppLayoutDirection() {
        return 0;
    }

    private static Application getSystemApp()
    {
        try {
            // Reads the mInitialApplication field of the current ActivityThread by reflection. Any
            // failure is logged and null is returned, which leaves sApplication null so the next
            // call tries again.
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Method declaredMethod = forName.getDeclaredMethod("currentActivityThread", new Class[0]);
            Field declaredField = forName.getDeclaredField("mInitialApplication");
            declaredField.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            return (Application) declaredField.get(invoke);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return null;
    }


    @Override
    public void openUrl(String url) {
        //TODO 打开H5页面使用的webview，暂未实现
    }

    @Override
    public String defaultPlatform() {
        return "TB";
    }

    @Override
    public String getAppName() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("appName");
    }

    @Override
    public String getAppGroup() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("appGroup");
    }

    @Override
    public String getAppExternalStoragePath() {
        // The path is resolved from the application context.
        return FileUtil.getSDPath(getApplicationContext());
    }
}
