// Stand-in for the outside class DSConfig (com.alibaba.android.wing.data, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.data;

public class DSConfig {
    private String mApiName;
    private String mVersion;
    private boolean mNeedEcode;
    private boolean mNeedSession;
    public DSConfig() {
    }

    public String getApiName() {
        return mApiName;
    }

    public boolean getParamMap() {
        return false;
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

    public void setParamMap(Object a0) {
    }

    /** Takes this config's own entries out of a request's parameters; the plain config adds none. */
    public void clearParams(java.util.Map params) {
    }

    public void setVersion(String a0) {
        this.mVersion = a0;
    }
}
