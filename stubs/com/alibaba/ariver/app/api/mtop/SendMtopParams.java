// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.mtop.SendMtopParams: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.mtop;

public class SendMtopParams {
    public Object api;
    public Object needAuth;
    public Object needLogin;
    public Object sourceAppId;
    public Object v;
    public void addData(String p0, String p1) {}
    public void setHeaders(Object p0) {}
}
