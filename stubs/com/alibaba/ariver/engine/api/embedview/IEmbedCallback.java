// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.engine.api.embedview.IEmbedCallback: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedCallback {
    void onResponse(com.alibaba.fastjson.JSONObject p0);
}
