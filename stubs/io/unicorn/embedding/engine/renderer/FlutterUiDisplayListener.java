// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener: told
// when the engine starts and stops showing frames. The engine itself is not here.
package io.unicorn.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
