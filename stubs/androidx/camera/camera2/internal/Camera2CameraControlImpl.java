// Stand-in for CameraX androidx.camera.camera2.internal.Camera2CameraControlImpl, as its capture-result
// listeners see it: the listener type, and h, whether a capture result comes from a session at least as
// new as a given update (its request's TagBundle carries the session update id).
package androidx.camera.camera2.internal;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.impl.TagBundle;

public class Camera2CameraControlImpl {
    public static final String TAG_SESSION_UPDATE_ID = "CameraControlSessionUpdateId";

    /** Told of each capture result; answers true when it is done and is to be removed. */
    public interface CaptureResultListener {
        boolean onCaptureResult(TotalCaptureResult captureResult);
    }

    /** Whether the result's request was made with session update sessionUpdateId or a later one. */
    public static boolean h(TotalCaptureResult captureResult, long sessionUpdateId) {
        CaptureRequest request = captureResult.getRequest();
        if (request == null) {
            return false;
        }
        Object tag = request.getTag();
        if (tag instanceof TagBundle) {
            Object id = ((TagBundle) tag).getTag(TAG_SESSION_UPDATE_ID);
            return id instanceof Long && (Long) id >= sessionUpdateId;
        }
        return false;
    }
}
