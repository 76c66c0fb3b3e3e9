// Stand-in for CameraX androidx.camera.core.SurfaceRequest: a camera's request for a preview surface.
// No camera runs here, so none is ever made.
package androidx.camera.core;

public final class SurfaceRequest {
}
