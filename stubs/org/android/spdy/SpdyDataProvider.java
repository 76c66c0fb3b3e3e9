// Stand-in for the spdy library class org.android.spdy.SpdyDataProvider: the body of a stream request.
package org.android.spdy;

public class SpdyDataProvider {
    public final byte[] data;
    public boolean finished = true;

    public SpdyDataProvider(byte[] data) {
        this.data = data;
    }
}
