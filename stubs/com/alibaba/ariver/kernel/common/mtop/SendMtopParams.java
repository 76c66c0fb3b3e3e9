// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.mtop.SendMtopParams: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.mtop;

public class SendMtopParams {
    public Object api;
    public Object dataString;
    public Object dataType;
    public Object ecode;
    public Object method;
    public Object needLogin;
    public Object openAppKey;
    public Object sessionOption;
    public Object timer;
    public Object ttid;
    public Object userAgent;
    public Object v;
    public Object wuaFlag;
    public String getExtParams(String p0) { return null; }
    public String getDataMap() { return null; }
    public com.alibaba.fastjson.JSONObject getHeaders() { return null; }
}
