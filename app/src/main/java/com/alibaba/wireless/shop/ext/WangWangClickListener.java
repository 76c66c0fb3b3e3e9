/*
 * Handles a tap on the message entry by logging it twice and launching the message screen through
 * an implicit intent action limited to this app's own package.
 */
package com.alibaba.wireless.shop.ext;

import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

public final class WangWangClickListener implements MenuInfo.MenuClickListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public final Context context;

    public WangWangClickListener(Context context) {
        this.context = context;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        UTLog.pageButtonClick("TitleMore_Wangwang");
        PopManager.trackButtonClick(i, "消息", "");
        Intent intent = new Intent("android.alibaba.action.WXMainActivity");
        // Setting the package keeps the action from resolving to activities in other installed
        // apps; the launch goes through IntentPackageAdapter from the stored context.
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(this.context, intent);
    }
}
