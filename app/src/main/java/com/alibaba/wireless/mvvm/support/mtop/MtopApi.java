/*
 * Request definition that is also a HashMap of request parameters. initialize moves the config
 * keys out of the map into the public fields, leaving the rest as parameters. cloneApi gives a
 * separate copy, and overrideCacheKey builds a cache key prefixed by cacheKey.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.net.ICacheKey;

import java.util.HashMap;

public class MtopApi extends HashMap implements ICacheKey {

    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String RESPONSE_DATA_KEY = "";
    public boolean MOCK_DATA = false;
    public Class responseClass = MtopResponseData.class;
    public String cacheKey;

    /**
     * Copies fields and parameters but not cacheKey, which falls back to its default in the
     * copy.
     */
    public MtopApi cloneApi() {
        MtopApi api = new MtopApi();
        api.API_NAME = this.API_NAME;
        api.VERSION = this.VERSION;
        api.NEED_ECODE = this.NEED_ECODE;
        api.NEED_SESSION = this.NEED_SESSION;
        api.RESPONSE_DATA_KEY = this.RESPONSE_DATA_KEY;
        api.MOCK_DATA = this.MOCK_DATA;
        api.responseClass = this.responseClass;

        // The copy gets its own map entries, but the values themselves are shared with this
        // instance.
        api.putAll(this);
        return api;
    }

    /**
     * Removes each config key from the map. VERSION and the booleans keep their defaults when
     * their key is absent or empty, but API_NAME and RESPONSE_DATA_KEY become null when missing.
     */
    public void initialize() {
        API_NAME = (String) remove("API_NAME");
        String version = (String)remove("VERSION");
        if (!TextUtils.isEmpty(version)) {
            VERSION = version;
        }
        Boolean needEcode = (Boolean)remove("NEED_ECODE");
        if (needEcode != null) {
            NEED_ECODE = needEcode.booleanValue();
        }

        Boolean needSession = (Boolean)remove("NEED_SESSION");
        if (needSession != null) {
            NEED_SESSION = needSession.booleanValue();
        }

        Boolean mockData = (Boolean)remove("MOCK_DATA");
        if (mockData != null) {
            MOCK_DATA = mockData.booleanValue();
        }

        RESPONSE_DATA_KEY = (String) remove("RESPONSE_DATA_KEY");
    }

    @Override
    public String overrideCacheKey(String cacheKey) {
        if (!TextUtils.isEmpty(this.cacheKey)) {
            return this.cacheKey + cacheKey;
        }
        return null;
    }
}
