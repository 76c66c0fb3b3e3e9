/*
 * Retry callback for empty-state views. Unless the static hook accepts key 1, it parses a fixed
 * home page address and asks NavRouter to navigate there.
 */
package com.alibaba.wireless.v5.personal.fragment;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.view.AlibabaNoView;

import app.nav2.NavRouter;

public final class HomePageRedirectHandler implements AlibabaNoView.OnNoViewCallBack {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void tryAgainHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A router is requested from NavRouter.create, with a null argument, on every call.
        NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
    }

}
