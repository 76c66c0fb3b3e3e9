// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.FlutterJNI. The engine itself is not here.
package io.unicorn.embedding.engine;

public class FlutterJNI {
    public static void nativeInstallFlutterExternalAdapterImageProvider() { }

    private final java.util.Set<io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener> uiDisplayListeners =
            new java.util.concurrent.CopyOnWriteArraySet<>();

    /** Keeps a listener of whether the engine shows a frame (no engine here draws one, so it is never called). */
    public void addIsDisplayingFlutterUiListener(io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener listener) {
        if (listener != null) uiDisplayListeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener listener) {
        uiDisplayListeners.remove(listener);
    }
}
