// Stand-in for the AliVFS file-cache SDK interface BinaryResource: only what the app calls.
package com.taobao.alivfssdk.fresco.binaryresource;

public interface BinaryResource {
    java.io.InputStream openStream() throws java.io.IOException;
    byte[] read() throws java.io.IOException;
    long size();
}
