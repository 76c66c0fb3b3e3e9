/*
 * Phenix listener for local load failure events that ignores the failure and returns true, unless
 * the surgeon dispatch for slot "1" supplies its own result.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.ImageEvent;
import imageevent.LocalLoadFailEvent;

public final class PhenixTypedAllowListener implements IPhenixListener<ImageEvent> {

    private static transient ISurgeon $surgeonFlag;

    @Override // com.taobao.phenix.intf.event.IPhenixListener
    public final boolean onHappen(ImageEvent imageEvent) {
        // The cast requires a LocalLoadFailEvent; registering this listener for other event types
        // would throw ClassCastException.
        LocalLoadFailEvent localLoadFailEvent = (LocalLoadFailEvent) imageEvent;
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? true : ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, localLoadFailEvent})).booleanValue();
    }
}
