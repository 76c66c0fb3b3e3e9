// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.rpc.biz.RpcBeanConverter: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.rpc.biz;

public class RpcBeanConverter {
    public static com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB fromModel(com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel p0) { return null; }
    public static com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB fromModel(com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel p0) { return null; }
    public static <T> T fromPB(Object p0) { return null; }
    public static Object fromModel(com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel p0) { return null; }
}
