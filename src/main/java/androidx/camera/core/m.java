/*
 * For any filter, including null, returns CameraFilter.DEFAULT_ID without reading the argument.
 */
package androidx.camera.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public final class m {
    @RestrictTo(value={RestrictTo.Scope.LIBRARY_GROUP})
    @NonNull
    public static androidx.camera.core.impl.h0_2 a(CameraFilter cameraFilter) {
        return CameraFilter.DEFAULT_ID;
    }
}
