// Stand-in for the spdy library interface org.android.spdy.SessionCb: callbacks of a spdy session.
package org.android.spdy;

public interface SessionCb {
    void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info);

    void spdySessionFailedError(SpdySession session, int error, Object context);

    void spdySessionCloseCallback(SpdySession session, Object context, SuperviseConnectInfo info, int error);

    void spdyPingRecvCallback(SpdySession session, long pingId, Object context);

    void spdyCustomControlFrameRecvCallback(SpdySession session, Object context, int id, int type, int flags,
                                            int length, byte[] data);

    void spdyCustomControlFrameFailCallback(SpdySession session, Object context, int id, int error);

    void bioPingRecvCallback(SpdySession session, int pingId);

    byte[] getSSLMeta(SpdySession session);

    int putSSLMeta(SpdySession session, byte[] meta);
}
