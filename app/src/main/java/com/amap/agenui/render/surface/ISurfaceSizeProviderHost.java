/*
 * Lets a host supply the SurfaceSize for a surface, looked up by its non-null string id.
 */
package com.amap.agenui.render.surface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ISurfaceSizeProviderHost {
    /**
     * Expected to run on a worker thread, and it may return null.
     */
    @Keep
    @Nullable
    @WorkerThread
    SurfaceSize getSurfaceSize(@NonNull String surfaceId);
}
