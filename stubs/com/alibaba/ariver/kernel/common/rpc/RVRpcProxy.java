// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.rpc.RVRpcProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public interface RVRpcProxy {
    default <T> T getRpcProxy(Class<T> p0) { return null; }
    default <T> T getPBRpcProxy(Class<T> p0) { return null; }
    default <T> T getRpcProxy(Class<T> p0, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p1) { return null; }
    default <T> T getPBRpcProxy(Class<T> p0, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p1) { return null; }
    default com.alibaba.ariver.kernel.common.rpc.RVRpcResponse sendSimpleRpc(com.alibaba.ariver.kernel.api.node.Node p0, boolean p1, String p2, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p3, Object p4, java.util.Map<String, String> p5) { return null; }
    default Object sendSimpleRpcJsapi(com.alibaba.ariver.kernel.api.node.Node p0, boolean p1, String p2, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p3, Object p4, java.util.Map<String, String> p5) { return null; }
    default com.alibaba.ariver.kernel.common.rpc.RVRpcResponse sendSimpleRpc(Object p0, boolean p1, String p2, com.alibaba.ariver.kernel.common.rpc.RVRpcConfig p3, Object p4, Object p5) { return null; }
}
