/*
 * Wraps a response stream in a buffer of Config.BUFFER_SIZE bytes and exposes it as a
 * DLInputStream.
 */
package com.taobao.downloader.download.huc;

import com.taobao.downloader.download.protocol.Config;
import com.taobao.downloader.download.protocol.DLInputStream;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class HUCInputStream implements DLInputStream{
    private InputStream inputStream;
    public HUCInputStream(InputStream inputStream){
       this.inputStream = new BufferedInputStream(inputStream, Config.BUFFER_SIZE);
    }

    /**
     * Reads at most Config.BUFFER_SIZE bytes, so buffer must hold at least that many; returns the
     * count read or -1 at end of stream.
     */
    public int read(byte[] buffer) throws Exception {
        return inputStream.read(buffer, 0, Config.BUFFER_SIZE);
    }

    public void close() throws Exception {
        inputStream.close();
    }
}
