/*
 * Plain holder of buffer layout settings; BufferCount defaults to two.
 */
package com.duanqu.qupai.media;

public class BufferDescriptor {
    public int PlaneCount;
    public int BufferCount = 2;
    public int Format;
}
