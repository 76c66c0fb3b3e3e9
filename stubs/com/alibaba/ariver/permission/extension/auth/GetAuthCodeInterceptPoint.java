// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.extension.auth.GetAuthCodeInterceptPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.extension.auth;

public class GetAuthCodeInterceptPoint {
    public boolean interceptGetAuthCode(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.engine.api.bridge.model.ApiContext p1, com.alibaba.fastjson.JSONObject p2, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p3) { return false; }
}
