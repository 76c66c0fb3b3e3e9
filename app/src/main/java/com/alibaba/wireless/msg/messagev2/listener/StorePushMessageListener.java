package com.alibaba.wireless.msg.messagev2.listener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;

/**
 * Listener whose onMessageArrive does nothing unless the instrumentation hook handles the call.
 */
public class StorePushMessageListener implements IMessageListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener
    public void onMessageArrive(MessageContext messageContext) {
        ISurgeon surgeon = $surgeonFlag;
        // Without an instrumentation hook the message is ignored, so arrival has no local effect.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageContext});
        }
    }
}
