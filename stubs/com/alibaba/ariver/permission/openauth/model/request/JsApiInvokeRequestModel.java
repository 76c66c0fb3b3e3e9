// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.openauth.model.request;

public class JsApiInvokeRequestModel {
    public void setAppId(String p0) {}
    public void setMethod(String p0) {}
    public String getAppId() { return null; }
}
