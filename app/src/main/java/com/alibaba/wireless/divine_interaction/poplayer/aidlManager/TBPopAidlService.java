/*
 * An Android Service whose only job is to give binding clients the TBPopBinderImpl that
 * TBPopAidlInfoManager connects to.
 */
package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Aidl用Service
 */
public class TBPopAidlService extends Service {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public IBinder onBind(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (IBinder) surgeon.surgeon$dispatch("1", new Object[]{this, intent});
        }
        // A new binder object is built on each onBind call that the hook does not take over.
        return new TBPopBinderImpl();
    }
}
