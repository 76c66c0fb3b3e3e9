// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.model.SubscribeResouceItemModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.model;

public class SubscribeResouceItemModel {
    public String getName() { return null; }
    public Object getStatus() { return null; }
    public String getResourceKey() { return null; }
}
