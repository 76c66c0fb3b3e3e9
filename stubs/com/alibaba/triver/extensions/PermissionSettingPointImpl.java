// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.extensions.PermissionSettingPointImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.extensions;

public class PermissionSettingPointImpl {
    public void setNode(Object p0) {}
    public com.alibaba.fastjson.JSONObject getSetting(String p0, boolean p1) { return null; }
}
