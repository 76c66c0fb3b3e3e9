/*
 * Event carrying whether the WW item sits at the top; the value lives in a static field, so
 * constructing any instance changes what every instance, and any other reader of the field, sees.
 */
package com.alibaba.wireless.v5.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WWPositionChangeEvent {
    private static transient ISurgeon $surgeonFlag;
    public static boolean wwAtTop = false;

    public WWPositionChangeEvent(boolean wwAtTop) {
        WWPositionChangeEvent.wwAtTop = wwAtTop;
    }

    public boolean isWwAtTop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return wwAtTop;
    }
}
