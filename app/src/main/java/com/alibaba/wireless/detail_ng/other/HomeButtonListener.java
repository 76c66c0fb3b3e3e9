/*
 * Click handler that ignores the clicked view and navigates through NavRouter to one fixed home
 * page URL, unless the instrumentation hook takes the call; OfferErrorActivity attaches it when no
 * offer model was passed in.
 */
package com.alibaba.wireless.detail_ng.other;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.nav2.NavRouter;

public final class HomeButtonListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        NavRouter.from(null).navigate(Uri.parse("http://home.m.market.example/index.htm"));
    }

}
