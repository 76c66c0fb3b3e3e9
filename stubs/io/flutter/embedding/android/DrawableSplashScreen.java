// Stand-in for the outside class DrawableSplashScreen (io.flutter.embedding.android, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.embedding.android;

public class DrawableSplashScreen {
    public DrawableSplashScreen() {
    }
}
