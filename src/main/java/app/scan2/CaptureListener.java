/*
 * Completes a CameraControlState's pending completer when a capture result arrives whose request
 * carries a TagBundle with an Integer under "Camera2CameraControl" equal to that completer's hash,
 * the hash buildConfig inserts into the options.
 */
package app.scan2;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.impl.TagBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureListener implements Camera2CameraControlImpl.CaptureResultListener {
    public final CameraControlState state;

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        CallbackToFutureAdapter.Completer<Void> completer;
        CameraControlState cameraControlState = this.state;
        Object tag;
        Integer requestTag;
        // Completes the pending update once a capture tagged with its completer's hash arrives.
        if (cameraControlState.completer != null
                && (tag = totalCaptureResult.getRequest().getTag()) instanceof TagBundle
                && (requestTag = (Integer) ((TagBundle) tag).getTag("Camera2CameraControl")) != null
                && requestTag.equals(cameraControlState.completer.hashCode())) {
            // The field is cleared before set, so a later result with the same tag finds no
            // completer. For example, with a completer hash of 12345, a result tagged 12345
            // completes it, while one tagged 999 or untagged leaves it waiting.
            completer = cameraControlState.completer;
            cameraControlState.completer = null;
        } else {
            completer = null;
        }
        if (completer != null) {
            completer.set(null);
        }
        // Returns false for every result, whether it matched or not.
        return false;
    }

    public CaptureListener(CameraControlState cameraControlState) {
        this.state = cameraControlState;
    }
}
