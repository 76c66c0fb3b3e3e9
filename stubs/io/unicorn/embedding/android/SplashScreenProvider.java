// Stand-in for the Unicorn (Weex 2 render engine) interface io.unicorn.embedding.android.SplashScreenProvider: gives the
// splash shown until the first frame (the app implements it). The engine itself is not here.
package io.unicorn.embedding.android;

public interface SplashScreenProvider {
    SplashScreen provideSplashScreen();
}
