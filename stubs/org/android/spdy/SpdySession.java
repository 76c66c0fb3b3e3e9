// Stand-in for the spdy library class org.android.spdy.SpdySession: a native engine session. No session can
// be opened here; a session object has no streams and its calls do nothing.
package org.android.spdy;

public class SpdySession {
    private final String domain;

    public SpdySession(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public SpdyStreamContext[] getAllStreamCb() {
        return new SpdyStreamContext[0];
    }

    public int submitPing() {
        return -1;
    }

    public int cleanUp() {
        return 0;
    }
}
