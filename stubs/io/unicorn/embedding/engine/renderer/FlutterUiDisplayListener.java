// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener. The engine itself is not here.
package io.unicorn.embedding.engine.renderer;

public class FlutterUiDisplayListener {
    public void onFlutterUiDisplayed() { }
    public void onFlutterUiNoLongerDisplayed() { }
}
