/*
 * Lazily reads the "cacheKey" and "definition" entries of a wrapped JSONObject as strings and
 * keeps each in a field once it has been read.
 */
package com.taobao.mediaplay.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class CacheKeyDefinition {
    private String mCacheKey;
    private String mDefinition;

    private JSONObject mData;

    public CacheKeyDefinition(JSONObject obj){
        mData = obj;
    }

    public String getCacheKey() {
        // The lookup is repeated on every call while the stored value is null or empty, so a
        // missing key (opt gives null) is looked up again each time.
        if(TextUtils.isEmpty(mCacheKey) && mData != null ){

            Object obj = mData.opt("cacheKey");

            mCacheKey = obj == null ? null : obj.toString();
        }
        return mCacheKey;
    }

    public String getDefinition() {
        if(TextUtils.isEmpty(mDefinition) && mData != null ){
            Object obj = mData.opt("definition");
            mDefinition = obj == null ? null : obj.toString();
        }
        return mDefinition;
    }
}
