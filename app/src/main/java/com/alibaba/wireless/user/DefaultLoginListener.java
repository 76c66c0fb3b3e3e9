/*
 * Supplies a login listener whose four event callbacks do nothing unless the hook claims them, and
 * whose isOnlyCallback reports a flag fixed at construction. Each method first asks InstrumentAPI
 * whether the hook supports its id. If it does, the call goes to the hook with this as the sole
 * argument.
 */
package com.alibaba.wireless.user;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DefaultLoginListener implements LoginListener {
    // hot-patch hook: when it supports a method id, the call is redirected to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once in a constructor; the no-argument constructor leaves it false.
     */
    private boolean isOnlyCallback;

    public DefaultLoginListener(){
        this.isOnlyCallback = false;
    }

    public DefaultLoginListener(boolean isOnlyCallback){
        this.isOnlyCallback = isOnlyCallback;
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook's Object result is cast to Boolean and unboxed to the primitive return
            // type.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return isOnlyCallback;
    }
    /**
     * Without a hook, failured, success, cancel and weedout each return without any effect.
     */
    @Override
    public void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
