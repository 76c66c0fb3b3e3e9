// Stand-in for the outside class DSConfig (com.alibaba.android.wing.data, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.data;

public class DSConfig {
    public DSConfig() {
    }

    public String getApiName() {
        return null;
    }

    public boolean getParamMap() {
        return false;
    }

    public String getVersion() {
        return null;
    }

    public boolean isNeedEcode() {
        return false;
    }

    public boolean isNeedSession() {
        return false;
    }

    public void setApiName(String a0) {
    }

    public void setNeedEcode(Boolean a0) {
    }

    public void setNeedSession(Boolean a0) {
    }

    public void setParamMap(Object a0) {
    }

    public void setVersion(String a0) {
    }
}
