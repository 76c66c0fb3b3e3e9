// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.PHASDK. The engine itself is not here.
// It holds the app's context and PHA settings once set up; the container's adapter is held by the tree's own PHAGlobal.
package com.taobao.pha.core;

public class PHASDK {
    private static volatile android.content.Context sContext;
    private static volatile IConfigProvider sConfigProvider;
    private static volatile boolean sInitialized;

    /** Sets PHA up with the app's context and settings; later calls replace them. */
    public static synchronized void setup(android.content.Context context, IConfigProvider configProvider) {
        sContext = context != null ? context.getApplicationContext() : null;
        sConfigProvider = configProvider;
        sInitialized = true;
    }

    /** The app's PHA settings; null until PHA is set up. */
    public static IConfigProvider configProvider() { return sConfigProvider; }
    public static android.content.Context context() { return sContext; }
    public static boolean isInitialized() { return sInitialized; }
}
