/*
 * The same web container as AliZenlarexActivity, made transparent right after the parent's
 * onCreate has run its animation and keyboard setup.
 */
package com.alibaba.wireless.container.zenlarex;

import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AliZenlarexTransparentActivity extends AliZenlarexActivity {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        // This checks this class's own $surgeonFlag, which is separate from the one in
        // AliZenlarexActivity that super.onCreate checks in turn.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setTransparent();
    }
}
