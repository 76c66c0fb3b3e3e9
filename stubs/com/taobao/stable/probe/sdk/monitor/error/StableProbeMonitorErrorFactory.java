// Stand-in for the stable-probe monitor SDK class StableProbeMonitorErrorFactory: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.monitor.error;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;

public class StableProbeMonitorErrorFactory {
    /** The monitor info of that error code for a combined or independent element; null for anything else. */
    public static SelriTiaElementMonitorInfo createMonitorInfo(int number, Object value) {
        SelriTiaElementMonitorInfo info;
        if (value instanceof CombinedElement) {
            info = new SelriTiaElementMonitorInfo((CombinedElement) value);
        } else if (value instanceof IndependentElement) {
            info = new SelriTiaElementMonitorInfo((IndependentElement) value);
        } else {
            return null;
        }
        info.errorCode(number);
        return info;
    }
}
