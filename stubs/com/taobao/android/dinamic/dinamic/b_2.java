// Stand-in for the Dinamic (first-generation template) SDK class b_2 (the adapter that reports the
// engine's events to an app's DinamicAppMonitor): only what the app calls.
package com.taobao.android.dinamic.dinamic;

public class b_2 {
    /** The monitor the events are reported to. */
    public final DinamicAppMonitor a;

    public b_2(DinamicAppMonitor monitor) {
        this.a = monitor;
    }
}
