// Stand-in for the AliVFS file-cache SDK interface WriterCallback: only what the app calls.
package com.taobao.alivfssdk.fresco.cache.common;

public interface WriterCallback {
    java.io.OutputStream write(java.io.OutputStream outputStream) throws java.io.IOException;
}
