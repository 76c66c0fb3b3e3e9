/*
 * Applies an enabled or disabled change to a CameraControlState. It does nothing when enabled
 * already equals active, so a repeated activation pushes nothing twice.
 */
package app.scan2;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.internal.r_2;
import androidx.camera.core.CameraControl;

public final class StateUpdateTask implements Runnable {
    public final boolean active;
    public final CameraControlState state;

    @Override
    public final void run() {
        CameraControlState cameraControlState = this.state;
        if (cameraControlState.enabled != this.active) {
            cameraControlState.enabled = this.active;
            // Becoming active pushes the update that updateCompleter deferred while disabled, then
            // clears pendingUpdate.
            if (this.active) {
                if (cameraControlState.pendingUpdate) {
                    Camera2CameraControlImpl camera2CameraControlImpl = cameraControlState.camera2Impl;
                    camera2CameraControlImpl.getClass();
                    camera2CameraControlImpl.b.execute(new r_2(0, camera2CameraControlImpl));
                    this.state.pendingUpdate = false;
                }
            } else if (cameraControlState.completer != null) {
                this.state.completer.setException(new CameraControl.OperationCanceledException("The camera control has became inactive."));
                this.state.completer = null;
            }
        }
    }

    public StateUpdateTask(CameraControlState cameraControlState, boolean active) {
        this.state = cameraControlState;
        this.active = active;
    }
}
