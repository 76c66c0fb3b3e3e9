// Stand-in for the Unicorn render engine SDK class io.unicorn.Log. The engine itself is not here.
package io.unicorn;

public class Log {
    public static void v(String p0, String p1) { }
}
