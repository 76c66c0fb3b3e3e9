// Stand-in for the spdy library enum org.android.spdy.SpdySessionKind.
package org.android.spdy;

public enum SpdySessionKind {
    NONE_SESSION, SSSL_0RTT_HTTP2, SSSL_1RTT_HTTP2
}
