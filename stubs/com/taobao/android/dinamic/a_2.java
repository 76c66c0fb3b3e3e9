// Stand-in for the Dinamic (first-generation template) SDK class a_2 (the engine-wide holder of the
// installed monitor and its adapter): only what the app calls.
package com.taobao.android.dinamic;

public class a_2 {
    /** The one holder of the process. */
    public static final a_2 c = new a_2();

    /** The adapter that reports the engine's events to the installed monitor; null until one is installed. */
    public com.taobao.android.dinamic.dinamic.b_2 a;
    /** The monitor the app installed; null until then. */
    public com.taobao.android.dinamic.dinamic.DinamicAppMonitor b;
}
