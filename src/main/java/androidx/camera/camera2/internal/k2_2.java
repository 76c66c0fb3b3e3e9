/*
 * Tracks one pending exposure compensation request for a Camera2CameraControlImpl: e is its
 * completer and f is the j2 listener waiting for the result. a() tears both down.
 */
package androidx.camera.camera2.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

@RequiresApi(21)
public final class k2_2 {
    public boolean d = false;
    @NonNull
    public final Camera2CameraControlImpl a;
    @NonNull
    public final Executor c;
    @Nullable
    public CallbackToFutureAdapter.Completer<Integer> e;
    @Nullable
    public j2 f;
    @NonNull
    public final l2 b;

    public k2_2(@NonNull Camera2CameraControlImpl camera2CameraControlImpl, @NonNull CameraCharacteristicsCompat cameraCharacteristicsCompat, @NonNull SequentialExecutor sequentialExecutor) {
        this.a = camera2CameraControlImpl;
        // l2 is built from the characteristics passed in; they are not stored otherwise.
        this.b = new l2(cameraCharacteristicsCompat);
        this.c = sequentialExecutor;
    }

    /**
     * Cancels the pending exposure compensation request and removes its result listener.
     */
    public final void a() {
        CallbackToFutureAdapter.Completer<Integer> completer = this.e;
        if (completer != null) {
            // The old future fails with OperationCanceledException instead of staying pending. e
            // is cleared so that a second call does nothing.
            completer.setException(new CameraControl.OperationCanceledException("Cancelled by another setExposureCompensationIndex()"));
            this.e = null;
        }
        j2 listener = this.f;
        if (listener != null) {
            // f is removed from the collection reached through a.a.a and then cleared, the same
            // way the completer is reset above.
            this.a.a.a.remove(listener);
            this.f = null;
        }
    }
}
