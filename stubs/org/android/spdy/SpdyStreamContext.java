// Stand-in for the spdy library class org.android.spdy.SpdyStreamContext: a stream and its callback.
package org.android.spdy;

public class SpdyStreamContext {
    public Spdycb callBack;
    public Object userData;
    public long streamId;
}
