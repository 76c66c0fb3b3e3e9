/*
 * Static entry point to the native Marvel engine. initSDK loads the native libraries in a fixed
 * order and starts the engine once. After that, the setters forward configuration and typed
 * parameters straight to native code, and createProject hands out Project objects. Debug state is
 * read from the app's flags during init. A single replaceable IReporter held in sReporter receives
 * every report, whether it comes through report or nativeReport.
 */
package com.alibaba.marvel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alibaba.marvel.java.EngineParam;
import com.alibaba.marvel.java.IReporter;
import com.alibaba.marvel.java.JString;
import com.alibaba.marvel.java.TLogCallback;
import com.taobao.android.librace.RaceLoader;
import com.taobao.android.remoteso.RemoteSo;
import com.taobao.android.remoteso.api.loader.LoadResult;

import java.io.File;

public class Marvel {
    private static final String TAG = "Marvel";

    /**
     * Set only after cInitSDK returns 0, so a failed initSDK leaves it false and a later call
     * retries the whole sequence.
     */
    private static boolean hasInit = false;
    private static boolean isDebug = false;
    private static IReporter sReporter;

    public static int RES_TYPE_IMAGE = 1;
    public static int RES_TYPE_MEDIA = 2;
    public static int RES_TYPE_TEX_EFFECT = 3;
    public static int SEEK_GOING = 1;
    public static int SEEK_START = 2;
    public static int SEEK_END = 3;

    /**
     * Loads a library through RemoteSo and returns 0 on success or -1 on failure. When the load
     * throws UnsatisfiedLinkError, it logs the expected packaged path with whether that file
     * exists; for example, libName MarvelJni gives nativeLibraryDir plus /libMarvelJni.so.
     */
    private static int load(Context context, String libName) {
        try {
            LoadResult result = RemoteSo.loader().loadSync(libName);
            if (!result.isLoadSuccess()) {
                Log.e(TAG, result.toString());
                return -1;
            }
            return 0;
        } catch (UnsatisfiedLinkError throwable) {
            throwable.printStackTrace();
            File file = new File(context.getApplicationInfo().nativeLibraryDir + "/lib" + libName + ".so");
            Log.e(TAG, " " + file.getAbsolutePath() + " exists=" + file.exists());
            return -1;
        }
    }

    /**
     * Synchronized so concurrent callers run the loading sequence once. Returns -2 if MnnLoader
     * fails, -1 if RaceLoader or MarvelJni fails, and otherwise the native init code. Once init
     * has succeeded, later calls return 0 at once.
     */
    public static synchronized int initSDK(Context context) {
        if (!hasInit) {
            if (!MnnLoader.initialize()) {
                return -2;
            }
            // A failure to load this library is only logged and does not stop init.
            try {
                System.loadLibrary("taopai_data_core");
            } catch (UnsatisfiedLinkError ignore) {
                Log.e(TAG, "initSDK: ", ignore);
            }
            if (!RaceLoader.initialize()) {
                return -1;
            }

            if (load(context, "MarvelJni") != 0) {
                return -1;
            }
            try {
                // Debug mode follows FLAG_DEBUGGABLE, and any error reading it falls back to
                // false.
                isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                Log.e(TAG, "initSDK: ", e);
                isDebug = false;
            }

            int ret = cInitSDK(new EngineParam(context, true));

            if (ret == 0) {
                hasInit = true;
            }

            return ret;
        }
        return 0;
    }

    public static void unInitSDK() {
        cUnInitSDK();
    }

    /**
     * Builds a Project with its own App and loads path with no resource inspector. The boolean
     * from load is dropped, so the caller gets the Project even when loading failed.
     */
    @Deprecated
    public static Project createProject(String path) {
        Project project = new Project();
        project.load(path, null);
        return project;
    }

    /**
     * Resolves through Marvel's own class loader and returns null rather than throwing when the
     * class is not found.
     */
    public static Class<?> findClass(String className) {
        try {
            return Marvel.class.getClassLoader().loadClass(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Clazz Not Found : " + className);
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode() {
        return cGetVersionCode();
    }

    public static String getVersionName() {
        // Native code fills the JString holder; the status code from cGetVersionName is not
        // checked.
        JString versionName = new JString();
        cGetVersionName(versionName);
        return versionName.toString();
    }

    public static String getUniqueId(){
        return "a75307dfd";
    }

    public static Project createProject() {
        return new Project();
    }

    public static int setConfig(String json) {
        return cSetConfig(json);
    }

    /**
     * The overloads choose the native setter by value type. An int argument such as setParam(3, 5)
     * binds to this long overload, because long is more specific than double.
     */
    public static int setParam(int key, long val) {
        return cSetI64Param(key, val);
    }

    public static int setParam(int key, double val) {
        return cSetDblParam(key, val);
    }

    public static int setParam(int key, String val) {
        return cSetStrParam(key, val);
    }

    public static boolean isInit() {
        return hasInit;
    }

    private static native int cInitSDK(EngineParam param);
    private static native void cUnInitSDK();
    private static native int cSetConfig(String json);
    private static native int cGetVersionCode();
    private static native int cGetVersionName(JString version);
    private static native int cSetI64Param(int key, long val);
    private static native int cSetDblParam(int key, double val);
    private static native int cSetStrParam(int key, String val);

    public static boolean isDebug() {
        return isDebug;
    }

    @Deprecated
    public static void setTlogCallback(final TLogCallback callback) {
        // Wraps the callback as the shared reporter, replacing any set by setReporter. A null
        // callback gives a reporter that drops every report.
        sReporter = new IReporter() {
            @Override
            public void onReport(int i, String s, String s2) {
                if (null != callback) {
                    callback.tlogPrint(i,s,s2);
                }
            }
        };
    }

    public static void setReporter(IReporter reporter) {
        sReporter = reporter;
    }

    private static void nativeReport(int level, String category, String msg) {
        if (sReporter != null) {
            sReporter.onReport(level, category, msg);
        }
    }

    public static void report(int level, String category, String msg) {
        if (null != sReporter) {
            sReporter.onReport(level, category, msg);
        }
    }
}
