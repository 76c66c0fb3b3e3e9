// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.ContainerModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class ContainerModel {
    public com.alibaba.fastjson.JSONObject getLaunchParams() { return null; }
}
