// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IPHAJSBridgeHandler. The engine itself is not here.
package com.taobao.pha.core;

public interface IPHAJSBridgeHandler {
    default void handle(android.content.Context p0, String p1, String p2, String p3, Object p4) { }
}
