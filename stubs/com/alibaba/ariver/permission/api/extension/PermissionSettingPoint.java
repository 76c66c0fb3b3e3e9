// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.api.extension.PermissionSettingPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api.extension;

public class PermissionSettingPoint {
    public com.alibaba.fastjson.JSONObject getSetting(String p0) { return null; }
}
