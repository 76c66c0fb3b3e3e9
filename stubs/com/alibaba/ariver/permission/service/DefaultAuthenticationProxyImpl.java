// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.service;

public class DefaultAuthenticationProxyImpl extends com.alibaba.ariver.permission.api.proxy.AuthenticationProxy {
    public com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult interceptUrlForTiny(String p0, String p1, com.alibaba.ariver.app.api.Page p2, boolean p3) { return null; }
}
