/*
 * Waits for a capture result tied to the timestamp in a, then completes the future b with null.
 * The camera control passes each TotalCaptureResult to onCaptureResult.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Completes {@link #b} once a capture result matching the timestamp {@link #a} arrives.
 */
public final class j implements Camera2CameraControlImpl.CaptureResultListener {
    public final CallbackToFutureAdapter.Completer b;
    public final long a;

    public j(long timestampNs, CallbackToFutureAdapter.Completer completer) {
        this.a = timestampNs;
        this.b = completer;
    }

    @Override // androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        // The match test is Camera2CameraControlImpl.h on the result and a. A false return leaves
        // b untouched, so a later result can still complete it.
        if (!Camera2CameraControlImpl.h(totalCaptureResult, this.a)) {
            return false;
        }
        this.b.set(null);
        return true;
    }
}
