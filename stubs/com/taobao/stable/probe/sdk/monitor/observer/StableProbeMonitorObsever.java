// Stand-in for the stable-probe monitor SDK class StableProbeMonitorObsever: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.monitor.observer;

import android.util.Log;

public class StableProbeMonitorObsever {
    public void monitorCombined(Object value) {
        Log.d("StableProbeMonitorObsever", "monitorCombined: " + String.valueOf(value));
    }

    public void monitorIndependent(Object value) {
        Log.d("StableProbeMonitorObsever", "monitorIndependent: " + String.valueOf(value));
    }
}
