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

    /** The native engine's id: no native engine is here, so none (0). */
    public long getUnicornEngineId() { return 0L; }

    /** Clears (true) or restores (false) the engine's decoded images: no native engine holds any. */
    public void cleanOrRestoreImages(boolean clean) { }

    /** The engine's last screenshot pixel check: none runs without the native engine. */
    public String getScreenshotPixelCheckInfo() { return null; }

    /** Drops the engine's GL context: no native engine holds one. */
    public void invalidGlContext() { }
}
