// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.PoolingByteArrayOutputStream: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A plain in-memory byte stream: the bytes written are the bytes returned.
package com.alibaba.ariver.kernel.common.io;

public class PoolingByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
