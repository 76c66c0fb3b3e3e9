/*
 * Handles a tap on the feedback/report entry, logging it together with the target page address and
 * opening that page through a NavRouter bound to the stored context.
 */
package com.alibaba.wireless.shop.ext;

import android.content.Context;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

import app.nav2.NavRouter;

public final class FeedbackClickListener implements MenuInfo.MenuClickListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Supplied by DefaultMenuCreator from the context it builds the menu for, and used only to
     * create the router.
     */
    public final Context context;

    public FeedbackClickListener(Context context) {
        this.context = context;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // The same address is passed to tracking and to navigation, so a change to the target must
        // update both calls.
        PopManager.trackButtonClick(i, "反馈/举报", "https://market.m.store.example/app/feedback/app-feedback/html/index.html");
        NavRouter.create(this.context).navigate(Uri.parse("https://market.m.store.example/app/feedback/app-feedback/html/index.html"));
    }
}
