/*
 * Turns any received broadcast into event code 102 on PlusEventCenter. The intent's action and
 * extras are not read, so which broadcasts arrive depends only on how the receiver is registered.
 */
package com.alibaba.wireless.valdenor.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import valdenor.registry.IntHolder;

public class ValdeNorLoginReceiver extends BroadcastReceiver {
    public ValdeNorLoginReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            patch.surgeon$dispatch("1", new Object[]{this, context, intent});
        } else {
            PlusEventCenter.getInstance().dispatchEvent(new IntHolder<>(102));
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
