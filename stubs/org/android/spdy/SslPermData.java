// Stand-in for the spdy library class org.android.spdy.SslPermData: TLS handshake figures of a session.
package org.android.spdy;

public class SslPermData {
    public long handshakeTime;
    public boolean sessionResumed;
}
