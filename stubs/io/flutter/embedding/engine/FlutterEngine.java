// Stand-in for the outside class FlutterEngine (io.flutter.embedding.engine, not served): the members that the app calls, with plain default answers.
package io.flutter.embedding.engine;

public class FlutterEngine {
    public FlutterEngine() {
    }

    public static void installExternalAdapterImageProvider(Object a0) {
    }
}
