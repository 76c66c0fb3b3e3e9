/*
 * Stores objects as fastjson JSON strings in the private "tbsearch_preference" SharedPreferences
 * file, under the caller's key with "tbsearch_" in front, and reads them back into a given class.
 * saveData and loadData both reach the preferences through getSharedPreferences, which returns
 * null until Rainbow.getApplication() returns an application, so earlier calls fail. Failures are
 * logged and returned as false or null, never thrown.
 */
package com.taobao.search.rainbow.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.search.rainbow.Rainbow;

/**
 * 测试框架缓存工具类<br>
 *
 */
@Deprecated
public class RainbowCacheUtil {
    private static final String LOG_TAG = "RainbowCacheUtil";

    private static final String SEARCH_PREFERENCE_NAME = "tbsearch_preference";
    /**
     * With this prefix, saveData("abc", x) writes the key "tbsearch_abc", and loadData("abc", ...)
     * reads the same key.
     */
    private static final String RAINBOW_CACHE_PREFIX = "tbsearch_";

    /**
     * 将数据保存至SharedPreferences
     */
    public static boolean saveData(String key, Object obj){
        if(key == null || obj == null){
            Log.e(LOG_TAG, "键名或数据为空，存储失败");
            return false;
        }

        String objJson = null;
        try {
            objJson = JSON.toJSONString(obj);
        } catch (Throwable throwable) {
            Log.e(LOG_TAG, "数据转换为JSON失败", throwable);
        }
        // Covers both a failed conversion, where objJson stays null, and an empty JSON result.
        if(TextUtils.isEmpty(objJson)){
            Log.e(LOG_TAG, "数据JSON为空，存储失败");
            return false;
        }

        // 保存数据
        boolean success = false;

        SharedPreferences preferences = getSharedPreferences(SEARCH_PREFERENCE_NAME);
        if(preferences != null){
            try {
                // commit writes synchronously and reports whether the write succeeded, and that
                // result becomes the return value; if preferences is null, success stays false.
                success = preferences.edit().putString(RAINBOW_CACHE_PREFIX + key, objJson).commit();
            } catch (Throwable throwable) {
                Log.e(LOG_TAG, "存储异常", throwable);
            }
        }


        return success;
    }

    /**
     * 读取持久化数据
     */
    public static <T> T loadData(String key, Class<T> tClass){
        if(TextUtils.isEmpty(key)){
            Log.e(LOG_TAG, "键名不能为空");
            return null;
        }

        if(tClass == null){
            Log.e(LOG_TAG, "类模板不能为空");
            return null;
        }

        SharedPreferences preferences = getSharedPreferences(SEARCH_PREFERENCE_NAME);
        if(preferences == null){
            Log.e(LOG_TAG, "SharedPreferences为空");
            return null;
        }

        // A missing key falls back to the empty string, so it is reported the same way as stored
        // empty data.
        String objJson = preferences.getString(RAINBOW_CACHE_PREFIX + key, "");
        if(TextUtils.isEmpty(objJson)){
            Log.e(LOG_TAG, "未获取到持久化数据");
            return null;
        }

        T data = null;
        try {
            // A parse failure is logged and gives null, which callers cannot tell apart from
            // missing data.
            data = JSON.parseObject(objJson, tClass);
        } catch (Throwable throwable) {
            Log.e(LOG_TAG, "解析数据失败", throwable);
        }

        return data;
    }

    public static SharedPreferences getSharedPreferences(String spName){
        Application application = Rainbow.getApplication();
        if(application == null){
            Log.e(LOG_TAG, "Application为空，获取SharedPreferences失败");
            return null;
        }

        return application.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

}
