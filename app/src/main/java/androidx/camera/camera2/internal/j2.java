/*
 * Watches capture results until the requested exposure compensation index a shows up, then
 * completes b with that index and returns true. Any other result returns false and leaves the
 * future pending.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Completes {@link #b} once the exposure compensation {@link #a} has been applied.
 */
public final class j2 implements Camera2CameraControlImpl.CaptureResultListener {
    public final CallbackToFutureAdapter.Completer b;
    public final int a;

    public j2(int targetExposure, CallbackToFutureAdapter.Completer completer) {
        this.a = targetExposure;
        this.b = completer;
    }

    @Override // androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        Integer aeState = totalCaptureResult.get(CaptureResult.CONTROL_AE_STATE);
        Integer compensation = totalCaptureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        int i = this.a;
        // Without an AE state, a matching compensation is enough: with target 2, state null and
        // compensation 2, the future completes with 2. A null compensation never completes it.
        if (aeState == null || compensation == null) {
            if (compensation != null && compensation.intValue() == i) {
                this.b.set(Integer.valueOf(i));
                return true;
            }
        } else if ((aeState.intValue() == 2 || aeState.intValue() == 3 || aeState.intValue() == 4) && compensation.intValue() == i) {
            this.b.set(Integer.valueOf(i));
            return true;
        }
        return false;
    }
}
