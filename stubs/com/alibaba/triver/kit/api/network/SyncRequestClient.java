// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.SyncRequestClient: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class SyncRequestClient<T, U, V> {
    protected Object configSuccessResponse(byte[] p0) { return null; }
    protected Object configFailureResponse(byte[] p0) { return null; }
    public com.alibaba.triver.kit.api.network.CommonResponse execute(Object p0) { return null; }
}
