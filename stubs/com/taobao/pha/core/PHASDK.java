// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.PHASDK. The engine itself is not here.
package com.taobao.pha.core;

public class PHASDK {
    public static boolean adapter() { return false; }
    /** The app's PHA settings; PHA is not set up here, so there are none. */
    public static IConfigProvider configProvider() { return null; }
    public static android.content.Context context() { return null; }
    public static boolean isInitialized() { return false; }
}
