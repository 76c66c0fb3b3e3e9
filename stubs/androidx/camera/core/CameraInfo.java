// Stand-in for CameraX androidx.camera.core.CameraInfo: the facts of one camera (facing, sensor, zoom, torch).
// There is no camera here and the app asks none of them, so it declares no member.
package androidx.camera.core;

public interface CameraInfo {
}
