/*
 * Assigns this device to A/B test buckets: loadTestValueFromConfig normalizes the test name,
 * hashes the trimmed utdid plus that name into 0..99, and picks the bucket whose start..end range
 * contains the value, from a JSON config read through a TestcaseConfigProvider. Chosen buckets
 * live in the static sBucketTable memory map and are persisted through RainbowCache, and the cache
 * getters read memory first, then storage, copying storage hits into memory. init must run first,
 * because an empty utdid makes lookups return "" and the beta flag changes every lookup key.
 * forceHit turns on an override mode that picks buckets by name and id instead of by hash. A
 * changed config version clears memory, and a changed app version also purges persisted buckets.
 */
package com.taobao.search.rainbow;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.search.rainbow.config.RainbowConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rainbow {
    private static final String LOG_TAG = "Rainbow";
    /**
     * fixupTestName adds this prefix when it is missing, and adds the suffix below on beta builds.
     */
    private static final String PREFIX_TESTNAME = "tbAndroid";
    private static final String SUFFIX_BETA = "_beta";
    /**
     * Keys read from each test object: a "buckets" array whose entries carry start, end, name, id
     * and optional this_group_config.values, plus a test-level "disableStat" flag.
     */
    private static final String KEY_BUCKET_CONFIG = "this_group_config";
    private static final String KEY_BUCKETS = "buckets";
    private static final String KEY_BUCKET_CONFIG_VALUES = "values";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID = "id";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_DISABLE_STAT = "disableStat";
    /**
     * Config group and keys read by OrangeConfigProvider and updateConfig.
     */
    private static final String GROUP_NAME = "search_abtest";
    private static final String CFG_CONTENT = "content";
    private static final String CFG_VERSION = "version";

    /**
     * Created lazily as an OrangeConfigProvider unless setConfigProvider supplied one first.
     */
    private static TestcaseConfigProvider sConfigProvider;
    /**
     * Memory cache keyed by full test name; null until first needed, so each method that touches
     * it creates it on demand; a key may map to null after forceHit.
     */
    private static Map<String, BucketDO> sBucketTable;
    private static boolean sIsBetaVersion = false;
    private static String sAppVersion;
    private static String sUtdid;
    private static Application sApplication;
    /**
     * Held in memory only; forceHit sets it, and while true loadTestValueFromConfig consults the
     * force-hit config kept in RainbowCache.
     */
    private static boolean sIsForceHit = false;

    private static final int DEFAULT_BUCKET = 0;
    /**
     * Modulus that md5IntMod100 uses to reduce a hash to 0..99.
     */
    private static BigInteger bi100 = new BigInteger("100");

    /**
     * @param appVersion
     * @param utdid
     * @param app
     * @param disableServer true-不从服务器获取config
     */
    @Deprecated
    public static void init(String appVersion, String utdid, Application app, boolean disableServer) {
        sAppVersion = appVersion;
        sUtdid = utdid;
        sApplication = app;
        // Must be set before any lookup because fixupTestName reads it to build every key.
        sIsBetaVersion = initVersion(sAppVersion);
        RainbowConfig.getInstance().loadConfig(app, disableServer);
        cleanDefaultPreferencesConfig();
    }

    /**
     * After the first cleanup call this is always true, so the preference check runs at most once
     * per process.
     */
    private static boolean isDefaultConfigCleared;
    private static final String DEFAULT_CONFIG_NAME = "tbsearch_rainbow_config";

    private static void cleanDefaultPreferencesConfig() {
        if (isDefaultConfigCleared) {
            return;
        }
        SharedPreferences defaultPreference = PreferenceManager.getDefaultSharedPreferences(sApplication);
        // A missing or empty value counts as already cleared, so nothing is removed.
        isDefaultConfigCleared = TextUtils.isEmpty(defaultPreference.getString(DEFAULT_CONFIG_NAME, ""));
        if (!isDefaultConfigCleared) {
            //通过PreferenceManager获取的SharePreference中删除默认name的content本地存储
            defaultPreference.edit().remove(DEFAULT_CONFIG_NAME).apply();
            isDefaultConfigCleared = true;
        }
    }

    public static void init(String appVersion, String utdid, Application app) {
        init(appVersion, utdid, app, false);
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static String getUtdid() {
        return sUtdid;
    }

    public static Application getApplication() {
        return sApplication;
    }


    private static final boolean initVersion(String version) {
        boolean result = false;
        if (!TextUtils.isEmpty(version)) {
            String[] vss = version.split("\\.");
            if (vss.length > 3) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新实验配置
     */
    public static void updateConfig() {
        OrangeConfig.getInstance().getConfig(GROUP_NAME, CFG_CONTENT, "");
        OrangeConfig.getInstance().getConfig(GROUP_NAME, CFG_VERSION, "");
    }

    /**
     * 从本地配置信息中获取测试用例实验命中信息
     *
     * @param testName 测试名称
     * @return
     */
    public static String loadTestValueFromConfig(String testName) {
        String result = "";
        // Without a utdid the hash would not identify the device, so this returns "" before
        // touching the provider or any cache.
        if (TextUtils.isEmpty(sUtdid)) {
            // 由于为了有效的读取测试用例, 必须传入非空的utdid值
            return result;
        }
        ensureConfigProvider();
        String realTestName = fixupTestName(testName);

        final String configVersion = sConfigProvider.getConfigVersion();
        final String currentVersion = RainbowCache.retrieveConfigVersion();
        // An empty provider version or one that differs from the last persisted version clears
        // memory so buckets are recomputed; only when the versions match can a memory entry with a
        // non-empty name be returned early.
        if (TextUtils.isEmpty(configVersion) || !TextUtils.equals(configVersion, currentVersion)) {
            if (null != sBucketTable) {
                sBucketTable.clear();
            }
        } else if (null != sBucketTable) {
            if (sBucketTable.containsKey(realTestName)) {
                result = sBucketTable.get(realTestName) == null ? "" : sBucketTable.get(realTestName).name;
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }

        String configContent = sConfigProvider.getConfigContent();
        // Raw testName is passed to the cache fallbacks because findBucketFromCache applies
        // fixupTestName itself; passing realTestName would add "_beta" twice on beta builds.
        if (TextUtils.isEmpty(configContent)) {
            // 从缓存数据
            result = getTestValueFromCache(testName);
            return result;
        }

        JSONObject configObject = null;
        // Malformed JSON leaves configObject null, which falls back to the cache like an empty
        // object.
        try {
            configObject = new JSONObject(configContent);
        } catch (JSONException e) {
        }
        if ((null == configObject) || (0 == configObject.length())) {
            result = getTestValueFromCache(testName);
            return result;
        }

        // A changed app version discards every persisted and in-memory bucket; both versions are
        // then persisted so the next call's version check can match.
        String tempAppVersion = RainbowCache.retrieveAppVersion();
        if (!TextUtils.isEmpty(tempAppVersion) && !TextUtils.equals(tempAppVersion, sAppVersion)) {
            RainbowCache.purgeLocalBuckets();
            if (null != sBucketTable) {
                sBucketTable.clear();
            }
        }
        RainbowCache.persistAppVersion(sAppVersion);
        RainbowCache.persistConfigVersion(configVersion);

        JSONObject testObj = configObject.optJSONObject(realTestName);
        if (null == testObj || 0 == testObj.length()) {
            // 如果指定测试名称不能获取, 则尝试从缓存中获取
            result = getTestValueFromCache(testName);
            return result;
        }

        String fixedUtdid = TextUtils.isEmpty(sUtdid) ? "" : sUtdid.trim();
        // The same utdid and test name always hash to the same 0..99 value, so the device keeps
        // its bucket while the config stays the same.
        int bucketValue = md5IntMod100(fixedUtdid + realTestName);
        BucketDO bucket = selectBucket(testObj, realTestName, bucketValue);
        // An override replaces the hashed choice only when the stored force config holds an object
        // for this test; forceSelectBucket never returns null.
        if (sIsForceHit) {
            JSONObject force = fixForceHitTestnames(RainbowCache.retrieveForceHitConfig());
            if (null != force && !force.isNull(realTestName)) {
                JSONObject forceTest = force.optJSONObject(realTestName);
                if (null != forceTest) {
                    bucket = forceSelectBucket(testObj, realTestName, forceTest);
                }
            }
        }
        // No bucket range contained the hash value: return "" and cache nothing, so the next call
        // evaluates the config again.
        if (null == bucket) {
            result = "";
            return result;
        }
        updateMemoryCache(realTestName, bucket);
        // 持久化bucket信息
        RainbowCache.persistBucket(realTestName, bucket);
        if (sBucketTable.containsKey(realTestName)) {
            result = sBucketTable.get(realTestName).name;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Falls back to the Orange-backed provider only when setConfigProvider has not supplied one.
     */
    private static final void ensureConfigProvider() {
        if (null == sConfigProvider) {
            sConfigProvider = new OrangeConfigProvider();
        }
    }


    /**
     * Examples: "foo" gives "tbAndroidfoo", or "tbAndroidfoo_beta" on beta builds; "tbAndroidfoo"
     * keeps its prefix; null or empty gives "" with no suffix. On beta builds a second call adds
     * "_beta" again, so only raw names may be passed in.
     */
    private static final String fixupTestName(String testName) {
        String fix;
        if (TextUtils.isEmpty(testName)) {
            fix = "";
        } else {
            if (testName.startsWith(PREFIX_TESTNAME)) {
                fix = testName;
            } else {
                fix = PREFIX_TESTNAME + testName;
            }
            if (sIsBetaVersion) {
                fix += SUFFIX_BETA;
            }
        }
        return fix;
    }

    /**
     * 选择分桶
     *
     * @param testObj     测试对象
     * @param bucketValue 分桶值
     * @return
     */
    private static BucketDO selectBucket(JSONObject testObj, String key, int bucketValue) {
        // Returns the first bucket whose inclusive range holds bucketValue, or null when none
        // does; a missing start or end reads as -1. Example: value 37 hits {start 30, end 49}. The
        // loop assumes the test object has a buckets array of objects.
        BucketDO bucket = new BucketDO();
        bucket.testname = key;
        // Statistics are off only when disableStat is the string "true".
        bucket.shouldStat = !TextUtils.equals("true", testObj.optString(KEY_DISABLE_STAT));
        // 获取测试用例指定的分桶信息
        JSONArray buckets = testObj.optJSONArray(KEY_BUCKETS);
        boolean hit = false;
        for (int i = 0; i < buckets.length(); ++i) {
            JSONObject bobj = buckets.optJSONObject(i);
            int start = bobj.optInt(KEY_START, -1);
            int end = bobj.optInt(KEY_END, -1);
            // A bucket spanning the whole 0..99 range also turns statistics off; the check only
            // sees buckets up to and including the hit one, since the loop stops there.
            if (start <= 0 && end >= 99) {
                bucket.shouldStat = false;
            }
            if (bucketValue >= start && bucketValue <= end) {
                hit = true;
                parseBucket(bobj, bucket);
                break;
            }
        }
        if (!hit) {
            bucket = null;
        }
        return bucket;
    }

    /**
     * Takes the first 8 bytes of the MD5 of the string in the platform default charset as an
     * unsigned 64-bit number and returns it mod 100; for example, a number of 1234 gives 34. Any
     * exception leaves 0, which puts the device in bucket value 0.
     */
    private static final int md5IntMod100(String sources) {
        int value = 0;
        try {
            // 这里采用MD5对数据进行摘要
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] digest = digester.digest(sources.getBytes());
            byte[] abs = new byte[8];
            for (int i = 0; i < abs.length; i++) {
                abs[i] = digest[i];
            }
            BigInteger bi = new BigInteger(1, abs);
            bi = bi.mod(bi100);
            value = bi.intValue();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * name and id become "" when absent; config is set only when this_group_config.values is
     * present, otherwise it stays as the new BucketDO left it.
     */
    private static void parseBucket(JSONObject bucketObj, BucketDO bucket) {
        bucket.name = bucketObj.optString(KEY_NAME);
        bucket.id = bucketObj.optString(KEY_ID);
        if (bucketObj.isNull(KEY_BUCKET_CONFIG)) {
            return;
        }
        JSONObject configObj = bucketObj.optJSONObject(KEY_BUCKET_CONFIG);
        if (null == configObj || configObj.isNull(KEY_BUCKET_CONFIG_VALUES)) {
            return;
        }
        JSONObject valueObj = configObj.optJSONObject(KEY_BUCKET_CONFIG_VALUES);
        bucket.config = parseBucketConfig(valueObj);
    }

    private static Map<String, String> parseBucketConfig(JSONObject valueObject) {
        Map<String, String> config = new HashMap<String, String>();
        Iterator<String> iter = valueObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Null-valued keys are dropped, and other values are stored as strings, so a number 5
            // becomes "5".
            if (valueObject.isNull(key)) {
                continue;
            }
            config.put(key, valueObject.optString(key));
        }
        return config;
    }

    /**
     * 更新备份的分桶信息
     *
     * @param key
     * @param bucket
     */
    private static final void updateMemoryCache(String key, BucketDO bucket) {
        if (null == sBucketTable) {
            sBucketTable = new HashMap<String, BucketDO>();
        }
        sBucketTable.put(key, bucket);
    }

    /**
     * 从缓存中获取实验命中信息
     *
     * @param testName 测试名称
     * @return
     */
    public static String getTestValueFromCache(String testName) {
        // Returns "" when no bucket is found in memory or storage.
        BucketDO bucket = findBucketFromCache(testName);
        return null == bucket ? "" : bucket.name;
    }

    /**
     * 从缓存中获取实验命中的分组信息(服务器透传)
     *
     * @param testName 测试名称
     * @return
     */
    public static Map<String, String> getGroupConfigFromCache(String testName) {
        // Returns null when no bucket is found; a found bucket may still carry a null config.
        BucketDO bucket = findBucketFromCache(testName);
        return null == bucket ? null : bucket.config;
    }

    /**
     * 获取实验命中的临时缓存信息
     *
     * @param testName
     */
    private static final BucketDO findBucketFromCache(String testName) {
        // Memory is checked first; a storage hit is copied into memory, while a miss is not
        // recorded, so later calls read storage again.
        testName = fixupTestName(testName);
        if (null == sBucketTable) {
            sBucketTable = new HashMap<String, BucketDO>();
        }
        BucketDO bucket = null;
        // containsKey is used, so a key that forceHit mapped to null returns null without reading
        // storage.
        if (sBucketTable.containsKey(testName)) {
            bucket = sBucketTable.get(testName);
        } else {
            bucket = RainbowCache.retrieveBucket(testName);
            if (null == bucket) {
                bucket = null;
            } else {
                sBucketTable.put(testName, bucket);
            }
        }
        return bucket;
    }

    /**
     * 获取指定测试名称的分桶ID
     *
     * @param testName 测试名称
     * @return
     */
    public static String getTestBucketIDFromCache(String testName) {
        // Gives a bucket's id only when its statistics are enabled, otherwise "".
        testName = fixupTestName(testName);
        if (null == sBucketTable) {
            sBucketTable = new HashMap<String, BucketDO>();
        }
        String bucketId = "";
        if (sBucketTable.containsKey(testName)) {
            BucketDO b = sBucketTable.get(testName);
            bucketId = (null != b && b.shouldStat) ? b.id : "";
        } else {
            // A stored bucket with statistics disabled is not copied into memory, so each later
            // call reads storage again.
            BucketDO bucket = RainbowCache.retrieveBucket(testName);
            if (null == bucket) {
                bucketId = "";
            } else {
                if (bucket.shouldStat) {
                    sBucketTable.put(testName, bucket);
                    bucketId = bucket.id;
                }
            }
        }
        return bucketId;
    }

    /**
     * 获取缓存中所有实验命中的分桶ID
     *
     * @return
     */
    public static String getBucketIdsFromCache() {
        // Copies every persisted bucket into memory and joins the ids of stat-enabled ones with
        // commas: ids "12" (stat on), "34" (stat off) and "56" (stat on) give "12,56".
        if (null == sBucketTable) {
            sBucketTable = new HashMap<String, BucketDO>();
        }
        Map<String, BucketDO> table = RainbowCache.retrieveBuckets();
        StringBuilder builder = new StringBuilder();
        String segment = "";
        for (Map.Entry<String, BucketDO> entry : table.entrySet()) {
            String testname = entry.getKey();
            BucketDO bucket = entry.getValue();
            if (TextUtils.isEmpty(testname) || null == bucket) {
                continue;
            }
            sBucketTable.put(testname, bucket);
            // segment stays empty until the first id is appended, so the result never starts with
            // a comma.
            if (bucket.shouldStat) {
                builder.append(segment).append(bucket.id);
                // 设置分隔符
                segment = ",";
            }
        }
        return builder.toString();
    }

    /**
     * Replaces the provider used by every later lookup; ensureConfigProvider keeps whatever is set
     * here.
     */
    static void setConfigProvider(TestcaseConfigProvider provider) {
        sConfigProvider = provider;
    }

    static void clearCache() {
        if (null != sBucketTable) {
            sBucketTable.clear();
        }
        RainbowCache.clear();
    }

    /**
     * Persisted and in-memory buckets are purged first, whatever the input. Empty json turns force
     * mode off; unparseable or empty JSON returns with the flag unchanged. Otherwise every test in
     * the current config gets its bucket recomputed by hash, replaced by the override when one
     * exists, and is stored in memory and persisted.
     */
    public static void forceHit(String json) {
        RainbowCache.purgeLocalBuckets();
        if (null != sBucketTable) {
            sBucketTable.clear();
        }
        if (TextUtils.isEmpty(json)) {
            sIsForceHit = false;
            return;
        }
        JSONObject forceJson = null;
        try {
            forceJson = fixForceHitTestnames(new JSONObject(json));
        } catch (JSONException e) {
        }
        if (null == forceJson || 0 == forceJson.length()) {
            return;
        }
        sIsForceHit = true;
        ensureConfigProvider();
        JSONObject configObject = null;
        try {
            String configContent = sConfigProvider.getConfigContent();
            configObject = new JSONObject(configContent);
        } catch (JSONException e) {
        }
        if ((null == configObject) || (0 == configObject.length())) {
            return;
        }
        BucketDO bucket;
        // Config keys are already full test names, so they are used as they stand, and forceJson
        // was rekeyed to match them.
        Iterator<String> keys = configObject.keys();
        while (keys.hasNext()) {
            String testname = keys.next();
            JSONObject testObj = configObject.optJSONObject(testname);
            if (null == testObj || 0 == testObj.length()) {
                continue;
            }
            String fixedUtdid = TextUtils.isEmpty(sUtdid) ? "" : sUtdid.trim();
            int bucketValue = md5IntMod100(fixedUtdid + testname);
            bucket = selectBucket(testObj, testname, bucketValue);
            JSONObject force = forceJson.optJSONObject(testname);
            if (null != force && force.length() > 0) {
                bucket = forceSelectBucket(testObj, testname, force);
            }
            if (null == sBucketTable) {
                sBucketTable = new HashMap<String, BucketDO>();
            }
            // The stored value may be null when neither the hash nor an override selects a bucket.
            sBucketTable.put(testname, bucket);
            RainbowCache.persistBucket(testname, bucket);
        }
    }

    /**
     * Picks the first bucket whose name and id both equal the override's, ignoring ranges; with no
     * match it still returns a new bucket whose name and id this code never set.
     */
    private static BucketDO forceSelectBucket(JSONObject testObj, String testname, JSONObject forceBucket) {
        String forceName = forceBucket.optString(KEY_NAME);
        String forceId = forceBucket.optString(KEY_ID);
        BucketDO bucket = new BucketDO();
        bucket.testname = testname;
        bucket.shouldStat = !TextUtils.equals("true", testObj.optString(KEY_DISABLE_STAT));
        JSONArray buckets = testObj.optJSONArray(KEY_BUCKETS);
        JSONObject bobj;
        for (int i = 0; i < buckets.length(); ++i) {
            bobj = buckets.optJSONObject(i);
            if (TextUtils.equals(bobj.optString(KEY_NAME), forceName) && TextUtils.equals(bobj.optString(KEY_ID), forceId)) {
                parseBucket(bobj, bucket);
                break;
            }
        }
        return bucket;
    }

    /**
     * Rekeys overrides through fixupTestName so that a key "foo" lines up with the config key
     * "tbAndroidfoo" (or its _beta form); null or empty input gives an empty object.
     */
    private static JSONObject fixForceHitTestnames(JSONObject forceJson) {
        JSONObject fixedJson;
        if (null == forceJson || 0 == forceJson.length()) {
            fixedJson = new JSONObject();
            return fixedJson;
        }
        fixedJson = new JSONObject();
        Iterator<String> keys = forceJson.keys();
        while (keys.hasNext()) {
            String testname = keys.next();
            JSONObject obj = forceJson.optJSONObject(testname);
            try {
                // A value that is not an object reads as null, and org.json drops a key put with a
                // null value.
                fixedJson.put(fixupTestName(testname), obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fixedJson;
    }

    /**
     * The version string is compared with the last persisted one to detect config changes; the
     * content is a JSON object keyed by full test names.
     */
    interface TestcaseConfigProvider {
        String getConfigVersion();

        String getConfigContent();
    }

    /**
     * Reads the two keys of the search_abtest group, with "" as the default for each.
     */
    private static final class OrangeConfigProvider implements TestcaseConfigProvider {

        @Override
        public String getConfigVersion() {
            return OrangeConfig.getInstance().getConfig(GROUP_NAME, CFG_VERSION, "");
        }

        @Override
        public String getConfigContent() {
            return OrangeConfig.getInstance().getConfig(GROUP_NAME, CFG_CONTENT, "");
        }
    }
}
