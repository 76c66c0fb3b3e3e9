// Stand-in for the spdy library enum org.android.spdy.SpdyVersion.
package org.android.spdy;

public enum SpdyVersion {
    SPDY3, SPDY2
}
