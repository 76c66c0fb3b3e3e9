/*
 * Listens for arrived messages on the push dispatcher, where MessageDispatcher.init registers it.
 * When the surgeon does not take the call, a non-null context has getMessage called and its result
 * is not used; a null context is ignored.
 */
package com.alibaba.wireless.msg.messagev2.listener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.msg.model.MessageContext;

public class NotifyChangeMessageListener implements IMessageListener{

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onMessageArrive(MessageContext mMsgCtx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mMsgCtx});
            return;
        }
        if (mMsgCtx != null){
            mMsgCtx.getMessage();
        }
    }
}
