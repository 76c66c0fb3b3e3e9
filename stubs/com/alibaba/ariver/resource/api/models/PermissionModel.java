// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.models.PermissionModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.models;

public class PermissionModel {
    public java.util.Set<String> getValidDomains() { return null; }
    public com.alibaba.fastjson.JSONObject getNativeApiScopeConfig() { return null; }
    public java.util.Set<String> getJsapiList() { return null; }
    public static com.alibaba.ariver.resource.api.models.PermissionModel generateFromJSON(com.alibaba.fastjson.JSONObject p0) { return null; }
}
