// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.jsapi.FileBridgeExtension: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file.jsapi;

public class FileBridgeExtension {
    public void getFileInfo(com.alibaba.ariver.engine.api.bridge.model.ApiContext p0, com.alibaba.fastjson.JSONObject p1, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback p2) {}
}
