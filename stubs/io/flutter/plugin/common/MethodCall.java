// Stand-in for the outside class MethodCall (io.flutter.plugin.common, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.plugin.common;

public class MethodCall {
    public MethodCall() {
    }

    public Object arguments;

    public Object method;
}
