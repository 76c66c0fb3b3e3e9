// Stand-in for the spdy library interface org.android.spdy.Spdycb: callbacks of a spdy stream.
package org.android.spdy;

public interface Spdycb {
    void spdyRequestRecvCallback(SpdySession session, long streamId, Object context);

    void spdyDataSendCallback(SpdySession session, boolean finished, long streamId, int length, Object context);

    void spdyDataRecvCallback(SpdySession session, boolean finished, long streamId, int length, Object context);
}
