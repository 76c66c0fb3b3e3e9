/*
 * Keeps one shared instance that reads a search A/B bucket name from JSON config fetched through
 * SpacexServiceSupport under "alibaba_ab_group" and "ab_biz". updateGmvABConfig caches the
 * "alibaba_search_gmv" object in a static field, and getBucketName reads "wl_ab_configid" from
 * that cache. The cache must be filled by an update before any name comes back, so the result is
 * null until then.
 */
package com.alibaba.wireless.search.v6search.abconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchABConfig {

    static {
        ReportUtil.addClassCallTime(886265287);
    }

    private static SearchABConfig instance = new SearchABConfig();

    private SearchABConfig() {
    }

    public static SearchABConfig getInstance() {
        return instance;
    }

    private static final String BUCKET_GMV = "gmv";
    private static final String BUCKET_SALES = "sales";

    private static JSONObject gmvABConfig;

    public void updateGmvABConfig() {
        JSON object = SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_biz", null);
        // When the data is missing or is not a JSONObject, the previously cached config is kept
        // rather than cleared.
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)object;
            gmvABConfig = jsonObject.getJSONObject("alibaba_search_gmv");
        }
    }

    /**
     * Passing false fetches the config again before reading it; passing true reads whatever is
     * cached. For example, getBucketName(true) before any update returns null.
     */
    public String getBucketName(boolean isUseCache) {
        Log.d("v6_search", "searchAB getBucketName isUseCache = " + isUseCache);
        if (isUseCache) {
            return getAbValue("wl_ab_configid");
        } else {
            updateGmvABConfig();
            return getAbValue("wl_ab_configid");
        }
    }

    private String getAbValue(String abKey) {
        String abValue = null;
        if (gmvABConfig != null && !TextUtils.isEmpty(abKey)) {
            Log.d("v6_search", "searchAB parseConfig: " + gmvABConfig);
            abValue = gmvABConfig.getString(abKey);
        }
        return abValue;
    }
}
