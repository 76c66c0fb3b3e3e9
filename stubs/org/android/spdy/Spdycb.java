// Stand-in for the spdy library interface org.android.spdy.Spdycb: callbacks of a spdy stream. The three
// request/data callbacks are what every implementation gives; the others have empty defaults.
package org.android.spdy;

import java.util.List;
import java.util.Map;

public interface Spdycb {
    void spdyRequestRecvCallback(SpdySession session, long streamId, Object context);

    void spdyDataSendCallback(SpdySession session, boolean finished, long streamId, int length, Object context);

    void spdyDataRecvCallback(SpdySession session, boolean finished, long streamId, int length, Object context);

    default void spdyOnStreamResponse(SpdySession session, long streamId, Map<String, List<String>> headers,
                                      Object context) {
    }

    default void spdyDataChunkRecvCB(SpdySession session, boolean finished, long streamId, SpdyByteArray data,
                                     Object context) {
    }

    default void spdyStreamCloseCallback(SpdySession session, long streamId, int errorCode, Object context,
                                         SuperviseData data) {
    }

    default void spdyPingRecvCallback(SpdySession session, long pingId, Object context) {
    }

    default void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo info) {
    }

    default void spdySessionFailedError(SpdySession session, int error, Object context) {
    }
}
