package com.taobao.search.rainbow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rainbow 的持久化缓存：分桶（每个测试名称一项，JSON）存在一个 SharedPreferences 中，
 * 应用版本、配置版本与强制命中配置存在另一个中。应用未初始化时读返回空、写不做。
 */
final class RainbowCache {
    private static final String SP_BUCKETS = "tbsearch_rainbow_buckets";
    private static final String SP_META = "tbsearch_rainbow_meta";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_FORCE_HIT = "force_hit_config";

    private static final String KEY_TESTNAME = "testname";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID = "id";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_SHOULD_STAT = "shouldStat";

    private RainbowCache() {
    }

    private static SharedPreferences preferences(String spName) {
        Application app = Rainbow.getApplication();
        return null == app ? null : app.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        SharedPreferences sp = preferences(SP_META);
        return null == sp ? "" : sp.getString(key, "");
    }

    private static void putString(String key, String value) {
        SharedPreferences sp = preferences(SP_META);
        if (null != sp) {
            sp.edit().putString(key, value).apply();
        }
    }

    static String retrieveAppVersion() {
        return getString(KEY_APP_VERSION);
    }

    static void persistAppVersion(String appVersion) {
        putString(KEY_APP_VERSION, appVersion);
    }

    static String retrieveConfigVersion() {
        return getString(KEY_CONFIG_VERSION);
    }

    static void persistConfigVersion(String configVersion) {
        putString(KEY_CONFIG_VERSION, configVersion);
    }

    static JSONObject retrieveForceHitConfig() {
        String json = getString(KEY_FORCE_HIT);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A null bucket removes the stored one. */
    static void persistBucket(String testname, BucketDO bucket) {
        SharedPreferences sp = preferences(SP_BUCKETS);
        if (null == sp || TextUtils.isEmpty(testname)) {
            return;
        }
        if (null == bucket) {
            sp.edit().remove(testname).apply();
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(KEY_TESTNAME, bucket.testname);
            obj.put(KEY_NAME, bucket.name);
            obj.put(KEY_ID, bucket.id);
            obj.put(KEY_SHOULD_STAT, bucket.shouldStat);
            if (null != bucket.config) {
                obj.put(KEY_CONFIG, new JSONObject(bucket.config));
            }
            sp.edit().putString(testname, obj.toString()).apply();
        } catch (JSONException e) {
        }
    }

    static BucketDO retrieveBucket(String testname) {
        SharedPreferences sp = preferences(SP_BUCKETS);
        if (null == sp || TextUtils.isEmpty(testname)) {
            return null;
        }
        return parseBucket(sp.getString(testname, ""));
    }

    static Map<String, BucketDO> retrieveBuckets() {
        Map<String, BucketDO> buckets = new HashMap<String, BucketDO>();
        SharedPreferences sp = preferences(SP_BUCKETS);
        if (null == sp) {
            return buckets;
        }
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            Object value = entry.getValue();
            BucketDO bucket = value instanceof String ? parseBucket((String) value) : null;
            if (null != bucket) {
                buckets.put(entry.getKey(), bucket);
            }
        }
        return buckets;
    }

    static void purgeLocalBuckets() {
        SharedPreferences sp = preferences(SP_BUCKETS);
        if (null != sp) {
            sp.edit().clear().apply();
        }
    }

    static void clear() {
        purgeLocalBuckets();
        SharedPreferences sp = preferences(SP_META);
        if (null != sp) {
            sp.edit().clear().apply();
        }
    }

    private static BucketDO parseBucket(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            BucketDO bucket = new BucketDO();
            bucket.testname = obj.optString(KEY_TESTNAME);
            bucket.name = obj.optString(KEY_NAME);
            bucket.id = obj.optString(KEY_ID);
            bucket.shouldStat = obj.optBoolean(KEY_SHOULD_STAT);
            JSONObject configObj = obj.optJSONObject(KEY_CONFIG);
            if (null != configObj) {
                Map<String, String> config = new HashMap<String, String>();
                Iterator<String> keys = configObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    config.put(key, configObj.optString(key));
                }
                bucket.config = config;
            }
            return bucket;
        } catch (JSONException e) {
            return null;
        }
    }
}
