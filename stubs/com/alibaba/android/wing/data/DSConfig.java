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

    public void setApiName(String a0) {
        this.mApiName = a0;
    }

    public void setNeedEcode(Boolean a0) {
        this.mNeedEcode = a0;
    }

    public void setNeedSession(Boolean a0) {
        this.mNeedSession = a0;
    }

    /** Takes a map or a collection of map entries (a data source's properties). */
    public void setParamMap(Object a0) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        Iterable<?> entries = a0 instanceof java.util.Map ? ((java.util.Map<?, ?>) a0).entrySet() : (Iterable<?>) a0;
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

    public void setVersion(String a0) {
        this.mVersion = a0;
    }
}
