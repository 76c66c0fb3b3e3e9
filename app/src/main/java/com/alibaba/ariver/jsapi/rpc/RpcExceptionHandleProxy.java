/*
 * Optional hook for failed rpc bridge calls; returning true means it has answered the callback, so
 * the default error reply is skipped.
 */
package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

public interface RpcExceptionHandleProxy extends Proxiable {
    boolean handledRpcException(Page page, JSONObject requestParam, BridgeCallback callback, Throwable throwable);
}
