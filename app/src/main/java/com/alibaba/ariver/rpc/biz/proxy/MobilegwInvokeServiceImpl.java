/*
 * Forwards a JS API invocation to the mobile gateway. The request model is converted to its RPC
 * form and sent through a MobilegwInvokeFacade proxy taken from the registered RVRpcProxy. The
 * reply is then converted back to a result model.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import androidx.annotation.Keep;

import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;
import com.alibaba.ariver.rpc.biz.MobilegwInvokeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class MobilegwInvokeServiceImpl implements MobilegwInvokeService {

    static {
        Dog.watch(419, "com.alibaba.ariver:ariver-rpc-biz");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    @Override
    public JsApiInvokeResultModel jsApiInvoke(JsApiInvokeRequestModel jsApiInvokeRequestModel) {
        // Nothing is caught here, so any exception from the proxy, the call or either conversion
        // goes straight to the caller.
        return RpcBeanConverter.fromPB(RVProxy.get(RVRpcProxy.class).getRpcProxy(MobilegwInvokeFacade.class)
                .jsApiInvoke(RpcBeanConverter.fromModel(jsApiInvokeRequestModel)));
    }
}
