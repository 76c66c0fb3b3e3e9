// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.integration.resource.interceptor;

public class TinyCheckAppXInterceptor {
    public void init(com.alibaba.ariver.resource.api.prepare.PrepareContext p0, com.alibaba.ariver.resource.api.prepare.PrepareCallback p1) {}
    public boolean checkAppxMinVersion(com.alibaba.ariver.resource.api.prepare.PrepareContext p0) { return false; }
    public void onUpdateSuccess(boolean p0) {}
    public void onUpdateFail(boolean p0) {}
}
