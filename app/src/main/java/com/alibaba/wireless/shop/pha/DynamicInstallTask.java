/*
 * Runnable that asks the Cigsaw installer to install the sdk_dynamic_video feature, passed as a
 * one-element immutable list. ShopPhaActivity posts it from onCreate.
 */
package com.alibaba.wireless.shop.pha;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;

import java.util.Collections;

public final class DynamicInstallTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        CigsawInstaller.INSTANCE
                .startInstall(Collections.<String> singletonList("sdk_dynamic_video"));
    }
}
