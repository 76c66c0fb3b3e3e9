// Not an IM SDK class: a helper shared by the IM SDK stand-ins. There is no IM server here, so a request
// that needs it is answered the way the SDK's socket channel answers a request while not logged in
// (SocketChannel.isValidReq fails): onError with code 2, here with the message "not connected",
// delivered on the main thread.
package com.alibaba.mobileim.channel.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class NoServer {
    /** The SDK's code for a request made while not logged in. */
    public static final int CODE = 2;
    public static final String MESSAGE = "not connected";

    private static volatile Handler sMain;

    private NoServer() {
    }

    /** Tells the callback (if any) that the request could not reach the IM server. */
    public static void tell(final com.alibaba.wxlib.util.IWxCallback callback) {
        Log.i("IMSDK", "no IM server: request answered with " + CODE + " " + MESSAGE);
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onError(CODE, MESSAGE);
            return;
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(CODE, MESSAGE);
            }
        });
    }

    private static Handler main() {
        if (sMain == null) {
            synchronized (NoServer.class) {
                if (sMain == null) {
                    sMain = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMain;
    }
}
