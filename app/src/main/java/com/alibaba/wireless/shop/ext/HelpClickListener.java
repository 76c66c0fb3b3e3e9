/*
 * Handles a tap on the help entry: it logs the click twice, once through PopManager and once as a
 * page button click, then opens the help portal with a referer appended from the current activity.
 */
package com.alibaba.wireless.shop.ext;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.RefererUtils;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

import app.nav2.NavRouter;

public final class HelpClickListener implements MenuInfo.MenuClickListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public final Context context;

    public HelpClickListener(Context context) {
        this.context = context;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        PopManager.trackButtonClick(i, "阿牛智服", "");
        UTLog.pageButtonClick("more_help");
        // The cast requires the context to be an Activity, which DefaultMenuCreator checks before
        // adding this entry; the router itself is created without a context.
        NavRouter.create(null).navigate(Uri.parse(RefererUtils.appendReferer((Activity) this.context, "https://gcx.mall.example/cbu/aniuwireless/portal.htm")));
    }
}
