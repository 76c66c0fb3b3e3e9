/*
 * Runnable that applies an updated use case to a Camera2CameraImpl. It logs the update through e,
 * passes the id and both configs to the camera's a.e, then calls w.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;

public final class j0_2 implements Runnable {
    public final Camera2CameraImpl a;
    public final String b;
    public final SessionConfig d;
    public final UseCaseConfig e;

    public j0_2(Camera2CameraImpl camera2CameraImpl, String useCaseId, SessionConfig sessionConfig, UseCaseConfig useCaseConfig) {
        this.a = camera2CameraImpl;
        this.b = useCaseId;
        this.d = sessionConfig;
        this.e = useCaseConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Camera2CameraImpl camera2CameraImpl = this.a;
        // getClass throws NullPointerException when a is null, before anything is logged or
        // changed.
        camera2CameraImpl.getClass();
        String useCaseId = this.b;
        camera2CameraImpl.e("Use case " + useCaseId + " UPDATED");
        camera2CameraImpl.a.e(useCaseId, this.d, this.e);
        camera2CameraImpl.w();
    }
}
