/*
 * Handles a tap on the search entry by logging it through PopManager and as a page button click,
 * then opening the search input page with a NavRouter created without a context.
 */
package com.alibaba.wireless.shop.ext;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

import app.nav2.NavRouter;

public final class SearchClickListener implements MenuInfo.MenuClickListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public SearchClickListener() {
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // The page address is repeated in the tracking and navigation calls, so both must change
        // together.
        PopManager.trackButtonClick(i, "全网搜索", "http://search.m.market.example/input/index.htm");
        UTLog.pageButtonClick("more_search");
        NavRouter.create(null).navigate(Uri.parse("http://search.m.market.example/input/index.htm"));
    }
}
