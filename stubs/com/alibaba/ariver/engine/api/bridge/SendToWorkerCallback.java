// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge;

public class SendToWorkerCallback {
    public void onCallBack(com.alibaba.fastjson.JSONObject p0) {}
}
