package com.alibaba.wireless.twist;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import twist.card.CardTrigger;

public final class TwistLaunchListener implements AppStateRegister.LaunchStateListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onLaunchCompleted() {
        ISurgeon surgeon = $surgeonFlag;
        // Dispatched calls skip the initialization below.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Touch the singletons so they are initialized once launch has completed
        TwistedFate twistedFate = TwistedFate.INSTANCE;
        // Only forces the trigger's single instance to be created.
        CardTrigger.getInstance();
    }
}
