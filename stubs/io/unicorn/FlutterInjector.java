// Stand-in for the Unicorn render engine SDK class io.unicorn.FlutterInjector. The engine itself is not here.
package io.unicorn;

public class FlutterInjector {
    public static <T> T instance() { return null; }
}
