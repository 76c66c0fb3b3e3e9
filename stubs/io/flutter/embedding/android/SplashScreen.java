// Stand-in for the outside class SplashScreen (io.flutter.embedding.android, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.embedding.android;

public class SplashScreen {
    public SplashScreen() {
    }
}
