// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.ByteArrayPool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.io;

public class ByteArrayPool {
    public ByteArrayPool() {
        }
    public ByteArrayPool(int p0) {
        }
    public byte[] getBuf(int p0) { return null; }
    public void returnBuf(byte[] p0) {}
}
