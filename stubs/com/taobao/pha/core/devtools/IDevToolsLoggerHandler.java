// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.devtools.IDevToolsLoggerHandler. The engine itself is not here.
package com.taobao.pha.core.devtools;

public interface IDevToolsLoggerHandler {
    default void connect(String p0, String p1, com.taobao.pha.core.jsbridge.IBridgeAPIHandler.IDataCallback p2) { }
    default void closeConnection() { }
}
