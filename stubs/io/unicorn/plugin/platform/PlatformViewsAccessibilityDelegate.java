// Stand-in for the Unicorn (Weex 2 render engine) interface io.unicorn.plugin.platform.PlatformViewsAccessibilityDelegate:
// what an engine's platform views controller answers about the native views in a page (the tree's
// PlatformViewsController implements it; the engine hands it out). The engine itself is not here.
package io.unicorn.plugin.platform;

public interface PlatformViewsAccessibilityDelegate {
    android.view.View getPlatformViewById(int id);

    PlatformView getEmbeddedViewById(int id);

    boolean usesVirtualDisplay(int id);

    void attachAccessibilityBridge(io.unicorn.view.AccessibilityBridge accessibilityBridge);

    void detachAccessibilityBridge();
}
