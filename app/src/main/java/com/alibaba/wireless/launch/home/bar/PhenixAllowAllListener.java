/*
 * Phenix listener for bitmap load events that takes no action and returns true, unless the surgeon
 * dispatch for slot "1" supplies a different result.
 */
package com.alibaba.wireless.launch.home.bar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

public final class PhenixAllowAllListener implements IPhenixListener<ImageEvent> {

    private static transient ISurgeon $surgeonFlag;

    @Override // com.taobao.phenix.intf.event.IPhenixListener
    public final boolean onHappen(ImageEvent imageEvent) {
        // The cast throws ClassCastException if this listener receives any event other than a
        // bitmap load.
        BitmapLoadEvent bitmapLoadEvent = (BitmapLoadEvent) imageEvent;
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? true : ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, bitmapLoadEvent})).booleanValue();
    }
}
