// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.ByteArrayPool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.io;

public class ByteArrayPool {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ByteArrayPool() {
        }
    public ByteArrayPool(int p0) {
            this.args = new Object[]{p0};
        }
    public byte[] getBuf(int p0) { return null; }
    public void returnBuf(byte[] p0) {}
}
