// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsbridge.JSBridgeContext. The engine itself is not here.
package com.taobao.pha.core.jsbridge;

public interface JSBridgeContext {
    public static interface IJSBridgeTarget {
        default void evaluateJavaScript(String script) {}
    }
}
