// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.rpc.RpcServiceHolder: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.rpc;

public class RpcServiceHolder {
    /** The mPaaS RPC service; none is set up here. */
    public static com.alipay.mobile.framework.service.common.MpaasRpcService get() { return null; }
}
