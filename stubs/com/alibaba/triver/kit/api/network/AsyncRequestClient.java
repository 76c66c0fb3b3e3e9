// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.AsyncRequestClient: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class AsyncRequestClient<T, U, V> {
    public Object configSuccessResponse(byte[] p0) { return null; }
    public Object configFailureResponse(byte[] p0) { return null; }
}
