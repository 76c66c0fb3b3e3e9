/*
 * Keeps the search GMV A/B setting in a process-wide singleton. updateGmvABConfig loads the
 * "alibaba_search_gmv" object from the Spacex "ab_biz" data of group "alibaba_ab_group" into a
 * static cache. isGMVBucket and getBucketName read keys from that cache, and refresh it first when
 * isUseCache is false.
 */
package com.alibaba.wireless.v5.v6search.abconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SearchABConfig {
    private static SearchABConfig instance = new SearchABConfig();
    /**
     * Static cache shared by every caller; it stays null until a refresh finds a JSONObject, and
     * keeps its last value when a later refresh returns null or another JSON type.
     */
    private static JSONObject gmvABConfig;

    private SearchABConfig() {

    }

    public static SearchABConfig getInstance() {
        return instance;
    }

    private static final String BUCKET_GMV = "gmv";  // GMV改版A组
    @SuppressWarnings("unused")
    private static final String BUCKET_SALES = "sales"; // GMV改版B组（不开启）

    /**
     * 更新AB缓存配置
     */
    public void updateGmvABConfig() {
        JSON data = SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_biz", null);
        if (data != null && data instanceof JSONObject) {
            gmvABConfig = ((JSONObject) data).getJSONObject("alibaba_search_gmv");
        }
    }

    /**
     * 是否命中GMV
     *
     * @return boolean true：命中； false：未命中
     */
    public boolean isGMVBucket(boolean isUseCache) {
        Log.d("v6_search", "searchAB isGMVBucket isUseCache = " + isUseCache);
        boolean isGMVBucket = false;

        if (isUseCache) {
            // If the cache was never filled, getAbValue returns null and this yields false, so the
            // caller falls outside the GMV bucket.
            isGMVBucket = BUCKET_GMV.equals(getAbValue("ab_data"));
        } else {
            updateGmvABConfig();
            isGMVBucket = BUCKET_GMV.equals(getAbValue("ab_data"));
        }

        return isGMVBucket;
    }

    /**
     * 获取ABConfigId
     *
     * @return String ABConfigId
     */
    public String getBucketName(boolean isUseCache) {
        Log.d("v6_search", "searchAB getBucketName isUseCache = " + isUseCache);
        String bucketName = null;

        if (isUseCache) {
            bucketName = getAbValue("wl_ab_configid");
        } else {
            updateGmvABConfig();
            bucketName = getAbValue("wl_ab_configid");
        }

        return bucketName;
    }

    private String getAbValue(String key) {
        if (null == gmvABConfig || TextUtils.isEmpty(key)) {
            return null;
        }
        Log.d("v6_search", "searchAB parseConfig: " + gmvABConfig);
        return gmvABConfig.getString(key);
    }
}
