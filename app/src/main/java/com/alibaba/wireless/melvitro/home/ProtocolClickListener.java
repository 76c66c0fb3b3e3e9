/*
 * Click listener that starts the debug action within this app's own package, with extras asking
 * for the "protocol" type under a protocol-data title. Apart from those two extras, it builds and
 * starts the same intent as DataClickListener, through the application object with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.alibaba.wireless.melvitro.home;

import android.content.Intent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;

public final class ProtocolClickListener implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", it receives this listener and the clicked view, and no
        // intent is started.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",new Object[]{this,v});
            return;
        }
        final Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
        intent.putExtra("KEY_TYPE", "protocol");
        intent.putExtra("KEY_TITLE", "协议数据");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppUtil.getPackageName());
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

    }
}
