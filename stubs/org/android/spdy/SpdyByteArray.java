// Stand-in for the spdy library class org.android.spdy.SpdyByteArray: a received chunk.
package org.android.spdy;

public class SpdyByteArray {
    private byte[] bytes;
    private int length;

    public SpdyByteArray(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }

    public byte[] getByteArray() {
        return bytes;
    }

    public int getDataLength() {
        return length;
    }

    public void recycle() {
        bytes = null;
        length = 0;
    }
}
