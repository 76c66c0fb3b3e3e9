// Stand-in for the outside class MethodCall (io.flutter.plugin.common, not served): the members that the app calls, with plain default answers.
package io.flutter.plugin.common;

public class MethodCall {
    public MethodCall() {
    }

    public Object arguments;

    public Object method;
}
