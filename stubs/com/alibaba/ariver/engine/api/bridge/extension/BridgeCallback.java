// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback:
// where a bridge call sends its answer (an implementation of the app or of the caller decides what to do with it).
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    default void sendJSONResponse(JSONObject response, boolean keepCallback) {
        sendJSONResponse(response);
    }

    default void sendBridgeResponse(BridgeResponse response) {
        sendJSONResponse(response == null ? null : response.get());
    }

    default void sendBridgeResponseWithKeepAlive(BridgeResponse response) {
        sendJSONResponse(response == null ? null : response.get(), true);
    }
}
