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
    /** Sends the request; no gateway can be reached here, so the listener is told of the network error. */
    public void executeAysnc() {
        if (args.length > 1 && args[1] instanceof CommonListener) {
            ((CommonListener) args[1]).onFailure(mtopsdk.mtop.util.ErrorConstant.ERRCODE_NETWORK_ERROR,
                    mtopsdk.mtop.util.ErrorConstant.ERRMSG_NETWORK_ERROR, null);
        }
    }
    protected Object configSuccessResponse(byte[] p0) { return null; }
    protected Object configFailureResponse(byte[] p0) { return null; }
}
