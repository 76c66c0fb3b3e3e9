/*
 * Static facade that forwards dex loading, odex checks and enable settings to the AndroidRuntime
 * singleton after init configures it once. On devices flagged by isYunOS, init skips all setup.
 * Otherwise it attaches an AppMonitor-backed IMonitor when that class can be loaded, then picks an
 * init variant by package name. The package match is stored in sTaobao, which presetOptions reads
 * later, so init must run first for presetOptions to have any effect.
 */
package com.taobao.android.runtime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Method;

@Deprecated
public class RuntimeUtils {
    private static final String TAG = RuntimeUtils.class.getSimpleName();
    /**
     * Set only by init when the package name matches; it stays false before init runs or when the
     * device check skips setup.
     */
    private static boolean sTaobao;

    public static int init(Context context) {
        // yunos 默认关闭
        if (isYunOS()) {
            Log.d(TAG, "- RuntimeUtils init: isYunOS. Invalid disable");
        } else {
            try {
                // Probes for the monitoring library; if it is absent, the throw is swallowed below
                // and no monitor is attached, but runtime initialization still continues.
                Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
                AndroidRuntime.getInstance().setMonitor(new IMonitor() {
                    private static final String ERROR_CODE_INIT_ERROR = "-1";
                    private static final String MODULE_NAME = "Runtime";
                    private static final String POINT_NAME = "init";

                    @Override
                    public void trace(String typeID, String detail, boolean success) {
                        // Successes and failures are reported under the same module and point
                        // name; only failures carry the error code and the detail text.
                        if (success) {
                            AppMonitor.Alarm.commitSuccess(MODULE_NAME, POINT_NAME);
                        } else {
                            AppMonitor.Alarm.commitFail(MODULE_NAME, POINT_NAME, ERROR_CODE_INIT_ERROR, detail);
                        }
                    }
                });
            } catch (Throwable t) {
            }
            sTaobao = "com.taobao.taobao".equals(context.getPackageName());
            if (sTaobao) {
                // A debuggable build makes this true, so init receives false as its second
                // argument; a non-debuggable build passes true.
                boolean verificationDefaultEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                AndroidRuntime.getInstance().init(context, !verificationDefaultEnabled);
                Dex2OatService.sBootCompleted = false;
            } else {
                AndroidRuntime.getInstance().init(context);
            }
        }
        // Returns 0 on every path, including when the device check skips setup.
        return 0;

    }

    public static boolean presetOptions() {
        // Does nothing unless init has already matched the package; returns true either way.
        if (sTaobao) {
            AndroidRuntime.getInstance().setVerificationEnabled(false);
        }
        return true;
    }

    public static DexFile loadDex(Context context, String sourcePathName, String outputPathName,
                                  int flags) throws IOException {
        return AndroidRuntime.getInstance().loadDex(context, sourcePathName, outputPathName, flags);
    }


    public static DexFile loadDex(Context context, String sourcePathName,
                                  String outputPathName, int flags, boolean interpretOnly) throws IOException {
        return AndroidRuntime.getInstance().loadDex(context, sourcePathName, outputPathName, flags, interpretOnly);
    }

    public static boolean isOdexValid(String outputPathName) {
        return AndroidRuntime.getInstance().isOdexValid(outputPathName);
    }

    public static void setEnable(boolean enable) {
        AndroidRuntime.getInstance().setEnabled(enable);
    }

    public static void setExcludeVersions(String excludeVersions) {
        AndroidRuntime.getInstance().setExcludeVersions(excludeVersions);
    }

    public static boolean isEnable() {
        return AndroidRuntime.getInstance().isEnabled();
    }

    /**
     * Judge if the device is yunos device.
     */
    @SuppressLint("DefaultLocale")
    private static boolean isYunOS() {
        String version = null;
        String vmName = null;
        try {
            // Reads system properties through reflection; any failure leaves both values null, so
            // the check returns false.
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            version = (String) method.invoke(null, new Object[]{"ro.yunos.version"});
            vmName = (String) method.invoke(null, new Object[]{"java.vm.name"});
        } catch (Exception e) {
        }
        // For example, a vm name of "Lemur VM" lowercases to contain "lemur", while a version of "
        // " trims to empty and does not count.
        return (vmName != null && vmName.toLowerCase().contains("lemur")) || (version != null && version.trim().length() > 0);
    }
}
