// Stand-in for CameraX androidx.camera.core.Camera: a camera bound to a lifecycle.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
