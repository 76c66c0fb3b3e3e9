/*
 * Static entry points that take an MUSDKInstance and pass lifecycle results, error reports, JS
 * bridge and module calls, performance data, environment lookups and task posting on to it or to
 * MUSEnvironment. Each method logs and returns early when the instance is null, then delegates
 * inside a catch that records the failure in MUSExceptionMonitor under a method label and logs it,
 * so exceptions from the delegate never reach the caller. Methods that return values give null, a
 * nil MUSValue or "{}" on those paths. Environment lookups map a level name to an ENV_ index, read
 * the ext and instance levels from the instance, and read every other level from MUSEnvironment.
 */
package com.taobao.android.weex_framework.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.devtool.WeexInspector;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.WeexLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static bridge methods that forward calls to a MUSDKInstance.
 */
public class MUSInstanceBridge implements Serializable {
    private static final String TAG = "MUSInstanceBridge";

    public static void renderSuccess(MUSDKInstance instance) {
        try {
            // A null instance is only logged; no callback is made and nothing is thrown.
            if (instance == null) {
                MUSLog.e(TAG, "renderSuccess instance is null");
                return;
            }
            instance.renderSuccess();
        } catch (Exception e) {
            // The failure is recorded first under this method's label, then logged, and then
            // swallowed.
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.renderSuccess", e);
            MUSLog.e(e);
        }
    }

    public static void prepareSuccess(MUSDKInstance instance){
        try{
            if (instance == null) {
                MUSLog.e(TAG, "prepareSuccess instance is null");
                return;
            }
            instance.prepareSuccess();
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.prepareSuccess", e);
            MUSLog.e(e);
        }
    }

    /**
     * The failure code and message are handed to renderFail unchanged.
     */
    public static void renderFailed(MUSDKInstance instance, int code, String message) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "renderFailed instance is null");
                return;
            }
            instance.renderFail(code, message);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.renderFailed", e);
            MUSLog.e(e);
        }
    }

    public static void refreshSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "refreshSuccess instance is null");
                return;
            }
            instance.refreshSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.refreshSuccess", e);
            MUSLog.e(e);
        }
    }

    /**
     * Works like renderFailed, but for a refresh, through refreshFail.
     */
    public static void refreshFailed(MUSDKInstance instance, int code, String message) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "refreshFailed instance is null");
                return;
            }
            instance.refreshFail(code, message);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.refreshFailed", e);
            MUSLog.e(e);
        }
    }

    public static void executeSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "executeSuccess instance is null");
                return;
            }
            instance.executeSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.executeSuccess", e);
            MUSLog.e(e);
        }
    }

    public static void reloadSuccess(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reloadSuccess instance is null");
                return;
            }
            instance.reloadSuccess();
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reloadSuccess", e);
            MUSLog.e(e);
        }
    }

    public static void executeFailed(MUSDKInstance instance, int code, String message) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "executeFailed instance is null");
                return;
            }
            instance.executeFail(code, message);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.executeFailed", e);
            MUSLog.e(e);
        }
    }

    /**
     * The JS error code and message are forwarded to reportJsException as given.
     */
    public static void reportJSException(MUSDKInstance instance, int code, String message){
        try{
            if (instance == null){
                MUSLog.e(TAG, "reportJSException instance is null");
                return;
            }
            instance.reportJsException(code, message);
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportJSException", e);
            MUSLog.e(e);
        }
    }

    public static void reportCommonException(MUSDKInstance instance, int code,String message, String fileName){
        try{
            if(instance == null){
                MUSLog.e(TAG, "reportJSException instance is null");
                return;
            }
            // An empty string fills the second argument, so only code, message and fileName carry
            // caller data.
            instance.reportErrorToExceptionManager(code, "", message, fileName);
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportJSException", e);
            MUSLog.e(e);
        }
    }

    /**
     * Fatal errors use the same forward-or-record pattern as the other reports.
     */
    public static void reportFatalError(MUSDKInstance instance, int code, String message) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reportFatalError instance is null");
                return;
            }
            instance.reportFatalError(code, message);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportFatalError", e);
            MUSLog.e(e);
        }
    }

    public static void callJSBridge(MUSDKInstance instance, MUSValue type,
                                    MUSValue func, MUSValue nodeRef,
                                    MUSValue args1, MUSValue args2,
                                    MUSValue args3, MUSValue eventOption) {
        try {
            if (instance == null) {
                // A null instance is reported through the WeexLog builder with code -1 and error
                // 1, not through MUSLog, and the builder must end with done().
                WeexLog.e(-1, "Native", "callJSBridge")
                       .error(1, "instance is null")
                       .done();
                return;
            }
            // The instance is passed both as the receiver and as the first argument, along with
            // all seven values unchanged.
            instance.callJSBridge(instance, type, func, nodeRef, args1, args2, args3, eventOption);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.callJSBridge", e);
            MUSLog.e(e);
        }
    }

    public static MUSValue callModuleMethod(MUSDKInstance instance, MUSValue moduleName,
            MUSValue methodName, MUSValue[] args){
        try {
            if (instance == null) {
                WeexLog.e(-1, "Native", "callModuleMethod")
                       .error(1, "instance is null")
                       .done();
                // Callers get null both here and after a caught exception, so they cannot tell the
                // two cases apart.
                return null;
            }
            return instance.callModuleMethod(moduleName, methodName, args);
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.callModuleMethod",e);
            MUSLog.e(e);
        }
        return null;
    }

    public static void reportPerfData(final MUSDKInstance instance, int type, String perfKey, int value){
        try{
            if (instance == null){
                MUSLog.e(TAG, "callModuleMethod instance is null");
                return;
            }
            // The value is committed as a timing under the given type and key on the instance's
            // monitor.
            instance.getMonitor().commitTime(type, perfKey, value);
            // The debug tag is shown only when inspector hints are on and the key is exactly
            // "mem_size"; every other key just records the timing.
            if (WeexInspector.showDebugHint() && "mem_size".equals(perfKey)) {
                // debugShowInstIdTag is posted to the main thread instead of being run on the
                // calling thread.
                instance.postTaskToMain(new Runnable() {
                    @Override
                    public void run() {
                        instance.debugShowInstIdTag();
                    }
                });
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportPerfData",e);
            MUSLog.e(e);
        }
    }

    public static void reportPerfKey(MUSDKInstance instance, String key, String value) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "reportPerfKey instance is null");
                return;
            }
            // Unlike reportPerfData, this records a string dimension, not a number.
            instance.getMonitor().commitDim(key, value);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.reportPerfKey", e);
            MUSLog.e(e);
        }
    }

    /**
     * This is one of io API.
     *
     * @param instance The target instance.
     * @return its keys as a JSON array value
     */
    public static MUSValue requireEnvironmentKeys(MUSDKInstance instance) {
        try{
            if (instance == null) {
                MUSLog.e(TAG, "requireEnvironmentKeys instance is null");
                return null;
            }

            // The HashSet merges global WX config key names with the instance's env names, so a
            // name present in both appears once and the order is not fixed.
            Set<String> keys = new HashSet<>();
            keys.addAll(MUSEnvironment.getWXConfig().keySet());
            keys.addAll(instance.getInstanceEnvs());
            return setToMUSValue(keys);
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.requireEnvironmentKeys",e);
            MUSLog.e(e);
        }
        return null;
    }

    /**
     * Copies the names into a JSONArray; a null or empty set gives a nil value rather than an
     * empty array, e.g. {} becomes nil and {"a"} becomes ["a"].
     */
    private static MUSValue setToMUSValue(Set<String> keys){
        if (keys != null) {
            JSONArray array = new JSONArray();
            for (String key : keys) {
                array.add(key);
            }
            if (array.size() > 0) {
                return MUSValue.ofJSON(array);
            }
        }
        return MUSValue.ofNill();
    }

    public static String getEnv(MUSDKInstance instance, String level, String key){
        try{
            if (instance == null) {
                MUSLog.e(TAG, "getEnv instance is null");
                return null;
            }
            // First maps the level name to an index, then picks the source by index; unknown names
            // keep -1.
            int levelIndex = -1;
            // Switching on a null level throws, and the catch below turns that into a recorded
            // error and a null result.
            switch (level){
                case "ext": {
                    levelIndex = ENV_EXT;
                    break;
                }
                case "instance":{
                    levelIndex = ENV_INSTANCE;
                    break;
                }
                case "app":{
                    levelIndex = ENV_APP;
                    break;
                }
                case "system":{
                    levelIndex = ENV_SYSTEM;
                    break;
                }
                case "sdk":{
                    levelIndex = ENV_SDK;
                    break;
                }
            }
            // Only ext and instance read from the instance; app, system, sdk and unknown levels
            // all go to the default branch, e.g. "foo" yields getConfig("foo", key).
            switch (levelIndex){
                case ENV_EXT:{
                    return instance.getExtConfig(key);
                }
                case ENV_INSTANCE:{
                    return instance.getInstanceEnv(key);
                }
                default:{
                    return MUSEnvironment.getConfig(level, key);
                }
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.getEnv",e);
            MUSLog.e(e);
        }
        return null;
    }

    public static String getAllEnv(MUSDKInstance instance){
        try{
            if (instance == null){
                MUSLog.e(TAG, "getAllEnv instance is null");
                return "{}";
            }
            // Builds a map from level name to that level's key/value map for JSON output.
            Map<String, Map<String, String>> map = new HashMap<>();
            map.put("ext", instance.getExtEnv());
            map.put("instance", instance.getInstanceEnv());
            // putAll runs after the two puts, so a config group named "ext" or "instance" would
            // replace the instance's entry.
            map.putAll(MUSEnvironment.getConfig());
            // The map is serialized with fastjson; a null instance or any caught exception returns
            // "{}" instead.
            return JSON.toJSONString(map);
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.getAllEnv", e);
            MUSLog.e(e);
        }
        return "{}";
    }

    /**
     * Level indices for the env lookups; only ENV_EXT and ENV_INSTANCE have their own branch, and
     * the rest fall to the default source.
     */
    private final static int ENV_EXT = 0;
    private final static int ENV_INSTANCE = 1;
    private final static int ENV_APP = 2;
    private final static int ENV_SYSTEM = 3;
    private final static int ENV_SDK = 4;
    /**
     * This is one of io API.
     *
     * @param instance The target instance.
     * @param levelStr env type
     * @param key env key
     * @return env String
     */
    public static String requireEnvironment(MUSDKInstance instance, String levelStr, String key, boolean isWx) {
        try{
            // Here a null level is rejected up front and gives null; the key is passed on
            // unchecked.
            if (instance == null || levelStr == null) {
                MUSLog.e(TAG, "requireEnvironment instance is null || key is null");
                return null;
            }
            // On the WX path only "instance" reads from the instance; every other level, including
            // "ext", reads getWXConfig(key) and ignores the level, e.g. "app" gives
            // getWXConfig(key).
            if (isWx) {
                int levelIndex = -1;
                switch (levelStr) {
                    case "instance": {
                        levelIndex = ENV_INSTANCE;
                        break;
                    }
                    default:{
                    }
                }

                switch (levelIndex) {
                    case ENV_INSTANCE: {
                        return instance.getInstanceEnv(key);
                    }
                    default: {
                        return MUSEnvironment.getWXConfig(key);
                    }
                }

            } else {
                // The non-WX path uses the same mapping and sources as getEnv.
                int levelIndex = -1;
                switch (levelStr) {
                    case "ext": {
                        levelIndex = ENV_EXT;
                        break;
                    }
                    case "instance": {
                        levelIndex = ENV_INSTANCE;
                        break;
                    }
                    case "app": {
                        levelIndex = ENV_APP;
                        break;
                    }
                    case "system": {
                        levelIndex = ENV_SYSTEM;
                        break;
                    }
                    case "sdk": {
                        levelIndex = ENV_SDK;
                        break;
                    }
                }
                switch (levelIndex) {
                    case ENV_EXT: {
                        return instance.getExtConfig(key);
                    }
                    case ENV_INSTANCE: {
                        return instance.getInstanceEnv(key);
                    }
                    default: {
                        return MUSEnvironment.getConfig(levelStr, key);
                    }
                }
            }
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.requireEnvironment", e);
            MUSLog.e(e);
        }
        return null;
    }

    static public String requireEnvironments(MUSDKInstance instance){
        try{
            if (instance == null){
                MUSLog.e(TAG, "requireEnvironments instance is null");
                return "{}";
            }
            // Builds the same level map as getAllEnv, but records failures under its own label.
            Map<String, Map<String, String>> map = new HashMap<>();
            map.put("ext", instance.getExtEnv());
            map.put("instance", instance.getInstanceEnv());
            map.putAll(MUSEnvironment.getConfig());
            return JSON.toJSONString(map);
        }catch (Exception e){
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.requireEnvironments", e);
            MUSLog.e(e);
        }
        return "{}";
    }

    /**
     * This is one of Internal API.
     *
     * @param instance The target instance.
     * @param type 0 for js thread. 1 for main thread.
     * @param source Native task to run.
     */
    public static void postTaskToInstance(final MUSDKInstance instance, int type, final long source) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "postTaskToInstance instance is null");
                return;
            }
            // The runnable holds the native task handle and passes it back to the native bridge
            // only when it runs on the chosen thread.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MUSInstanceNativeBridge.callNativeTask(instance, source);
                }
            };

            // Only 0 selects the JS thread; 1 and any other value go to the main thread.
            if (type == 0) {  // JS_THREAD
                instance.postTaskToJs(runnable);
            } else {          // MAIN_THREAD
                instance.postTaskToMain(runnable);
            }
        } catch (Throwable e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.postTaskToInstance", e);
            MUSLog.e(e);
        }
    }

    /**
     * Marks the start of an update on the instance; like endUpdate and reload, it records any
     * Throwable.
     */
    public static void beginUpdate(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "beginUpdate instance is null");
                return;
            }
            instance.beginUpdate();
        } catch (Throwable e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.beginUpdate", e);
            MUSLog.e(e);
        }
    }

    public static void endUpdate(MUSDKInstance instance) {
        try {
            if (instance == null) {
                MUSLog.e(TAG, "endUpdate instance is null");
                return;
            }
            // Ends the update on the instance; it is forwarded with no state kept here.
            instance.endUpdate();
        } catch (Throwable e) {
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.endUpdate", e);
            MUSLog.e(e);
        }
    }

    public static void reload(MUSDKInstance instance) {
        try {
            if (null == instance) {
                MUSLog.e(TAG, "onReloading instance is null");
                return;
            }
            instance.reload();
        } catch (Throwable e) {
            // The failure is recorded under the label onReloading, not reload.
            MUSExceptionMonitor.getInstance().record("MUSInstanceBridge.onReloading", e);
            MUSLog.e(e);
        }
    }
}
