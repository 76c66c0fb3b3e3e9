/*
 * Tracking adapter whose commit forwards the event map only to the runtime hook, and only when the
 * hook supports key "1"; otherwise the call returns without using the map.
 */
package com.alibaba.wireless.mellerel.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mellerel.protocol.IUserTrackAdapter;

import java.util.Map;

public class WNUserTrackAdapter implements IUserTrackAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void commit(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, map});
        }
    }
}
