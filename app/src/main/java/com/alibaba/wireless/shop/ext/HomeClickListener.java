/*
 * Handles a tap on the home entry by logging the click and starting the home-screen intent that
 * the IApp service supplies.
 */
package com.alibaba.wireless.shop.ext;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

import service.ServiceLocator;

public final class HomeClickListener implements MenuInfo.MenuClickListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public final Context context;

    public HomeClickListener(Context context) {
        this.context = context;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        PopManager.trackButtonClick(i, "首页", "");
        // ServiceLocator must have an IApp service registered; its intent is launched through
        // IntentPackageAdapter from the stored context, and this entry is added whether or not
        // that context is an Activity.
        IntentPackageAdapter.startActivity(this.context, ServiceLocator.getInstance().getService(IApp.class).getHomeIntent());
    }
}
