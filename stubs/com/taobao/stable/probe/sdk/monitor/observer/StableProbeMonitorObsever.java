// Stand-in for the stable-probe monitor SDK class StableProbeMonitorObsever: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.monitor.observer;

import android.util.Log;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public class StableProbeMonitorObsever {
    /** No monitor info: nothing is found wrong here. */
    public SelriTiaElementMonitorInfo monitorCombined(CombinedElement value) {
        Log.d("StableProbeMonitorObsever", "monitorCombined: " + String.valueOf(value));
        return null;
    }

    public SelriTiaElementMonitorInfo monitorIndependent(IndependentElement value) {
        Log.d("StableProbeMonitorObsever", "monitorIndependent: " + String.valueOf(value));
        return null;
    }
}
