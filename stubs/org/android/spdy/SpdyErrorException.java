// Stand-in for the spdy library exception org.android.spdy.SpdyErrorException: an error of the native engine.
package org.android.spdy;

public class SpdyErrorException extends RuntimeException {
    private final int spdyErrorCode;

    public SpdyErrorException(String message, int spdyErrorCode) {
        super(message);
        this.spdyErrorCode = spdyErrorCode;
    }

    public int SpdyErrorGetCode() {
        return spdyErrorCode;
    }
}
