/*
 * Wraps a SuccPhenixEvent as an AliImageSuccEvent, forwarding getDrawable() to the wrapped event
 * so callers get its BitmapDrawable without touching Phenix types.
 */
package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class SuccPhenixEventAdapter implements AliImageSuccEvent {

    private final SuccPhenixEvent mSuccPhenixEvent;

    public SuccPhenixEventAdapter(SuccPhenixEvent event) {
        mSuccPhenixEvent = event;
    }

    @Override
    public BitmapDrawable getDrawable() {
        return mSuccPhenixEvent.getDrawable();
    }

}
