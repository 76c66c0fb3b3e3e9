/*
 * Runnable that shows the same short toast text as the other toast runnables; mergePage posts it
 * to the main handler when a page arrives as null.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ApplicationHolder;

public final class NullDataToast implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook accepts index "1", run is forwarded to it and no toast is
        // shown.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        Toast.makeText(ApplicationHolder.getApplication(), "亲，没有更多数据了", Toast.LENGTH_SHORT).show();
    }
}
