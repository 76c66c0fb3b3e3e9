/*
 * Delays producing a stream's bytes until first use: the constructor installs an empty buffer, and
 * the first read or available call asks the handler for the data and swaps it into the inherited
 * buffer fields. From then on it reads like a plain ByteArrayInputStream.
 */
package com.alibaba.wireless.zenlarex.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 返回一个ByteArrayInputStream，数据在首次读取或查询可读长度时才通过AsyncHandler准备
 */
public class AsyncByteArrayInputStream extends ByteArrayInputStream {

    public abstract static class AsyncHandler{
        public abstract byte[] prepareData() ;
    }

    private final AsyncHandler handler ;

    /**
     * Set after the first attempt even when the handler returned nothing, so later calls never ask
     * again.
     */
    private boolean hasPrepare = false ;

    public AsyncByteArrayInputStream(AsyncHandler handler) {
        super(new byte[]{});
        this.handler = handler ;
    }

    protected void setBuf(byte[] data){
        super.mark = 0 ;
        super.buf = data ;
        super.count = data.length ;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        prepareData();
        return super.read(buffer) ;
    }

    @Override
    public synchronized int read() {
        prepareData();
        return super.read();
    }

    @Override
    public synchronized int read(byte[] buffer, int off, int len) {
        prepareData();
        return super.read(buffer, off, len);
    }

    @Override
    public synchronized int available() {
        prepareData();
        return super.available();
    }

    private void prepareData(){
        if(!hasPrepare){
            byte[] ret = handler.prepareData() ;
            // Null or empty data keeps the empty initial buffer, so reads return -1 and available
            // returns 0.
            if(ret!=null && ret.length>0)
                setBuf(ret);
            hasPrepare = true ;
        }
    }
}
