/*
 * Turns a successful start task into InstallListener.onStart, casting the result to the Integer
 * session id. The cast runs before the ISurgeon check, so a non-Integer result throws
 * ClassCastException on either path. A null callback makes it a no-op.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class SuccessListener implements OnSuccessListener {
    private static transient ISurgeon $surgeonFlag;
    public final InstallListener callback;

    public SuccessListener(InstallListener callback) {
        this.callback = callback;
    }

    public final void onSuccess(Object it) {
        Integer sessionId = (Integer) it;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, sessionId});

        } else {
            InstallListener checkCallback = callback;
            if (null != checkCallback) {
                checkCallback.onStart(sessionId);
            }
        }
    }
}
