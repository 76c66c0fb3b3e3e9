package app.cart.monitor;

import android.util.Log;

/**
 * Reports errors met by the cart's actions, one log line each under the tag "CartErrorReporter".
 */
public final class ErrorReporter {
    private static final String TAG = "CartErrorReporter";

    private ErrorReporter() {
    }

    public static void report(String errorCode, String errorMessage) {
        Log.e(TAG, "errorCode=" + errorCode + ", errorMessage=" + errorMessage);
    }
}
