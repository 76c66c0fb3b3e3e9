// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api.proxy;

public interface Oauth2AuthCodeService {
    default Object executeAuth(com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel p0) { return null; }
    default Object getAuthSkipResult(String p0, com.alibaba.ariver.app.api.Page p1, com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel p2) { return null; }
}
