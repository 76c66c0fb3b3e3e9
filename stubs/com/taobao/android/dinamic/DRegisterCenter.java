// Stand-in for the Dinamic (first-generation template) SDK class DRegisterCenter: only what the app calls.
package com.taobao.android.dinamic;

import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

public class DRegisterCenter {
    private static final DRegisterCenter CENTER = new DRegisterCenter();

    /** The monitor that template rendering reports its counters and alarms to. */
    private DinamicAppMonitor appMonitor;

    public static DRegisterCenter shareCenter() { return CENTER; }

    public void registerAppMonitor(DinamicAppMonitor monitor) {
        this.appMonitor = monitor;
    }
}
