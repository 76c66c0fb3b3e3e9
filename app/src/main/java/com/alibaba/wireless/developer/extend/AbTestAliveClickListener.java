/*
 * Saves the "enable_alive" variation of a UTABTest experiment as a boolean flag in
 * MarcoPreferences. Clicking does nothing until EVO is initialized.
 */
package com.alibaba.wireless.developer.extend;

import android.view.View;

import com.alibaba.evo.EVO;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;

import app.phoenix.MarcoPreferences;

public final class AbTestAliveClickListener implements View.OnClickListener {
    /**
     * Static hook read on every click. When InstrumentAPI.support reports it handles id "1", the
     * click goes to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
        } else if (EVO.isInitialized()) {
            Variation variation = UTABTest.activate("Zeus_", "20260121104510_4611").getVariation("enable_alive");
            // If the experiment has no enable_alive variation, nothing is written and
            // marcoa_phoenix_ab_enable keeps its earlier value. If the variation exists but has no
            // value, false is stored.
            if (variation != null) {
                boolean valueAsBoolean = variation.getValueAsBoolean(false);
                MarcoPreferences preferences = MarcoPreferences.getInstance();
                preferences.putBoolean2("marcoa_phoenix_ab_enable", valueAsBoolean);
                preferences.commitEdits();
            }
        }
    }
}
