// Stand-in for the outside class JSBridgeContext (com.alibaba.android.wing.jsbridge, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.jsbridge;

import com.alibaba.android.wing.core.WingContext;

public class JSBridgeContext {
    public JSBridgeContext() {
    }

    public <T> T getCallbackID() {
        return null;
    }

    public <T> T getComponentId() {
        return null;
    }

    public <T> T getContext() {
        return null;
    }

    public <T> T getView() {
        return null;
    }

    public WingContext getWingContext() {
        return null;
    }
}
