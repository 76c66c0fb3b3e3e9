// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexFactory. The engine itself is not here.
package com.taobao.android.weex;

public class WeexFactory {
    private static final WeexEngine ENGINE = new WeexEngine();

    /** The process's one engine. */
    public static WeexEngine engine() { return ENGINE; }
    private static final WeexValueFactory VALUES = new WeexValueFactory();

    /** Makes the values handed to Weex instances. */
    public static WeexValueFactory value() { return VALUES; }
}
