// Stand-in for the outside class DSConfig (com.alibaba.android.wing.data, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.data;

public class DSConfig {
    private String mApiName;
    private String mVersion;
    private boolean mNeedEcode;
    private boolean mNeedSession;
    private java.util.Map<String, String> mParamMap;
    public DSConfig() {
    }

    public String getApiName() {
        return mApiName;
    }

    /** The parameters given to setParamMap, each value in its string form; null until set. */
    public java.util.Map<String, String> getParamMap() {
        return mParamMap;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean isNeedEcode() {
        return mNeedEcode;
    }

    public boolean isNeedSession() {
        return mNeedSession;
    }

    public void setApiName(String apiName) {
        this.mApiName = apiName;
    }

    public void setNeedEcode(Boolean needEcode) {
        this.mNeedEcode = needEcode;
    }

    public void setNeedSession(Boolean needSession) {
        this.mNeedSession = needSession;
    }

    /** Takes a map or a collection of map entries (a data source's properties). */
    public void setParamMap(Object paramMap) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        Iterable<?> entries = paramMap instanceof java.util.Map ? ((java.util.Map<?, ?>) paramMap).entrySet() : (Iterable<?>) paramMap;
        if (entries != null) {
            for (Object o : entries) {
                java.util.Map.Entry<?, ?> e = (java.util.Map.Entry<?, ?>) o;
                map.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        mParamMap = map;
    }

    /** Takes this config's own entries out of a request's parameters; the plain config adds none. */
    public void clearParams(java.util.Map params) {
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
}
