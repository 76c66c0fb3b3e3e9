/*
 * On click, logs the button event footprint_empty_backhome through UTLog, then asks NavRouter to
 * open a fixed home URL carrying the tag_skip parameter. When the dispatch check accepts key "1",
 * both steps are skipped.
 */
package com.alibaba.wireless.footprint.fragment;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

import app.nav2.NavRouter;

public final class BackHomeClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        // Logged before navigation starts, so the click is recorded whatever navigate does.
        UTLog.pageButtonClick("footprint_empty_backhome");
        NavRouter.create(null).navigate(Uri.parse("http://home.m.market.example/index.htm?tag_skip=tag_skip_home"));
    }
}
