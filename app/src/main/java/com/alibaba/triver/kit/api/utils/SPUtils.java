/*
 * Wraps the SharedPreferences file "triver", or a named file, opened through the application
 * context that RVEnvironmentService supplies. Booleans, ints and longs are stored as strings and
 * parsed back on read. Reading a key with a type that doesn't parse therefore falls back to the
 * default instead of failing. initIfNeed copies the remote config group "triver_sp_config" into
 * the "triver" file whenever the remote and local versions differ, then removes the keys named in
 * its delete list. Each read and write method throws a RuntimeException when no
 * RVEnvironmentService is registered.
 */
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * desc：读取shareprefrence工具类
 */
public class SPUtils {
    private static final String NAME_SPACE = "triver";
    /**
     * Key of the config version, present both in the remote group and in the local file.
     */
    private static final String KEY_CONFIG_VERSION = "_config_version";
    /**
     * Remote entry whose value is a JSON array of keys to delete. It is taken out of the map, so
     * it is never stored itself.
     */
    public static final String ORANGE_KEY_WINDMILL_DELETE_LIST = "_delete_list";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public static void writeBoolean(String key, boolean value) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        // Stored as the string "true" or "false" rather than with putBoolean, so readBoolean can
        // read it back with getString.
        preferences.edit().putString(key, value + "").apply();
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        String read = preferences.getString(key, defaultValue + "");
        try {
            // parseBoolean does not throw. Any stored text other than "true" (in any letter case)
            // gives false rather than defaultValue.
            return Boolean.parseBoolean(read);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void writeInt(String key, int value) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value + "").apply();
    }

    public static int readInt(String key, int defaultValue) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        String read = preferences.getString(key, defaultValue + "");
        try {
            // For example, stored "12" gives 12, while stored "abc" or "3.5" throws
            // NumberFormatException and defaultValue is returned.
            return Integer.parseInt(read);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void writeLong(String key, long value) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value + "").apply();
    }

    public static long readLong(String key, long defaultValue) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        String read = preferences.getString(key, defaultValue + "");
        try {
            // Text outside the long range also fails to parse and falls back to defaultValue.
            return Long.parseLong(read);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Throws instead of returning null, so callers never receive a null Context.
     */
    private static Context getContext() {
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        if (null != service) {
            return service.getApplicationContext();
        } else {
            throw new RuntimeException("RVEnvironmentService is necessary");
        }
    }

    public static void writeString(String key, String value) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Writes to a separate preferences file. It shares keys with the single-argument variant only
     * when spName is "triver".
     */
    public static void writeString(String spName, String key, String value) {
        SharedPreferences preferences = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public static String readString(String key, String defaultValue) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static String readString(String spName, String key, String defaultValue) {
        SharedPreferences preferences = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void remove(String key) {
        SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
        preferences.edit().remove(key).apply();
    }

    /**
     * Does nothing unless a config proxy is registered and the group is non-empty.
     */
    public static void initIfNeed() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (null != configProxy) {
            Map<String, String> configs = configProxy.getConfigsByGroup("triver_sp_config");
            if (null != configs && !configs.isEmpty()) {
                SharedPreferences preferences = getContext().getSharedPreferences(NAME_SPACE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                //get remote config version
                String remoteConfigVersion = configs.get(KEY_CONFIG_VERSION);
                String localConfigVersion = preferences.getString(KEY_CONFIG_VERSION, "");
                // Skips the copy only when both versions are non-empty and equal. For example,
                // remote "5" and local "5" skip. Remote "5" and local "" copy. Two empty versions
                // copy on every call.
                if (!(!TextUtils.isEmpty(remoteConfigVersion) && !TextUtils.isEmpty(localConfigVersion)
                    && TextUtils.equals(remoteConfigVersion, localConfigVersion))) {
                    //write remote config values to sp
                    // read delete keys
                    String deleteListStr = null;
                    if (configs.containsKey(ORANGE_KEY_WINDMILL_DELETE_LIST)) {
                        // Removing the entry from the map keeps the delete list out of the loop
                        // below. Note that this changes the map the proxy returned.
                        deleteListStr = configs.remove(ORANGE_KEY_WINDMILL_DELETE_LIST);
                    }
                    // The version key is copied along with the other values, so the next call with
                    // the same remote version skips the copy.
                    for (String key : configs.keySet()) {
                        editor.putString(key, configs.get(key));
                    }
                    // delete needed keys
                    if (!TextUtils.isEmpty(deleteListStr)) {
                        JSONArray deleteList = JSON.parseArray(deleteListStr);
                        for (String deleteKey : (Iterable<String>) (Iterable) deleteList) {
                            // contains sees only values already stored, not this editor's pending
                            // puts, so a listed key that is not yet stored is skipped.
                            if (preferences.contains(deleteKey)) {
                                editor.remove(deleteKey);
                            }
                        }
                    }
                    // All puts and removes are applied together in one asynchronous apply.
                    editor.apply();
                }
            }
        }
    }


}
