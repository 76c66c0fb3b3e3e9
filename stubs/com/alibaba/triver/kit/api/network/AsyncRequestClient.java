// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.network.AsyncRequestClient: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.network;

public class AsyncRequestClient<T, U, V> {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public AsyncRequestClient() {
        }
    public AsyncRequestClient(Object p0, com.alibaba.triver.kit.api.network.CommonListener p1) {
            this.args = new Object[]{p0, p1};
        }
    public AsyncRequestClient(com.alibaba.triver.kit.error.ErrorGuideParams p0, com.alibaba.triver.kit.api.network.CommonListener p1) {
            this.args = new Object[]{p0, p1};
        }
    protected Object configSuccessResponse(byte[] p0) { return null; }
    protected Object configFailureResponse(byte[] p0) { return null; }
}
