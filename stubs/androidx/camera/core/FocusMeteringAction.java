// Stand-in for CameraX androidx.camera.core.FocusMeteringAction: a request to focus and meter on points of the
// preview. There is no camera here and the app builds none, so it declares no member.
package androidx.camera.core;

public final class FocusMeteringAction {
    private FocusMeteringAction() {
    }
}
