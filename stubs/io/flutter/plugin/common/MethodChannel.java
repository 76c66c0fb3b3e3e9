// Stand-in for the outside interface MethodChannel (io.flutter.plugin.common, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.plugin.common;

public interface MethodChannel {
    void setMethodCallHandler(Object a0);

    public static interface MethodCallHandler {

    }

    public static class Result {
        public Result() {
        }

        public void notImplemented() {
        }

        public void success(String a0) {
        }
    }
}
