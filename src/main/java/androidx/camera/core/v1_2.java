/*
 * Future callback that receives the resolved output Surface for a w1_2 and hands it, with the int
 * 1, to that object's r listener while holding its m lock. A failure is only logged.
 */
package androidx.camera.core;

import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class v1_2 implements FutureCallback {
    public final w1_2 a;

    @Override // androidx.camera.core.impl.utils.futures.FutureCallback
    public final void onFailure(@NonNull Throwable throwable) {
        g1_2.b("ProcessingSurfaceTextur", "Failed to extract Listenable<Surface>.", throwable);
    }

    @Override // androidx.camera.core.impl.utils.futures.FutureCallback
    public final void onSuccess(@Nullable Object obj) {
        Surface surface = (Surface) obj;
        // Synchronizing on m serializes this hand-off with any other block that locks the same m
        // object.
        synchronized (this.a.m) {
            this.a.r.onOutputSurface(surface, 1);
        }
    }

    public v1_2(w1_2 source) {
        this.a = source;
    }
}
