/*
 * Request object for the mtop layer that is itself a HashMap, so request parameters are put into
 * it directly. It also carries an API name, version, ecode and session flags, a cache key prefix
 * and an ETag value.
 */
package com.alibaba.wireless.dcenter.api;

import com.alibaba.wireless.net.ICacheKey;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DApi extends HashMap implements IMTOPDataObject, ICacheKey, AliEtagRequest {
    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String cacheKey = null;
    private String aliETag = null;

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public String overrideCacheKey(String s) {
        // Prefixes s with cacheKey; a null cacheKey is appended as the text "null", e.g. "null"
        // plus "abc" gives "nullabc".
        return new StringBuilder().append(cacheKey).append(s).toString();
    }
}
