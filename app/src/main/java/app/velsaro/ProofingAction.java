package app.velsaro;

import android.util.Log;

/**
 * Reports a failure met while reading stored device data; the failure is logged and the caller
 * goes on with what it has.
 */
public final class ProofingAction {
    private static final String TAG = "ProofingAction";

    private ProofingAction() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "stored data could not be read", throwable);
    }
}
