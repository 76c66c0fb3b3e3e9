// Stand-in for the downloader SDK interface com.taobao.downloader.download.protocol.DLInputStream: the body
// stream of a download connection.
package com.taobao.downloader.download.protocol;

public interface DLInputStream {
    int read(byte[] buffer) throws Exception;

    void close() throws Exception;
}
