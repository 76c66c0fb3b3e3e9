/*
 * Process-wide JNI gateway to the native JS runtime: a lazily created singleton loads the native
 * libraries once and forwards every context operation to a native method keyed by app id. It also
 * keeps one import-scripts callback and one async-jsapi callback per app.
 * NativeFlushQueueImmediate and ImportScripts decode incoming bytes as UTF-8 and hand them to
 * those callbacks. destroyAppContext removes both callbacks after the native teardown. Library
 * loading prefers a file in the app's lib directory, which it finds from the cache path, and
 * otherwise falls back to the system library search.
 */
package com.alibaba.triver.jscworker;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSRuntimeBridge implements Serializable {

    private static final String TAG = "JSRuntimeBridge";

    public static final int TYPE_EXECJS_ERROR = 1;
    public static final int TYPE_NATIVE_CRASH = 2;

    private static JSRuntimeBridge mJSRuntimeBridge;
    /**
     * Set only when all three libraries load. A failure leaves it false and is reported to the
     * monitor instead of being thrown.
     */
    static boolean sInit = false;
    /**
     * Callbacks are keyed by app id in plain HashMaps with no locking, and destroyAppContext
     * removes them.
     */
    private Map<String, ImportScriptsCallback> mImportScriptsCallbacks = new HashMap<>();
    private Map<String, AsyncJsapiCallback> mAsyncJsapiCallbacks = new HashMap<>();

    private JSRuntimeBridge() {
        try {
            // The three libraries load in this order; a failure in any of them skips the rest and
            // sInit stays false.
            loadLocalLib("WTF");
            loadLocalLib("JavaScriptCore");
            loadLocalLib("tb_ariver_jsruntime");
            sInit = true;

        } catch (Throwable e) {
            // 加载so失败
            RVProxy.get(RVMonitor.class).errorLog("Worker", "load JSC.so error", "Worker", "", "", null);
        }
    }

    public static JSRuntimeBridge getInstance() {
        // The instance is created under the class lock, so the libraries are loaded once per
        // process.
        synchronized (JSRuntimeBridge.class) {
            if (mJSRuntimeBridge == null) {
                synchronized (JSRuntimeBridge.class) {
                    mJSRuntimeBridge = new JSRuntimeBridge();
                }
            }
            return mJSRuntimeBridge;
        }
    }

    public void initJSEngine(final String appId, final ImportScriptsCallback importScriptsCallback, final AsyncJsapiCallback asyncJsapiCallback) {
        // A second registration for the same app id replaces both earlier callbacks.
        mImportScriptsCallbacks.put(appId, importScriptsCallback);
        mAsyncJsapiCallbacks.put(appId, asyncJsapiCallback);
    }

    public ImportScriptsCallback getImportScriptsCallback(String appId) {
        return mImportScriptsCallbacks.get(appId);
    }

    public AsyncJsapiCallback getAsyncJsapiCallback(String appId) {
        return mAsyncJsapiCallbacks.get(appId);
    }

    public int createPluginContext(String appId, String pluginId, String pluginScript, String startUpParams) {
        return nativeCreatePluginContext(appId, pluginId, pluginScript, startUpParams);
    }
    public int createAppContext(String appId, String business, String startUpParams) {
        return nativeCreateAppContext(appId, business, startUpParams);
    }

    public int injectAppFramework(long appContextId, String appId, String framework, String frameworkName){
        // frameworkName is not passed on to native.
        return nativeInjectAppFramework(appContextId, appId, framework);
    }

    public int initAppFramework(String appId, final String framework, String frameworkName, Map<String, Object> startupParams) {
        String message = "JSRuntimeBridge::execJsOnWorker: framework = " + framework + ", frameworkName=" + frameworkName;
        // A null map, which every call shown here passes, becomes a null array.
        return nativeInitAppFramework(appId, framework, fromMapToWMLJSObjects(startupParams));
    }

    public int initAppFrameworkImmediate(String appId, final String framework, String frameworkName, Map<String, Object> startupParams){
        String message = "JSRuntimeBridge::execJsOnWorker: framework = " + framework + ", frameworkName=" + frameworkName;
        return nativeInitAppFrameworkImmediate(appId, framework, fromMapToWMLJSObjects(startupParams));
    }


    public int execJsOnWorker(String appId, String returnId, String functionName, String script) {
        String message = "JSRuntimeBridge::execJsOnWorker: " + functionName + ", " + script;

        return nativeInitAppFramework(appId, "AlipayJSBridge._invokeJS(" + script + ")", null);
    }

    /**
     * Destroys the JS context of the given app.
     */
    public int destroyAppContext(String appId) {
        // The native context goes first. Removing the callbacks afterwards means later lookups for
        // this app id return null.
        nativeDestoryAppContext(appId);
        mImportScriptsCallbacks.remove(appId);
        mAsyncJsapiCallbacks.remove(appId);
        return 0;
    }

    public void NativeFlushQueueImmediate(String appId, String method, String identifier, byte[] data) {
        String dataStr = new String(data, Charset.forName("UTF-8"));
        String message = "JSRuntimeBridge::NativeFlushQueueImmediate: " + appId + ", " + method + ", " + identifier + ", " + dataStr;
        RVProxy.get(RVMonitor.class).flowLog("700010", "NativeFlushQueue:w2r:: " + dataStr, "JSCWorker", appId, identifier, null);
        // Precondition: the app must still be registered. After destroyAppContext this lookup is
        // null and invoke cannot run.
        AsyncJsapiCallback asyncJsapiCallback = getAsyncJsapiCallback(appId);

        asyncJsapiCallback.invoke(method, identifier, dataStr);
    }

    public void ImportScripts(String appId, byte[] data) {
        String dataStr = new String(data, Charset.forName("UTF-8"));
        String message = "JSRuntimeBridge::ImportScripts: " + appId + ", " + dataStr;
        RVProxy.get(RVMonitor.class).flowLog("700010", "ImportScripts:w2r:: " + dataStr, "JSCWorker",appId, "", null);
        // The same precondition holds for the import callback: it is null for an unregistered or
        // destroyed app.
        ImportScriptsCallback importScriptsCallback = getImportScriptsCallback(appId);
        importScriptsCallback.invoke(dataStr);
    }

    public boolean isBridgeInit() {
        return sInit;
    }

    public void reportJSException(int type, String instanceId, String func, String exceptionString, String stackString) {
        // The log line starts with the exception text's length. A null exceptionString throws here
        // before anything is reported.
        Log.e(TAG, exceptionString.length() + " reportJSException instanceId:" + instanceId + "func: " + func + "exception: " + exceptionString);
        RVProxy.get(RVMonitor.class).error(null,"RV_JS_ERROR", "[JSC_JSError] " + exceptionString,
        "reportJSException: " + exceptionString, null, null);
    }


    /**
     * Each map entry becomes one JSCObject that wraps the value and carries the key. For example,
     * {a=1} gives a single object with key "a". A null map gives null rather than an empty array.
     */
    private JSCObject[] fromMapToWMLJSObjects(Map<String, Object> map) {
        List<JSCObject> wmljsobjs = null;
        JSCObject[] wmljs = null;

        if (map != null) {
            wmljsobjs = new ArrayList<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                JSCObject wmljsobj = new JSCObject(entry.getValue());
                wmljsobj.key = entry.getKey();
                wmljsobjs.add(wmljsobj);
            }
            wmljs = wmljsobjs.toArray(new JSCObject[wmljsobjs.size()]);
        }

        return wmljs;
    }

    /**
     * Returns ".../Documents/<package>/windmill_jsc_crash/crash_dump.log" under public external
     * storage, creating the directory when missing. It returns "" when there is no application
     * context.
     */
    static String getCrashFilePath() {
        Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (applicationContext == null) {
            return "";
        }

        String filePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator
                + applicationContext.getPackageName() + File.separator + "windmill_jsc_crash";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        filePath = filePath + File.separator + "crash_dump.log";
        return filePath;
    }

    private static String getLocalLibRealPath(String soName) {
        String path = null;
        try {
            path = findSoPath(soName);
            // An empty result is turned into null, so callers see a single "not found" value.
            if (!TextUtils.isEmpty(path)) {
                return path;
            } else {
                Log.e(TAG, "findLibJscRealPath " + path);
                path = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "getLibJScRealPath exception:", e);
        }

        return path;
    }

    private static String findSoPath(String name) {
        String so = "lib" + name + ".so";
        String path = null;
        String cache = getCacheDir();
        if (TextUtils.isEmpty(cache)) {
            Log.e(TAG, "Cache dir is null!");
            path = "";
        } else {

            // Finds the lib directory by replacing "/cache" in the cache path. For
            // "/data/data/pkg/cache" the result is "/data/data/pkg/lib/libWTF.so". The match must
            // not be at index 0.
            if (cache.indexOf("/cache") > 0) {
                File libFile = new File(cache.replace("/cache", "/lib"), so);
                path = libFile.getAbsolutePath();
            }
            Log.e(TAG, "soPath is " + path);

            File file = new File(path);
            if (file.exists()) {
                Log.e(TAG, name + " use lib so");
            } else {
                Log.e(TAG, "Can't find so " + name);
                // A missing file yields null. loadLocalLib then falls back to the system search.
                path = null;
            }
        }
        return path;
    }

    private static String getCacheDir() {
        Context appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return appContext != null ? appContext.getCacheDir().getPath() : null;
    }

    private static void loadLocalLib(String name) {
        try {
            String realSoPath = getLocalLibRealPath(name);
            // System.load throws on a null or unloadable path, so any failure here falls to
            // System.loadLibrary. An error from that call reaches the constructor's catch.
            System.load(realSoPath);
        } catch (Throwable e) {
            Log.e(TAG, "Load " + name + " exception:", e);
            System.loadLibrary(name);
        }
    }

    //NOTICE： FUNCTIONS IMPLEMENTED BY JSC NATIVE LIB AS JNI INTERFACE.
    private native int  nativeCreatePluginContext(String appId, String pluginId, String pluginScript, String startUpParams);
    private native int  nativeCreateAppContext(String appId, String business, String startUpParams);
    /**
     * Each native entry point is keyed by the app id string, except nativeInjectAppFramework,
     * which also takes a context id.
     */
    private native int  nativeInitAppFramework(String appId, String framework, JSCObject[] startupParams);
    private native int  nativeInjectAppFramework(long appContextId, String appId, String framework);
    private native int  nativeInitAppFrameworkImmediate(String appId, String framework, JSCObject[] startupParams);
    private native int  nativeExecJsOnWorker(String appId, String script, JSCObject[] args);
    private native int  nativeDestoryAppContext(String isolateId);
}
