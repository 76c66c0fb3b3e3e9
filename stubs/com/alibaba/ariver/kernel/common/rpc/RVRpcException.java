// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.rpc.RVRpcException: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcException extends RuntimeException {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public RVRpcException() {
        }
    public RVRpcException(Throwable p0, int p1) {
            this.args = new Object[]{p0, p1};
        }
    public Object getCode() { return null; }
}
