/*
 * Keeps string values in Android SharedPreferences, one private file per group named
 * "rv_local_storage_" plus the group; each overload without a group uses "default_storage". Each
 * path through set, get, remove, clear and info ends in one callback: ApiResponse.SUCCESS, a
 * payload, or an ApiResponse.Error. A null Context yields error 11, or error 1 for info. Writes,
 * removes and clears use apply(), which updates memory at once and writes to disk in the
 * background. The info call sums the UTF-8 byte lengths of keys and values and reports them in KB,
 * next to a fixed 5 MB limit figure.
 */
package com.alibaba.uniapi.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.uniapi.ApiCallback;
import com.alibaba.uniapi.ApiResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 基于文件的本地存储
 */
public class KVStorageApi {

    private static final String KEY_NULL = "Key不能为空";
    private static final String NOT_FOUND = "未找到该数据";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; it is only reported, as 5120 KB by
     * getSharedPreferenceInfo.
     */
    private static final long AR_LOCAL_STORAGE_LIMIT = 5 * 1024 * 1024; // 5MB
    /**
     * With this group the file name becomes "rv_local_storage_default_storage".
     */
    private static final String DEFAULT_STORAGE_LIMIT = "default_storage";

    public void setTinyLocalStorage(Context context, String key, Object value, ApiCallback callback) {
        setTinyLocalStorage(context, DEFAULT_STORAGE_LIMIT, key, value, callback);
    }

    /**
     * Only a String value or a JSONObject value (stored as its JSON text) is kept. A null value,
     * an empty string or any other type ends in error 11 without writing.
     */
    public void setTinyLocalStorage(Context context, String group, String key, Object value, ApiCallback callback) {
        SharedPreferences SharedPreferencesForApp = getSharedPreferenceForApp(context, group);

        if (SharedPreferencesForApp == null) {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
            return;
        }

        // The key is checked before the value, so an empty key reports code 2 rather than 11.
        if (TextUtils.isEmpty(key)) {
            callback.sendBridgeResponse(new ApiResponse.Error(2, KEY_NULL));
            return;
        }

        String valueStr = null;
        if (value instanceof String) {
            valueStr = (String) value;
        } else if (value instanceof JSONObject) {
            valueStr = ((JSONObject) value).toJSONString();
        }

        // Only valueStr can fail here; for example, an Integer 42 leaves valueStr null and returns
        // 11.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(valueStr)) {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
            return;
        }

        String tmpValue = valueStr;

        //存本地
        final SharedPreferences sharedPreferences = SharedPreferencesForApp;
        sharedPreferences.edit().putString(key, tmpValue).apply();
        callback.sendBridgeResponse(ApiResponse.SUCCESS);
    }

    public void getTinyLocalStorage(Context context, String key, final ApiCallback callback) {
        getTinyLocalStorage(context, DEFAULT_STORAGE_LIMIT, key, callback);
    }

    /**
     * The value comes back under the name "data" exactly as stored, so a JSONObject saved earlier
     * returns as its JSON text. A missing key and an empty key both give error 11.
     */
    public void getTinyLocalStorage(Context context, String group, String key, final ApiCallback callback) {
        JSONObject data = new JSONObject();
        SharedPreferences sharedPreferences = getSharedPreferenceForApp(context, group);

        if (sharedPreferences == null) {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
            return;
        }

        if (!TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key)) {
                String cachedData = sharedPreferences.getString(key, "");
                callback.sendBridgeResponse(new ApiResponse.NamedValue("data", cachedData));
            } else {
                callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
            }
        } else {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
        }
    }

    public void removeTinyLocalStorage(Context context, String key, final ApiCallback callback) {
        removeTinyLocalStorage(context, DEFAULT_STORAGE_LIMIT, key, callback);
    }

    public void removeTinyLocalStorage(Context context, String group, String key, final ApiCallback callback) {
        SharedPreferences SharedPreferencesForApp = getSharedPreferenceForApp(context, group);

        if (SharedPreferencesForApp == null) {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
            return;
        }

        if (!TextUtils.isEmpty(key)) {
            //有效的key
            final SharedPreferences sharedPreferences = SharedPreferencesForApp;
            // Removing a key that is not present is a no-op, and success is still reported.
            sharedPreferences.edit().remove(key).apply();
            callback.sendBridgeResponse(ApiResponse.SUCCESS);
        } else {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
        }
    }

    public void clearTinyLocalStorage(Context context, final ApiCallback callback) {
        clearTinyLocalStorage(context, DEFAULT_STORAGE_LIMIT, callback);
    }

    public void clearTinyLocalStorage(Context context, String group, final ApiCallback callback) {
        SharedPreferences SharedPreferencesForApp = getSharedPreferenceForApp(context, group);

        if (SharedPreferencesForApp != null) {
            final SharedPreferences sharedPreferences = SharedPreferencesForApp;
            // Clears every key in this group's file only; files for other groups are untouched.
            sharedPreferences.edit().clear().apply();
            callback.sendBridgeResponse(ApiResponse.SUCCESS);
        } else {
            callback.sendBridgeResponse(new ApiResponse.Error(11, NOT_FOUND));
        }
    }

    public void getTinyLocalStorageInfo(Context context, final ApiCallback callback) {
        getTinyLocalStorageInfo(context, DEFAULT_STORAGE_LIMIT, callback);
    }

    public void getTinyLocalStorageInfo(Context context, String group, final ApiCallback callback) {
        JSONObject result = getSharedPreferenceInfo(context, group);

        if (result != null) {
            callback.sendBridgeResponse(new ApiResponse(result));
        } else {
            callback.sendBridgeResponse(new ApiResponse.Error(1, "get sharedPreferences info error."));
        }
    }

    private static SharedPreferences getSharedPreferenceForApp(Context context, String group) {
        if (context != null) {
            // String concatenation turns a null group into "rv_local_storage_null", so a null
            // group still gets its own file.
            return context.getSharedPreferences("rv_local_storage_" + group, Context.MODE_PRIVATE);
        }
        return null;
    }

    private static JSONObject getSharedPreferenceInfo(Context context, String group) {
        SharedPreferences SharedPreferencesForApp = getSharedPreferenceForApp(context, group);
        if (SharedPreferencesForApp != null) {
            JSONObject result = new JSONObject();
            final SharedPreferences sharedPreferences = SharedPreferencesForApp;

            double totalLen = 0.0;
            // getAll returns every entry in the group's file, which is what the size and key list
            // are built from.
            final Map<String, ?> allItems = sharedPreferences.getAll();

            //计算已经使用的数据大小
            for (Map.Entry<String, ?> entry : allItems.entrySet()) {
                int itemSize = 0;
                try {
                    // The cast relies on every value being a String, which is what
                    // setTinyLocalStorage writes.
                    String value = (String) entry.getValue();
                    String key = entry.getKey();
                    itemSize += value.getBytes("utf-8").length;
                    itemSize += key.getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                totalLen += itemSize;
            }

            // JSON.toJSON turns the key set into a JSON array of the key names.
            result.put("keys", JSON.toJSON(allItems.keySet()));
            // Bytes divided by 1024.0 gives fractional KB; for example, 7 bytes is 0.0068359375.
            result.put("currentSize", totalLen / 1024.0);//sharepreference单位为KB
            // Long division: 5,242,880 / 1024 = 5120.
            result.put("limitSize", AR_LOCAL_STORAGE_LIMIT / 1024);//sharepreference单位为KB
            return result;
        } else {
            return null;
        }
    }
}
