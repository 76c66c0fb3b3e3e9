// Stand-in for the outside class JSBridgeContext (com.alibaba.android.wing.jsbridge, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.jsbridge;

import com.alibaba.android.wing.core.WingContext;

public class JSBridgeContext {
    public JSBridgeContext() {
    }

    public int getCallbackID() {
        return 0;
    }

    public int getComponentId() {
        return 0;
    }

    public android.app.Activity getContext() {
        return null;
    }

    public android.view.View getView() {
        return null;
    }

    public WingContext getWingContext() {
        return null;
    }
}
