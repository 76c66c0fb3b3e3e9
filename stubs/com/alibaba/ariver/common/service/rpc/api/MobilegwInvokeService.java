// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.common.service.rpc.api;

public interface MobilegwInvokeService {
    com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel jsApiInvoke(com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel p0);
}
