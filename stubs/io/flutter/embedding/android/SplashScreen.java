// Stand-in for the outside class SplashScreen (io.flutter.embedding.android, not served): the members that the app calls, with plain default answers.
package io.flutter.embedding.android;

public class SplashScreen {
    public SplashScreen() {
    }
}
