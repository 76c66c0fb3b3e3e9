/*
 * Result checker that passes each TotalCaptureResult to Camera2CapturePipeline.a with the flag
 * true and returns that verdict unchanged.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

public final class j1_2 implements Camera2CapturePipeline.ResultListener.Checker {
    @Override // androidx.camera.camera2.internal.Camera2CapturePipeline.ResultListener.Checker
    public final boolean check(TotalCaptureResult totalCaptureResult) {
        return Camera2CapturePipeline.a(totalCaptureResult, true);
    }
}
