// Stand-in for the spdy library interface org.android.spdy.SslCertcb: TLS certificate callbacks of a session.
package org.android.spdy;

public interface SslCertcb {
    int putCertificate(SpdySession session, byte[] cert, int seqnum);

    SslPublickey getPublicKey(SpdySession session);

    void getPerformance(SpdySession session, SslPermData perf);
}
