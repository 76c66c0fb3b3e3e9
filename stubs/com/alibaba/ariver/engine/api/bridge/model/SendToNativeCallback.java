// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public interface SendToNativeCallback {
    default void onCallback(com.alibaba.fastjson.JSONObject p0, boolean p1) {}
}
