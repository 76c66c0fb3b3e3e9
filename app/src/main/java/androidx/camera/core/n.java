/*
 * Static capability queries that take a CameraInfo; each returns false for every argument,
 * including a null camera info or focus action.
 */
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public final class n {
    public static boolean a(CameraInfo cameraInfo, @NonNull FocusMeteringAction focusMeteringAction) {
        return false;
    }

    @RestrictTo(value={RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean b(CameraInfo cameraInfo) {
        return false;
    }

    @ExperimentalZeroShutterLag
    public static boolean c(CameraInfo cameraInfo) {
        return false;
    }
}
