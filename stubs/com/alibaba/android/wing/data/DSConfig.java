// Stand-in for the outside class DSConfig (com.alibaba.android.wing.data, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.wing.data;

import android.media.audio.common.Boolean;

public class DSConfig {
    public DSConfig() {
    }

    public <T> T getApiName() {
        return null;
    }

    public boolean getParamMap() {
        return false;
    }

    public <T> T getVersion() {
        return null;
    }

    public boolean isNeedEcode() {
        return false;
    }

    public <T> T isNeedSession() {
        return null;
    }

    public void setApiName(Object a0) {
    }

    public void setNeedEcode(Boolean a0) {
    }

    public void setNeedSession(Boolean a0) {
    }

    public void setParamMap(Object a0) {
    }

    public void setVersion(Object a0) {
    }
}
