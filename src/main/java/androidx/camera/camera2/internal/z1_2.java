/*
 * Sequence callback for burst captures: when a sequence completes or is aborted, it takes the
 * session's lock a and, only if the session is still OPENED, calls e with the session's stored g,
 * using neither the sequence id nor the aborted flag.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

public final class z1_2 implements CameraBurstCaptureCallback.CaptureSequenceCallback {
    public final CaptureSession a;

    public z1_2(CaptureSession captureSession) {
        this.a = captureSession;
    }

    @Override // androidx.camera.camera2.internal.CameraBurstCaptureCallback.CaptureSequenceCallback
    public final void onCaptureSequenceCompletedOrAborted(CameraCaptureSession cameraCaptureSession, int sequenceId, boolean aborted) {
        CaptureSession captureSession = this.a;
        synchronized (captureSession.a) {
            if (captureSession.l == CaptureSession.State.OPENED) {
                captureSession.e(captureSession.g);
            }
        }
    }
}
