// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.bridge.model.LoadParams: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.bridge.model;

public class LoadParams {
    public String url;
}
