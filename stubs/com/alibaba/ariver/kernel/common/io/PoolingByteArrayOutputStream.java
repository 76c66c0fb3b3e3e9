// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.io;

public class PoolingByteArrayOutputStream {
    public void write(byte[] p0, int p1, int p2) {}
    public byte[] toByteArray() { return null; }
}
