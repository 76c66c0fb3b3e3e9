/*
 * Click listener that starts an activity by an implicit action, limited to this app's own package.
 * Its extras tell the target to show the "data" type under a business-data title. It builds the
 * same intent as ProtocolClickListener except for these two extras.
 */
package com.alibaba.wireless.melvitro.home;

import android.content.Intent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;

public final class DataClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        final Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
        intent.putExtra("KEY_TYPE", "data");
        intent.putExtra("KEY_TITLE", "业务数据");
        // The launch goes through the application object rather than an activity, and Android
        // needs FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
    }
}
