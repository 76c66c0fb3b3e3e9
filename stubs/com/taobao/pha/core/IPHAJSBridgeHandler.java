// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IPHAJSBridgeHandler. The engine itself is not here.
package com.taobao.pha.core;

/** Runs a bridge call (method and params) of a PHA app and answers through the callback. */
public interface IPHAJSBridgeHandler {
    void handle(android.content.Context context, String appId, String method, String params, IDataCallback<String> callback);
}
