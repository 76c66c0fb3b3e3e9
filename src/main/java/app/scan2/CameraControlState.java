/*
 * Tracks one pending set of Camera2 capture options and the completer waiting for them to take
 * effect. buildConfig snapshots the options under lock and tags them with the current completer's
 * hash. CaptureListener completes that completer when a capture carries the same hash.
 * StateUpdateTask flips enabled and then either pushes a deferred update or cancels the completer,
 * and updateCompleter cancels any completer it replaces.
 */
package app.scan2;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.internal.r_2;
import androidx.camera.camera2.interop.ExperimentalCamera2Interop;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.camera.core.impl.w0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

@ExperimentalCamera2Interop
@RequiresApi(21)
public final class CameraControlState {
    public final Camera2CameraControlImpl camera2Impl;
    public CallbackToFutureAdapter.Completer<Void> completer;
    /**
     * Starts false, so updates made before activation are only marked pending.
     */
    public boolean enabled = false;
    public final Executor executor;
    /**
     * Set when a completer arrives while the control is disabled; StateUpdateTask pushes the
     * update once enabled turns true.
     */
    public boolean pendingUpdate = false;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public Camera2ImplConfig.Builder options = new Camera2ImplConfig.Builder();
    public final CaptureListener captureListener = new CaptureListener(this);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public CameraControlState(@NonNull Camera2CameraControlImpl camera2Impl, @NonNull SequentialExecutor sequentialExecutor) {
        this.camera2Impl = camera2Impl;
        this.executor = sequentialExecutor;
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final Camera2ImplConfig buildConfig() {
        synchronized (this.lock) {
            CallbackToFutureAdapter.Completer<Void> currentCompleter = this.completer;
            // With no completer no hash is inserted, and CaptureListener then has nothing to
            // complete.
            if (currentCompleter != null) {
                this.options.a.insertOption(Camera2ImplConfig.h, Integer.valueOf(currentCompleter.hashCode()));
            }
            Camera2ImplConfig.Builder builder = this.options;
            builder.getClass();
            return new Camera2ImplConfig(w0_2.a(builder.a));
        }
    }

    public final void updateCompleter(CallbackToFutureAdapter.Completer<Void> newCompleter) {
        CallbackToFutureAdapter.Completer<Void> previousCompleter = this.completer;
        // pendingUpdate is set first and cleared only if the update is pushed at once, so a
        // disabled control keeps it for StateUpdateTask.
        this.pendingUpdate = true;
        this.completer = newCompleter;
        if (this.enabled) {
            Camera2CameraControlImpl camera2CameraControlImpl = this.camera2Impl;
            camera2CameraControlImpl.getClass();
            camera2CameraControlImpl.b.execute(new r_2(0, camera2CameraControlImpl));
            this.pendingUpdate = false;
        }
        // The displaced completer can no longer be reached through the field, so CaptureListener
        // can never complete it; it is failed here instead.
        if (previousCompleter != null) {
            previousCompleter.setException(new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options."));
        }
    }
}
