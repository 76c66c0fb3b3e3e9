// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.SplashScreen: the splash view shown
// until the engine's first frame, and its transition away. The engine itself is not here.
package io.unicorn.embedding.android;

public interface SplashScreen {
    android.view.View createSplashView(android.content.Context p0, android.os.Bundle p1);

    void transitionToFlutter(Runnable p0);

    default boolean doesSplashViewRememberItsTransition() { return false; }

    default android.os.Bundle saveSplashScreenState() { return null; }
}
