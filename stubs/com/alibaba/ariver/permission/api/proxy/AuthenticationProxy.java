// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.api.proxy.AuthenticationProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api.proxy;

public class AuthenticationProxy {
    public com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult interceptUrlForTiny(String p0, Object p1, com.alibaba.ariver.app.api.Page p2, boolean p3) { return null; }
    public void setPermissionState(String p0, String p1, String p2, Object p3, boolean p4) {}
    /** No permission is granted here: every check is denied. */
    public com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult hasPermission(String p0, String p1, String p2, com.alibaba.ariver.app.api.Page p3) { return com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult.DENY; }
    /** The permissions the user gave the app, by scope: none are kept here, so none are given. */
    public java.util.Map<String, Boolean> getAllPermissions(String p0, String p1, Object p2, Object p3) { return new java.util.HashMap<String, Boolean>(); }
}
