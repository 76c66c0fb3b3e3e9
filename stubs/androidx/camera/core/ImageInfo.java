// Stand-in for CameraX androidx.camera.core.ImageInfo: metadata of a camera frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
