// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.remoterpc.DefaultRpcCallServerImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.remoterpc;

/** The RPC caller over an mPaaS RPC service. */
public class DefaultRpcCallServerImpl implements IRpcCaller {
    private final com.alipay.mobile.framework.service.common.MpaasRpcService rpcService;

    public DefaultRpcCallServerImpl(com.alipay.mobile.framework.service.common.MpaasRpcService rpcService) {
        this.rpcService = rpcService;
    }
}
