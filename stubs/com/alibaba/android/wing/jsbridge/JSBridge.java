// Stand-in for the outside class JSBridge (com.alibaba.android.wing.jsbridge, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.jsbridge;

import java.util.HashMap;
import java.util.Map;

public class JSBridge {
    private final Map<String, JSNativeInterface> bridges = new HashMap<>();

    public JSBridge() {
    }

    public JSNativeInterface getBridge(String apiName) {
        return bridges.get(apiName);
    }
}
