/*
 * Click listener that opens the tracking home page through NavRouter, unless the ISurgeon in
 * $surgeonFlag supports key "1", in which case the click is passed to it instead.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.nav2.NavRouter;

public final class TraceClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        NavRouter.create(null).navigate(Uri.parse("http://mytrace.m.market.example/home.html"));
    }
}
