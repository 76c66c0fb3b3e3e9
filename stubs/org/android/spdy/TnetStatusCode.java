// Stand-in for the spdy library class org.android.spdy.TnetStatusCode: status codes of the native engine.
package org.android.spdy;

public class TnetStatusCode {
    public static final int EASY_REASON_CONN_NOT_EXISTS = -2001;
    public static final int TNET_REQUEST_TIMEOUT = -1004;

    /** The status code an engine error code stands for (the codes are the same here). */
    public static int getStatusCode(int errorCode) {
        return errorCode;
    }
}
