// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.SplashScreen. The engine itself is not here.
package io.unicorn.embedding.android;

public class SplashScreen {
    public android.os.Bundle saveSplashScreenState() { return null; }
    public boolean doesSplashViewRememberItsTransition() { return false; }
    public void transitionToFlutter(Runnable p0) { }
    public android.view.View createSplashView(android.content.Context p0, android.os.Bundle p1) { return null; }
}
