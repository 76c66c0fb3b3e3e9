// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.rpc.biz;

public class Oauth2AuthCodeFacade {
    public Object getAuthPreDecision(Object p0) { return null; }
    public Object getAuthContentOrAutoAuth(Object p0) { return null; }
    public Object executeAuth(com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB p0) { return null; }
}
