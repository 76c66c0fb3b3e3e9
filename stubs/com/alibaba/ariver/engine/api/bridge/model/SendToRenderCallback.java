// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public interface SendToRenderCallback {
    default void onCallBack(com.alibaba.fastjson.JSONObject p0) {}
}
