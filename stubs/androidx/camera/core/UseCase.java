// Stand-in for CameraX androidx.camera.core.UseCase (camera-core; CameraX is not served by Maven Central):
// the base of the preview, capture and analysis use cases. There is no camera device here.
package androidx.camera.core;

public abstract class UseCase {
}
