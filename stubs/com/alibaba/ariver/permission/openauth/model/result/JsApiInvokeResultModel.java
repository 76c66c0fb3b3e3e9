// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.openauth.model.result;

public class JsApiInvokeResultModel {
    public String getResponse() { return null; }
}
