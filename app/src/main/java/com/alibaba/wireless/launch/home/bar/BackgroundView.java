/*
 * Listens for Phenix image events and sets the loaded bitmap as the background of the frame layout
 * given at construction. It returns true unless the surgeon dispatch takes over.
 */
package com.alibaba.wireless.launch.home.bar;

import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageevent.ImageEvent;

public final class BackgroundView implements IPhenixListener<ImageEvent> {

    private static transient ISurgeon $surgeonFlag;
    public final FrameLayout layout;

    public BackgroundView(FrameLayout frameLayout) {
        this.layout = frameLayout;
    }

    @Override // com.taobao.phenix.intf.event.IPhenixListener
    public final boolean onHappen(ImageEvent imageEvent) {
        // The cast assumes this listener is registered only for bitmap load events; any other
        // ImageEvent subtype would throw ClassCastException here.
        BitmapLoadEvent bitmapLoadEvent = (BitmapLoadEvent) imageEvent;
        ISurgeon surgeon = $surgeonFlag;
        // When slot "1" is supported, the dispatched result replaces the whole local body,
        // including the background update.
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, bitmapLoadEvent})).booleanValue();
        }
        // A null event or an event without a drawable leaves the current background untouched but
        // still returns true.
        if ((bitmapLoadEvent != null ? bitmapLoadEvent.drawable : null) != null) {
            BitmapDrawable drawable = bitmapLoadEvent.drawable;
            this.layout.setBackground(drawable);
        }
        return true;
    }
}
