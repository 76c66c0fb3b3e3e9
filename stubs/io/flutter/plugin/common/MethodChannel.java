// Stand-in for the outside class MethodChannel (io.flutter.plugin.common, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.plugin.common;

public class MethodChannel {
    private final Object messenger;
    private final String name;
    private Object handler;

    public MethodChannel(Object messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Kept only; with no Flutter engine no call ever reaches it. */
    public void setMethodCallHandler(Object methodCallHandler) {
        this.handler = methodCallHandler;
    }

    public static interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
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
