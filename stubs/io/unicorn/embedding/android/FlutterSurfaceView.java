// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.FlutterSurfaceView. The engine itself is not here.
package io.unicorn.embedding.android;

public class FlutterSurfaceView extends android.view.SurfaceView {
    public FlutterSurfaceView(android.content.Context context) {
        super(context);
    }
}
