/*
 * A click throws an unchecked RuntimeException whose message means "simulated crash". Nothing here
 * catches it.
 */
package com.alibaba.wireless.developer.extend;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class SimulateCrashClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        // The throw happens only when the hook does not handle id "1"; otherwise the click is
        // dispatched.
        if (!InstrumentAPI.support(surgeon, "1")) {
            throw new RuntimeException("模拟崩溃");
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, view});
    }
}
