// Stand-in for the outside class FlutterEngine (io.flutter.embedding.engine, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.embedding.engine;

public class FlutterEngine {
    public FlutterEngine() {
    }

    public static void installExternalAdapterImageProvider(Object a0) {
    }
}
