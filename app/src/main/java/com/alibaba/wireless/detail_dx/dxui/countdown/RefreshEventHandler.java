/*
 * Handles a Dinamic template event by running the base handling and then posting an
 * OfferDetailRefreshEvent, built from the view's context, on the default EventBus so that
 * subscribers to that event are notified.
 */
package com.alibaba.wireless.detail_dx.dxui.countdown;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.event.OfferDetailRefreshEvent;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

public class RefreshEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, s, o, o1, o2});
            return;
        }
        super.handleEvent(view, s, o, o1, o2);
        // The view must be non-null, since its context is read here.
        EventBus.getDefault().post(new OfferDetailRefreshEvent(view.getContext()));
    }
}
