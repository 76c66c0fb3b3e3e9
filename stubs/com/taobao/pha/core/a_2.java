// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.a_2 (a short helper of the SDK
// as the app's code names it): answers from the SDK's setup, handed on to PHASDK. The engine itself is not here.
package com.taobao.pha.core;

public class a_2 {
    /** Whether the SDK's adapter is set: it is given at setup. */
    public static boolean a() { return PHASDK.isInitialized(); }

    /** The app's config provider given at setup (null before setup). */
    public static IConfigProvider b() { return PHASDK.<IConfigProvider>configProvider(); }

    /** The application context given at setup (null before setup). */
    public static android.content.Context c() { return PHASDK.context(); }

    /** Whether the SDK is set up and can open pages. */
    public static boolean e() { return PHASDK.isInitialized(); }
}
