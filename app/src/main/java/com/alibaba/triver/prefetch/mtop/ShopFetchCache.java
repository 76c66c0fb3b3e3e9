/*
 * Keeps up to 100 prefetched response strings, one per shop URL, in a private SharedPreferences
 * file and evicts the least often read entry when full. Entries are keyed by the decimal
 * String.hashCode of the URL. mCacheData holds the data, urlToCountMap holds each key's read count
 * as a string, and countToUrlMap is the inverse, mapping each count to a JSON array of keys.
 * getMtopData and saveMtopData keep the two maps in step and then write all three objects back as
 * JSON text. Both are synchronized on the singleton and do nothing while the remote switch is off.
 */
package com.alibaba.triver.prefetch.mtop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Set;

public class ShopFetchCache {

    private static final String TAG = "ShopFetchCache";

    private static final String MTOP_CACHE_KEY = "mtopCache";
    private static final String MTOP_CACHE_COUNT_URL_MAP = "mtopCache_count_to_url_map";
    private static final String MTOP_CACHE_URL_COUNT_MAP = "mtopCache_url_to_count_map";
    private static final String SHOP_MTOP_CACHE_NAME = "tr_shop_mtop_cache";

    private static volatile ShopFetchCache shopFetchCache = null;

    /**
     * Stays null if init got no context, and the three JSON objects below then stay null too.
     */
    private SharedPreferences mSp = null;

    /**
     * Key hash to cached response string. With the two maps below it forms one state, and every
     * change to it is persisted through updateSpData.
     */
    private JSONObject mCacheData = null;
    /**
     * Count string to a JSON array of key hashes with that count. Arrays are appended at the end,
     * so within one count the key added earliest comes first.
     */
    private JSONObject countToUrlMap = null;
    /**
     * Key hash to its read count, stored as a string such as "3". New entries start at "1".
     */
    private JSONObject urlToCountMap = null;

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    private ShopFetchCache() {
        // Loads the persisted state once, when the singleton is first built.
        init(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    private void init(Context context) {
        if (null == context) {
            return;
        }

        mSp = context.getSharedPreferences(SHOP_MTOP_CACHE_NAME, Context.MODE_PRIVATE);
        mCacheData = getJSONObjectByKey(MTOP_CACHE_KEY);
        countToUrlMap = getJSONObjectByKey(MTOP_CACHE_COUNT_URL_MAP);
        urlToCountMap = getJSONObjectByKey(MTOP_CACHE_URL_COUNT_MAP);
    }

    /**
     * An absent key or unparsable text gives an empty object, so a damaged entry starts empty
     * instead of failing init.
     */
    private JSONObject getJSONObjectByKey(String key) {
        JSONObject jsonObject;
        try {
            String objStr = mSp.getString(key, null);
            if (null == objStr) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSONObject.parseObject(objStr);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getJSONData  error : " + e.getMessage());

            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * Double-checked lazy singleton. The field is volatile, so a thread that sees it set also sees
     * the fully constructed instance.
     */
    public static ShopFetchCache getInstance() {
        if (null == shopFetchCache) {
            synchronized (ShopFetchCache.class) {
                if (null == shopFetchCache) {
                    shopFetchCache = new ShopFetchCache();
                }
            }
        }
        return shopFetchCache;
    }

    /**
     * 获取对应data值,并更新访问次数信息
     */
    public synchronized String getMtopData(String shopUrl) {
        // With the remote switch off, a read behaves as a miss.
        if (!TROrangeController.openMtopShopFetchCache()) {
            return null;
        }

        if (TextUtils.isEmpty(shopUrl)) {
            return null;
        }

        String shopUrlHashStr = getShopUrlHashStr(shopUrl);

        String result = null;
        try {
            // Only a hit changes counts; a miss returns null without touching storage.
            if (mCacheData.containsKey(shopUrlHashStr)) {
                result = mCacheData.getString(shopUrlHashStr);

                int count = getIntValue(shopUrlHashStr, urlToCountMap);
                // A hit with no recorded count (getIntValue gives 0 for an absent key) is returned
                // as is, and no count is started for it.
                if (0 == count) {
                    return result;
                }

                 /*更新 CountToUrlMap*/
                // 1 删除旧值
                JSONArray urlArray = countToUrlMap.getJSONArray(String.valueOf(count));
                // Example: at count 2 the key leaves the "2" array, which is dropped if it
                // empties, and joins "3", and urlToCountMap then holds "3".
                if (null != urlArray) {
                    urlArray.remove(shopUrlHashStr);
                    // 如果数组为空，则清除object
                    if (urlArray.size() == 0) {
                        countToUrlMap.remove(String.valueOf(count));
                    }
                }

                // 2 添加新值
                count += 1;
                JSONArray newUrlArray = countToUrlMap.getJSONArray(String.valueOf(count));
                if (null == newUrlArray) {
                    newUrlArray = new JSONArray();
                }
                newUrlArray.add(shopUrlHashStr);
                countToUrlMap.put(String.valueOf(count), newUrlArray);


                /*更新 urlToCountMap*/
                urlToCountMap.put(shopUrlHashStr, String.valueOf(count));

                // Persists after each counted hit so counts survive restarts.
                updateSpData();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getMtopData error : " + e.getMessage());
        }
        return result;
    }

    /**
     * Gives 0 when the key is absent or its value can't be read as an int.
     */
    private int getIntValue(String key, JSONObject jo) {
        int i = 0;
        try {
            i = jo.getIntValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return i;
    }

    public synchronized void saveMtopData(String shopUrl, String responseData) {
        if (!TROrangeController.openMtopShopFetchCache()) {
            return;
        }

        // Only a null URL maps to a null hash; an empty URL hashes to "0" and passes the check
        // below.
        String shopUrlHashStr = getShopUrlHashStr(shopUrl);

        try {
            if (TextUtils.isEmpty(shopUrlHashStr) || TextUtils.isEmpty(responseData)) {
                return;
            }

            // 需要保存到 mCacheData、urlToCountMap 和 countToUrlMap
            if (!mCacheData.containsKey(shopUrlHashStr)) {
                // 当前保存对 json 对象的 数据个数 已超标时，清除 最少访问的元素
                if (mCacheData.size() >= 100) {
                    deleteLittleVisitElement();
                }

                mCacheData.put(shopUrlHashStr, responseData);

                /*更新 urlToCountMap*/
                urlToCountMap.put(shopUrlHashStr, "1");

                /*更新 CountToUrlMap*/
                JSONArray urlArray = countToUrlMap.getJSONArray("1");
                if (null == urlArray) {
                    urlArray = new JSONArray();
                }
                urlArray.add(shopUrlHashStr);
                countToUrlMap.put("1", urlArray);

            } else {
                // An existing key gets its data replaced and keeps its read count.
                mCacheData.put(shopUrlHashStr, responseData);
            }

            updateSpData();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "saveMtop error : " + e.getMessage());
        }
    }

    /**
     * Evicts one entry with the lowest read count; among ties the first key in that count's array
     * goes. Example: {"1":["a","b"],"3":["c"]} removes "a" from all three objects and leaves
     * "1":["b"].
     */
    private void deleteLittleVisitElement() {
        int count = Integer.MAX_VALUE;

        /*查找 countToUrlMap 中 最小的访问次数，解析失败时清空缓存 */
        try {
            Set<String> countSet = countToUrlMap.keySet();
            for (String countKey : countSet) {
                int intCount = Integer.parseInt(countKey);
                if (intCount < count) {
                    count = intCount;
                }
            }
        } catch (Exception e) {
            // If any count key is not an integer, all three objects are emptied. count then stays
            // Integer.MAX_VALUE, so the lookup below finds no array and returns.
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "parse min key error : " + e.getMessage());
            /*清空缓存*/
            mCacheData.clear();
            countToUrlMap.clear();
            urlToCountMap.clear();
        }

        /*删除 countToUrlMap 中 对应的 url 值 */
        try {
            String countKey = String.valueOf(count);

            JSONArray urlArray = countToUrlMap.getJSONArray(countKey);
            // Nothing to evict if the lowest count has no keys.
            if (null == urlArray || urlArray.size() == 0) {
                return;
            }

            String key = urlArray.getString(0);
            if (null != key) {
                urlArray.remove(key);

                /*删除 key 对应的 urlToCountMap 值*/
                urlToCountMap.remove(key);

                /*删除 key 对应的 cache data */
                mCacheData.remove(key);
            }

            // Dropping empty arrays keeps the next minimum search from landing on a count with no
            // keys and evicting nothing.
            if (urlArray.size() == 0) {
                countToUrlMap.remove(countKey);
            }

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "delete element error : " + e.getMessage());
        }

    }

    /**
     * Writes all three objects as JSON text in three separate asynchronous apply calls.
     */
    private void updateSpData() {
        try {
            mSp.edit().putString(MTOP_CACHE_KEY, mCacheData.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_COUNT_URL_MAP, countToUrlMap.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_URL_COUNT_MAP, urlToCountMap.toString()).apply();

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "updateSpData error : " + e.getMessage());
        }
    }

    /**
     * URLs with equal String.hashCode share one cache entry.
     */
    public static String getShopUrlHashStr(String url) {
        return null == url ? null : String.valueOf(url.hashCode());
    }
}
